/*
 * Maps a category to a drawable resource id, either from a string key in POI data or from a
 * Poi.Kind.Category. PoiIconFormat calls formatFromString after the brand keys miss, and format
 * with the POI's first category after that. The string table also covers address, street, building
 * and houseNumber keys, whose icons have no case in the ordinal table.
 */
package trucker.common.poi.presentation;

import com.facebook.FacebookSdk$$ExternalSyntheticLambda1;
import com.truckersreport.hammer.R;

import trucker.common.place.model.Poi;

public final class PoiCategoryIconFormat {
    public final Integer formatFromString(String value) {
        // A null value throws NullPointerException; keys must match exactly, including case.
        switch (value) {
            case "address":
                return R.drawable.ic_icon_maps_locality;
            case "building":
            // building and houseNumber share one icon through case fall-through.
            case "houseNumber": {
                return R.drawable.ic_icon_places_building;
            }
            case "cat_scale": {
                return R.drawable.ic_place_cat_scale;
            }
            case "dealership":
                return R.drawable.ic_place_dealership;
            case "favorites":
                return R.drawable.ic_star;
            case "gas":
                return R.drawable.ic_place_fuel_station;
            case "hotel":
                return R.drawable.ic_place_hotel;
            case "maintenance":
                return R.drawable.ic_place_maintenance;
            case "parking":
                return R.drawable.ic_place_parking;
            // The place key gives ic_icon_maps_place, which differs from the ic_place that ordinal
            // 9 gets in format.
            case "place":
                return R.drawable.ic_icon_maps_place;
            case "rest_area":
                return R.drawable.ic_place_rest_area;
            case "street":
                return R.drawable.ic_icon_maps_street;
            case "truck_stop":
                return R.drawable.ic_place_truck_stop;
            case "truck_wash":
                return  R.drawable.ic_truck_wash;
            case "weigh_station":
                return  R.drawable.ic_place_weigh_station;
            default:
                return null;
        }
    }

    /**
     * Keyed on Poi.Kind.Category ordinal, so reordering the enum silently changes icons. This
     * table and the string table above are independent, so changes to one must be copied into the
     * other by hand.
     */
    public final Integer format(Poi.Kind.Category category) {
        // A null category throws NullPointerException at category.ordinal(). Example: ordinal 2
        // gives ic_place_truck_stop, the same icon as the truck_stop string key.
        switch (category.ordinal()) {
            case 0:
                return  R.drawable.ic_star;
            case 1:
                return  R.drawable.ic_place_weigh_station;
            case 2:
                return  R.drawable.ic_place_truck_stop;
            case 3:
                return  R.drawable.ic_place_rest_area;
            case 4:
                return  R.drawable.ic_place_parking;
            case 5:
                return  R.drawable.ic_place_fuel_station;
            case 6:
                return  R.drawable.ic_place_cat_scale;
            case 7:
                return  R.drawable.ic_place_maintenance;
            case 8:
                return  R.drawable.ic_truck_wash;
            case 9:
                return  R.drawable.ic_place;
        }
        // Ordinals beyond 9 end here; when null comes back, PoiIconFormat falls back to ic_place.
        FacebookSdk$$ExternalSyntheticLambda1.m$1();
        return null;
    }
}
