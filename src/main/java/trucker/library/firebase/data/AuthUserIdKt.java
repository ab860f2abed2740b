package trucker.library.firebase.data;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;

import kotlin.Lazy;
import kotlin.LazyKt;

import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

public abstract class AuthUserIdKt {
    public static final String getUserId(FirebaseAuth firebaseAuth) {
        // A cached id wins over FirebaseAuth's current user, even if the cache is stale; only a
        // null cache triggers the fallback.
        String str = userIdState$delegate.getValue().getValue();
        if (str != null) {
            return str;
        }
        // Fall back to the currently signed-in user when no id has been cached yet
        FirebaseUser currentUser = firebaseAuth.getCurrentUser();
        // Returns null when nobody is signed in.
        return currentUser == null ? null : currentUser.getUid();
    }

    /**
     * Created once on first access, guarded by a lock so concurrent first reads share one state
     * flow.
     */
    public static final Lazy<MutableStateFlow<String>> userIdState$delegate = LazyKt.lazy(() -> {
        MutableStateFlow<String> state = StateFlowKt.MutableStateFlow(null);
        // Follows the default FirebaseAuth: the listener writes the signed-in user's id, or null
        // on sign-out. Without a default Firebase app the cache stays empty and every read falls
        // back to the given FirebaseAuth.
        try {
            FirebaseAuth.getInstance().addAuthStateListener(auth -> {
                FirebaseUser user = auth.getCurrentUser();
                state.setValue(user != null ? user.getUid() : null);
            });
        } catch (IllegalStateException noDefaultApp) {
            // nothing to follow
        }
        return state;
    });
}
