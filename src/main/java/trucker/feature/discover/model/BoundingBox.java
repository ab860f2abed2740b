/*
 * A mutable latitude and longitude box with value equality: equals matches the exact class and all
 * four coordinates with ==.
 */
package trucker.feature.discover.model;

public final class BoundingBox {

    public double minLat;

    public double minLon;

    public double maxLat;

    public double maxLon;

    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        Class cls = other != null ? other.getClass() : null;
        if (BoundingBox.class.equals(cls)) {
            BoundingBox boundingBox = (BoundingBox) other;
            if (this.minLat == boundingBox.minLat && this.maxLat == boundingBox.maxLat && this.minLon == boundingBox.minLon && this.maxLon == boundingBox.maxLon) {
                return true;
            }
        }
        return false;
    }

    public int hashCode() {
        // The hash is ((minLat*31 + maxLat)*31 + minLon)*31 + maxLon in wrapping int arithmetic.
        // Changing a field alters it, so a box used as a hash key must stay unchanged.
        return Double.hashCode(this.maxLon) + ((Double.hashCode(this.minLon) + ((Double.hashCode(this.maxLat) + (Double.hashCode(this.minLat) * 31)) * 31)) * 31);
    }
}
