package trucker.library.firebase.data;

import com.google.firebase.firestore.FirebaseFirestore;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;

/**
 * Holds the FirebaseFirestore, which the function creates on first use; level is the lazy value itself.
 */
public final class Firestore implements Lazy<FirebaseFirestore> {
    public final Lazy<FirebaseFirestore> level;

    public Firestore(Function0<FirebaseFirestore> function0) {
        this.level = LazyKt.lazy(function0);
    }

    @Override
    public FirebaseFirestore getValue() {
        return level.getValue();
    }

    @Override
    public boolean isInitialized() {
        return level.isInitialized();
    }
}
