package trucker.library.firebase.data;

import com.google.firebase.storage.FirebaseStorage;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;

/**
 * Holds the FirebaseStorage, which the function creates on first use; level is the lazy value itself.
 */
public final class Storage implements Lazy<FirebaseStorage> {
    public final Lazy<FirebaseStorage> level;

    public Storage(Function0<FirebaseStorage> function0) {
        this.level = LazyKt.lazy(function0);
    }

    @Override
    public FirebaseStorage getValue() {
        return level.getValue();
    }

    @Override
    public boolean isInitialized() {
        return level.isInitialized();
    }
}
