package trucker.library.firebase.data;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.internal.zzad;

import kotlin.LazyKt__LazyJVMKt;
import kotlin.SynchronizedLazyImpl;

import kotlinx.coroutines.flow.StateFlowImpl;

import trucker.common.place.data.remote.AddedPoi$$ExternalSyntheticLambda0;

public abstract class AuthUserIdKt {
    public static final String getUserId(FirebaseAuth firebaseAuth) {
        // A cached id wins over FirebaseAuth's current user, even if the cache is stale; only a
        // null cache triggers the fallback.
        String str = (String) ((StateFlowImpl) userIdState$delegate.getValue()).getValue();
        if (str != null) {
            return str;
        }
        // Fall back to the currently signed-in user when no id has been cached yet
        zzad currentUser = firebaseAuth.getCurrentUser();
        // Returns null when nobody is signed in.
        return currentUser == null ? null : currentUser.zzb.zza;
    }

    /**
     * Created once on first access, guarded by a lock so concurrent first reads share one state
     * flow.
     */
    public static final SynchronizedLazyImpl userIdState$delegate = LazyKt__LazyJVMKt.lazy(new AddedPoi$$ExternalSyntheticLambda0(23));
}
