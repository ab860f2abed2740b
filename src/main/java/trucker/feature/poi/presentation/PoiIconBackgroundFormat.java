/*
 * Chooses an icon background for a POI category id: one fixed drawable with a blue colour pair for
 * some categories and an orange pair for the rest.
 */
package trucker.feature.poi.presentation;

import com.truckersreport.hammer.R;

import trucker.feature.poi.model.PoiIconBackground;

public final class PoiIconBackgroundFormat {
    public final PoiIconBackground format(String categoryId) {
        // Only these four ids get the blue pair; any other id, null included, falls through to
        // orange.
        if ("truck_stop".equals(categoryId) || "parking".equals(categoryId) || "cat_scale".equals(categoryId) || "walmart".equals(categoryId)) {
            return new PoiIconBackground(R.drawable.ic_cemetery, R.color.cornflower_blue, R.color.deep_sapphire);
        }
        return new PoiIconBackground(R.drawable.ic_cemetery, R.color.sunset_orange, R.color.monarch);
    }
}
