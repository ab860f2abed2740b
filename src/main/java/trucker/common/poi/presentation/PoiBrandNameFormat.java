/*
 * Maps a brand to a string resource id for its display name, using ordinal positions 0 through 6.
 */
package trucker.common.poi.presentation;

import com.facebook.FacebookSdk$$ExternalSyntheticLambda1;
import com.truckersreport.hammer.R;

import trucker.common.place.model.Poi;

public final class PoiBrandNameFormat {
    /**
     * A null brand throws NullPointerException at brand.ordinal().
     */
    public final Integer format(Poi.Kind.Brand brand) {
        // Keyed on ordinal, so reordering Poi.Kind.Brand constants changes the name each brand
        // gets. Unmatched ordinals return null.
        switch (brand.ordinal()) {
            case 0:
                return R.string.place_brand_kwik_trip;
            case 1:
                return R.string.place_brand_loves;
            case 2:
                return R.string.place_brand_pilot;
            case 3:
                return R.string.place_brand_walmart;
            case 4:
                return R.string.place_brand_ta_petro;
            case 5:
                return R.string.place_brand_ambest;
            case 6:
                // Ordinal 6 gets the marathon name, whereas PoiBrandIconFormat.format gives the
                // marathon icon to every brand without its own case.
                return R.string.place_brand_marathon;
        }
        FacebookSdk$$ExternalSyntheticLambda1.m$1();
        return null;
    }
}
