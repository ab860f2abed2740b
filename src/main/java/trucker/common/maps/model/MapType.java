/*
 * Two map display types that toggle into each other, plus the drawable to show for each; the
 * static toggle and icon forward to the nested Companion.
 */
package trucker.common.maps.model;

import com.truckersreport.hammer.R;

import kotlin.NoWhenBranchMatchedException;

public enum MapType {
    NORMAL,
    SATELLITE;

    public static final Companion Companion = new Companion();

    /** Kotlin callers write MapType.toggle and MapType.icon. */
    public static MapType toggle(MapType mapType) {
        return Companion.toggle(mapType);
    }

    public static int icon(MapType mapType) {
        return Companion.icon(mapType);
    }

    public static final class Companion {

        /**
         * Flips between the two types, so applying it twice returns the original; a null argument
         * throws NullPointerException when the switch reads it.
         */
        public static MapType toggle(MapType mapType) {
            switch (mapType) {
                case NORMAL:
                    return MapType.SATELLITE;
                case SATELLITE:
                    return MapType.NORMAL;
                // Unreachable with the two current constants; a constant added without a branch
                // here throws NoWhenBranchMatchedException at runtime.
                default:
                    throw new NoWhenBranchMatchedException();
            }
        }

        // the icon shows the type the map switches to
        public static int icon(MapType mapType) {
            switch (mapType) {
                case NORMAL:
                    return R.drawable.ic_satellite;
                case SATELLITE:
                    return R.drawable.ic_map;
                default:
                    throw new NoWhenBranchMatchedException();
            }
        }
    }

    MapType() {
    }
}
