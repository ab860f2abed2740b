/*
 * Maps a category to a string resource id for its display name, using the same ordinal positions
 * as PoiCategoryIconFormat.format. Ordinal 9 has an icon there but no name here, because it is
 * rejected as a map POI.
 */
package trucker.common.poi.presentation;

import com.facebook.FacebookSdk$$ExternalSyntheticLambda1;
import trucker.library.error.Errors;
import com.truckersreport.hammer.R;


import trucker.common.place.model.Poi;

public final class PoiCategoryNameFormat {
    public final Integer format(Poi.Kind.Category category) {
        // A null category throws NullPointerException at category.ordinal().
        switch (category.ordinal()) {
            case 0:
                return R.string.poi_overview_favorites_title;
            case 1:
                return R.string.place_category_weigh_station;
            case 2:
                return R.string.place_category_truck_stop;
            case 3:
                return R.string.place_category_rest_area;
            case 4:
                return R.string.place_category_truck_parking;
            case 5:
                return R.string.place_category_fuel_stations;
            case 6:
                return R.string.place_category_cat_scale;
            case 7:
                return R.string.place_category_truck_maintenance;
            case 8:
                return R.string.place_category_truck_washes;
            // Errors.illegalArgument is called with the message; the null return after it runs
            // only if that call returns normally.
            case 9: {
                Errors.illegalArgument("Place is not allowed as map POI");
                return null;
            }
            default:
                FacebookSdk$$ExternalSyntheticLambda1.m$1();
                return null;
        }
    }
}
