/*
 * Maps HERE GeoCoordinates to domain Coordinates and back using degree values; static methods do
 * the work and the Converter overrides wrap them.
 */
package trucker.common.maps.data;

import com.here.sdk.core.GeoCoordinates;

import trucker.common.maps.model.Coordinate;
import trucker.common.maps.model.UsaKt;
import trucker.library.architecture.data.Converter;

public final class CoordinateConverter implements Converter {
    /**
     * Null input yields USA_CENTER rather than failing, so callers always receive a coordinate.
     */
    public static Coordinate toDomain(GeoCoordinates geoCoordinates) {
        if (geoCoordinates == null) {
            return UsaKt.USA_CENTER;
        }
        double latitude = geoCoordinates.latitude;
        double longitude = geoCoordinates.longitude;
        return Coordinate.fromDoubles(latitude, longitude);
    }

    /**
     * Only latitude and longitude degrees are passed on, and a null coordinate throws
     * NullPointerException.
     */
    public static GeoCoordinates toExternal(Coordinate coordinate) {
        coordinate.getClass();
        return new GeoCoordinates(coordinate.latitude.degrees, coordinate.longitude.degrees);
    }

    @Override // trucker.library.architecture.data.Converter
    public final Object toDomain(Object obj) {
        return toDomain((GeoCoordinates) obj);
    }

    @Override // trucker.library.architecture.data.Converter
    public final Object toExternal(Object obj) {
        return toExternal((Coordinate) obj);
    }
}
