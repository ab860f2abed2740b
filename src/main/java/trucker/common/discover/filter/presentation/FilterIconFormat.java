/*
 * Maps each FilterItem to a drawable resource id through one switch: each brand gets its own
 * drawable, related categories and statuses share one, and any item the switch does not name gets
 * the fuel station icon.
 */
package trucker.common.discover.filter.presentation;

import com.truckersreport.hammer.R;

import trucker.common.discover.filter.model.FilterItem;

/**
 * The icon a filter row shows: the brand's or the category's map icon.
 */
public final class FilterIconFormat {

    /**
     * A null filterItem throws NullPointerException when the switch reads it; grouped cases share
     * a return, so TRUCK_STOP_OTHER and FUEL_TRUCK_STOP show the same icon as TRUCK_STOP.
     */
    public final int formatResource(FilterItem filterItem) {
        switch (filterItem) {
            case PILOT_FLYINGJ:
                return R.drawable.ic_place_pilot;
            case LOVES:
                return R.drawable.ic_place_loves;
            case TA_PETRO:
                return R.drawable.ic_place_ta_petro;
            case KWIK:
                return R.drawable.ic_place_kwik;
            case WALMART:
                return R.drawable.ic_place_wallmart;
            case REST_AREA:
                return R.drawable.ic_place_rest_area;
            case TRUCK_STOP:
            case TRUCK_STOP_OTHER:
            case FUEL_TRUCK_STOP:
                return R.drawable.ic_place_truck_stop;
            case WEIGH_STATIONS:
            case OPEN:
            case CLOSED:
                return R.drawable.ic_place_weigh_station;
            case PARKING:
            case PARKING_OTHER:
                return R.drawable.ic_place_parking;
            case CAT_SCALES:
                return R.drawable.ic_place_cat_scale;
            // FilterItem.FUEL is not named above, so it lands here.
            default:
                return R.drawable.ic_place_fuel_station;
        }
    }
}
