package trucker.common.maps.here;

import android.content.res.Configuration;

public abstract class HereExtensionsKt {
    /**
     * Undefined and explicit day night-mode bits both count as not dark.
     */
    public static final boolean isDark(Configuration configuration) {
        // night mode bits of uiMode, 32 meaning night mode is on
        return (configuration.uiMode & 48) == 32;
    }
}
