/*
 * Builds package query flags with the API 33 flags type.
 */
package trucker.library.mvvm.system;

import android.content.pm.PackageManager;

/**
 * Intent helpers that need API-specific code.
 */
public abstract class IntentExtensionsKt {
    public abstract static class ResolveInfoFlagsCompat {
        public static PackageManager.ResolveInfoFlags createResolveInfoFlags() {
            // ResolveInfoFlags exists only from API 33, so callers must check the SDK level; 0
            // asks for no extra match flags.
            return PackageManager.ResolveInfoFlags.of(0L);
        }
    }
}
