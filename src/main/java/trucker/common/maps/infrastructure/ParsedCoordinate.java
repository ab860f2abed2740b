/*
 * Holds a raw latitude and longitude as plain doubles, with value equality, hashing and a string
 * form; unlike Coordinate it checks no range, so NaN or out-of-range values can be stored.
 */
package trucker.common.maps.infrastructure;

public final class ParsedCoordinate {
    public final double latitude;
    public final double longitude;

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ParsedCoordinate)) {
            return false;
        }
        ParsedCoordinate parsedCoordinate = (ParsedCoordinate) obj;
        // Double.compare treats NaN as equal to NaN and 0.0 as different from -0.0, which == would
        // not.
        return Double.compare(this.latitude, parsedCoordinate.latitude) == 0 && Double.compare(this.longitude, parsedCoordinate.longitude) == 0;
    }

    public int hashCode() {
        return (Double.hashCode(this.latitude) * 31) + Double.hashCode(this.longitude);
    }

    public String toString() {
        return "ParsedCoordinate(latitude=" + this.latitude + ", longitude=" + this.longitude + ")";
    }

    public ParsedCoordinate(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
