/*
 * Creates PackageManager.ResolveInfoFlags with no flags set, using an API available from Android
 * 13.
 */
package trucker.library.mvvm.system;

import android.content.pm.PackageManager;

public abstract class IntentExtensionsKt$ResolveInfoFlagsCompat {
    public static PackageManager.ResolveInfoFlags createResolveInfoFlags() {
        return PackageManager.ResolveInfoFlags.of(0L);
    }
}
