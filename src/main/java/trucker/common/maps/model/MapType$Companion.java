package trucker.common.maps.model;

import com.truckersreport.hammer.R;

import kotlin.NoWhenBranchMatchedException;

public final class MapType$Companion {

    /**
     * Returns the other type; a null argument throws NullPointerException, and a new constant
     * without a case reaches the throwing default.
     */
    public static MapType toggle(MapType mapType) {
        switch (mapType) {
            case NORMAL:
                return MapType.SATELLITE;
            case SATELLITE:
                return MapType.NORMAL;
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
