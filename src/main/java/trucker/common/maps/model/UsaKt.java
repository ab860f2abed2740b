/*
 * Holds one fixed Coordinate, USA_CENTER, at latitude 39.83333 and longitude -98.58552.
 */
package trucker.common.maps.model;

public abstract class UsaKt {
    public static final Coordinate USA_CENTER = new Coordinate(new Latitude(39.83333d), new Longitude(-98.58552d));
}
