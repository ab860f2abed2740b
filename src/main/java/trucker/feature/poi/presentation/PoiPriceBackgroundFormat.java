package trucker.feature.poi.presentation;

import com.facebook.FacebookSdk$$ExternalSyntheticLambda1;
import com.truckersreport.hammer.R;

import trucker.common.place.model.Poi;
import trucker.feature.poi.model.PoiIconBackground;

public final class PoiPriceBackgroundFormat {
    /**
     * Maps the tag by ordinal, so reordering Poi.PriceTag constants changes colours. Ordinals 0
     * and 1 share green. Drawable 0 means no icon, only colours.
     */
    public final PoiIconBackground format(Poi.PriceTag tag) {
        int ordinal = tag.ordinal();
        if (ordinal != 0 && ordinal != 1) {
            if (ordinal != 2) {
                if (ordinal != 3) {
                    if (ordinal == 4) {
                        return new PoiIconBackground(0, R.color.crocodile, R.color.fuscous_gray);
                    }
                    // Unmatched price tag
                    FacebookSdk$$ExternalSyntheticLambda1.m$1();
                    return null;
                }
                return new PoiIconBackground(0, R.color.red_dark, R.color.red_border);
            }
            return new PoiIconBackground(0, R.color.yellow, R.color.yellow_dark);
        }
        return new PoiIconBackground(0, R.color.green, R.color.green_dark);
    }
}
