package trucker.library.firebase.data;

import com.google.firebase.messaging.FirebaseMessaging;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;

/**
 * Holds the FirebaseMessaging, which the function creates on first use; level is the lazy value itself.
 */
public final class Messaging implements Lazy<FirebaseMessaging> {
    public final Lazy<FirebaseMessaging> level;

    public Messaging(Function0<FirebaseMessaging> function0) {
        this.level = LazyKt.lazy(function0);
    }

    @Override
    public FirebaseMessaging getValue() {
        return level.getValue();
    }

    @Override
    public boolean isInitialized() {
        return level.isInitialized();
    }
}
