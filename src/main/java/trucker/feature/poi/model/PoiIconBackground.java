/*
 * Immutable value holding an icon and its fill and stroke colors, with equality, hashing and a
 * readable string over all three ints.
 */
package trucker.feature.poi.model;


public final class PoiIconBackground {
    public final int icon;
    public final int fillColor;
    public final int strokeColor;

    public PoiIconBackground(int icon, int fillColor, int strokeColor) {
        this.icon = icon;
        this.fillColor = fillColor;
        this.strokeColor = strokeColor;
    }

    public final int hashCode() {
        // Evaluates as (icon*31 + fillColor)*31 + strokeColor, so values that are equal under
        // equals always share a hash.
        return Integer.hashCode(this.strokeColor) + (Integer.hashCode(this.icon) * 31 + Integer.hashCode(this.fillColor)) * 31;
    }

    public final String toString() {
        // Produces, for example, PoiIconBackground(icon=1, fillColor=2, strokeColor=3).
        StringBuilder builder = new StringBuilder("PoiIconBackground(icon=").append(this.icon).append(", fillColor=").append(this.fillColor).append(", strokeColor=");
        return builder.append(this.strokeColor).append(")").toString();
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof PoiIconBackground)) {
            return false;
        }
        PoiIconBackground poiIconBackground = (PoiIconBackground) obj;
        return this.icon == poiIconBackground.icon && this.fillColor == poiIconBackground.fillColor && this.strokeColor == poiIconBackground.strokeColor;
    }
}
