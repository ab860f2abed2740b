package trucker.library.firebase.data;

import com.google.firebase.auth.FirebaseAuth;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;

/**
 * Holds the FirebaseAuth, which the function creates on first use; level is the lazy value itself.
 */
public final class Auth implements Lazy<FirebaseAuth> {
    public final Lazy<FirebaseAuth> level;

    public Auth(Function0<FirebaseAuth> function0) {
        this.level = LazyKt.lazy(function0);
    }

    @Override
    public FirebaseAuth getValue() {
        return level.getValue();
    }

    @Override
    public boolean isInitialized() {
        return level.isInitialized();
    }
}
