/*
 * Converts between Google Maps LatLng and the domain Coordinate through their latitude and
 * longitude in degrees.
 */
package trucker.common.maps.data;

import com.google.android.gms.maps.model.LatLng;

import trucker.common.maps.model.Coordinate;
import trucker.library.architecture.data.Converter;

public final class LatLngConverter implements Converter {
    public static LatLng toExternal(Coordinate coordinate) {
        coordinate.getClass();
        return new LatLng(coordinate.latitude.degrees, coordinate.longitude.degrees);
    }

    @Override // trucker.library.architecture.data.Converter
    public final Object toDomain(Object obj) {
        LatLng latLng = (LatLng) obj;
        latLng.getClass();
        double latitude = latLng.latitude;
        double longitude = latLng.longitude;
        return Coordinate.fromDoubles(latitude, longitude);
    }

    @Override // trucker.library.architecture.data.Converter
    public final Object toExternal(Object obj) {
        return toExternal((Coordinate) obj);
    }
}
