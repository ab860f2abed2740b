package trucker.library.firebase.data;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;

/**
 * Holds the FirebaseRemoteConfig, which the function creates on first use; level is the lazy value itself.
 */
public final class RemoteConfig implements Lazy<FirebaseRemoteConfig> {
    public final Lazy<FirebaseRemoteConfig> level;

    public RemoteConfig(Function0<FirebaseRemoteConfig> function0) {
        this.level = LazyKt.lazy(function0);
    }

    @Override
    public FirebaseRemoteConfig getValue() {
        return level.getValue();
    }

    @Override
    public boolean isInitialized() {
        return level.isInitialized();
    }
}
