/*
 * Builds a Coordinate from raw degrees, wrapping each in its range-checked type.
 */
package trucker.common.maps.model;

public final class Coordinate$Companion {
    public static Coordinate fromDoubles(double latitude, double longitude) {
        return new Coordinate(new Latitude(latitude), new Longitude(longitude));
    }
}
