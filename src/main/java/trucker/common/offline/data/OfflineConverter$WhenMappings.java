/*
 * Builds a table from InstalledRegionStatus ordinals to case numbers: INSTALLED is 1, PENDING is
 * 2, and every other status is 0.
 */
package trucker.common.offline.data;

import com.here.sdk.maploader.InstalledRegionStatus;

public abstract class OfflineConverter$WhenMappings {
    public static final int[] $EnumSwitchMapping$0;

    static {
        int[] mapping = new int[InstalledRegionStatus.values().length];
        // Each entry is guarded, so a constant missing from the loaded enum leaves its slot at 0
        // and does not break class setup.
        try {
            mapping[InstalledRegionStatus.INSTALLED.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[InstalledRegionStatus.PENDING.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        $EnumSwitchMapping$0 = mapping;
    }
}
