/*
 * Builds a table from MapLoaderError ordinals to case numbers: NETWORK_CONNECTION_ERROR is 1,
 * NOT_ENOUGH_SPACE is 2, and all other errors are 0.
 */
package trucker.common.offline.data;

import com.here.sdk.maploader.MapLoaderError;

public abstract class ResultConverter$WhenMappings {
    public static final int[] $EnumSwitchMapping$0;

    static {
        int[] mapping = new int[MapLoaderError.values().length];
        // Each entry is guarded, so a constant missing from the loaded enum keeps 0 and does not
        // break class setup.
        try {
            mapping[MapLoaderError.NETWORK_CONNECTION_ERROR.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[MapLoaderError.NOT_ENOUGH_SPACE.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        $EnumSwitchMapping$0 = mapping;
    }
}
