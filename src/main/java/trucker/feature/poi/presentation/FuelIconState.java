/*
 * Immutable value object that pairs a POI header with the map position, the icon background
 * colours and the price text for one fuel icon. It compares and hashes all four fields, so two
 * instances built from equal parts count as the same icon.
 */
package trucker.feature.poi.presentation;

import trucker.common.maps.presentation.CoordinateState;
import trucker.common.place.model.Poi;
import trucker.feature.poi.model.PoiIconBackground;

public final class FuelIconState {
    public final CoordinateState coordinate;
    public final PoiIconBackground iconBackground;
    public final Poi.Header model;
    public final String price;

    public FuelIconState(Poi.Header model, CoordinateState coordinate, PoiIconBackground iconBackground, String price) {
        this.model = model;
        this.coordinate = coordinate;
        this.iconBackground = iconBackground;
        this.price = price;
    }

    /**
     * Same reference returns true at once; otherwise each of the four fields is compared with
     * equals, and a null field on this side throws instead of returning false.
     */
    public boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof FuelIconState) {
                FuelIconState fuelIconState = (FuelIconState) obj;
                if (this.model.equals(fuelIconState.model) && this.coordinate.equals(fuelIconState.coordinate) && this.iconBackground.equals(fuelIconState.iconBackground) && this.price.equals(fuelIconState.price)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    public int hashCode() {
        // Combines the fields in declaration order with the usual 31 multiplier, ((model·31 +
        // coordinate)·31 + iconBackground)·31 + price, matching the fields that equals compares.
        return this.price.hashCode() + ((this.iconBackground.hashCode() + ((this.coordinate.hashCode() + (this.model.hashCode() * 31)) * 31)) * 31);
    }

    public String toString() {
        return "FuelIconState(model=" + this.model + ", coordinate=" + this.coordinate + ", iconBackground=" + this.iconBackground + ", price=" + this.price + ')';
    }
}
