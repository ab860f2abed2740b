/*
 * Immutable latitude and longitude pair compared by value. Equality uses Double.compare, so NaN
 * equals NaN, while 0.0 and -0.0 count as different.
 */
package trucker.common.maps.model;

public final class SimpleCoordinate {
    public final double lat;
    public final double lng;

    public SimpleCoordinate(double lat, double lng) {
        this.lat = lat;
        this.lng = lng;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj instanceof SimpleCoordinate) {
            SimpleCoordinate simpleCoordinate = (SimpleCoordinate) obj;
            return Double.compare(this.lat, simpleCoordinate.lat) == 0 && Double.compare(this.lng, simpleCoordinate.lng) == 0;
        }
        return false;
    }

    public final int hashCode() {
        // Latitude's hash times 31 plus longitude's hash, using the same two fields that equals
        // checks.
        return Double.hashCode(this.lng) + (Double.hashCode(this.lat) * 31);
    }

    public final String toString() {
        return "SimpleCoordinate(lat=" + this.lat + ", lng=" + this.lng + ")";
    }
}
