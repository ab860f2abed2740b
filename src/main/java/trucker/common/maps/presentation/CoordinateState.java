/*
 * Immutable latitude and longitude pair with value-based equality, hashing and text form, used as
 * the presentation form of a model coordinate.
 */
package trucker.common.maps.presentation;

public final class CoordinateState {

    public final double latitude;
    public final double longitude;

    public CoordinateState(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof CoordinateState)) return false;
        CoordinateState that = (CoordinateState) o;
        // Double.compare treats NaN as equal to NaN and separates 0.0 from -0.0, unlike ==, which
        // keeps equals consistent with the Double-based hashCode.
        if (Double.compare(latitude, that.latitude) != 0) return false;
        if (Double.compare(longitude, that.longitude) != 0) return false;
        return true;
    }

    public int hashCode() {
        // Combines both Double hashes with the 31 multiplier, using exactly the two fields that
        // equals compares.
        int result = Double.hashCode(latitude);
        result = 31 * result + Double.hashCode(longitude);
        return result;
    }

    public String toString() {
        return "CoordinateState(latitude=" + latitude + ", longitude=" + longitude + ")";
    }

}
