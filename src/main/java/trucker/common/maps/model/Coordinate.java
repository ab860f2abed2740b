/*
 * A geographic point made of a range-checked Latitude and Longitude, compared by value and printed
 * as "lat,lon" with five decimals. It gives the great-circle distance in metres to another point
 * and the plain midpoint of two points.
 */
package trucker.common.maps.model;

import java.util.Arrays;
import java.util.Locale;

public final class Coordinate {
    public static final Companion Companion = new Companion();

    public static final class Companion {
        /**
         * Out-of-range degrees throw IllegalArgumentException from the Latitude or Longitude
         * constructor.
         */
        public static Coordinate fromDoubles(double latitude, double longitude) {
            return new Coordinate(new Latitude(latitude), new Longitude(longitude));
        }
    }

    /** Kotlin callers write Coordinate.fromDoubles. */
    public static Coordinate fromDoubles(double latitude, double longitude) {
        return Companion.fromDoubles(latitude, longitude);
    }
    public final Latitude latitude;
    public final Longitude longitude;

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Coordinate)) {
            return false;
        }
        Coordinate coordinate = (Coordinate) obj;
        return this.latitude.equals(coordinate.latitude) && this.longitude.equals(coordinate.longitude);
    }

    public int hashCode() {
        return (this.latitude.hashCode() * 31) + this.longitude.hashCode();
    }

    public Coordinate(Latitude latitude, Longitude longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public String toString() {
        Locale locale = Locale.ROOT;
        // Locale.ROOT keeps the decimal separator a dot on every device, so the comma between the
        // values stays unambiguous; 51.5 and -0.12 print as 51.50000,-0.12000.
        return String.format(locale, "%.5f", Arrays.copyOf(new Object[]{Double.valueOf(this.latitude.degrees)}, 1)) + "," + String.format(locale, "%.5f", Arrays.copyOf(new Object[]{Double.valueOf(this.longitude.degrees)}, 1));
    }

    /**
     * Haversine formula: builds a from the latitude and longitude differences, then 2R·asin(√a)
     * gives the arc length; one degree of latitude comes to about 111 km.
     */
    public final double haversineDistanceTo(Coordinate coordinate) {
        double deltaLatitude = Math.toRadians(coordinate.latitude.degrees - this.latitude.degrees);
        double deltaLongitude = Math.toRadians(coordinate.longitude.degrees - this.longitude.degrees);
        double thisLatitude = Math.toRadians(this.latitude.degrees);
        double otherLatitude = Math.toRadians(coordinate.latitude.degrees);
        // 1.27456E7 is twice an earth radius of 6372.8 km, in metres
        return Math.asin(Math.sqrt(Math.cos(otherLatitude) * (Math.cos(thisLatitude) * Math.pow(Math.sin(deltaLongitude / 2.0d), 2.0d)) + Math.pow(Math.sin(deltaLatitude / 2.0d), 2.0d))) * 1.27456E7d;
    }

    /**
     * Averages each degree value, so (10,20) and (20,40) give (15,30); the mean of two in-range
     * values stays in range, so the constructors never throw here.
     */
    public final Coordinate center(Coordinate coordinate) {
        return new Coordinate(new Latitude((this.latitude.degrees + coordinate.latitude.degrees) / 2.0d), new Longitude((this.longitude.degrees + coordinate.longitude.degrees) / 2.0d));
    }
}
