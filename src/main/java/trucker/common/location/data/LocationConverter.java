/*
 * Maps a HERE SDK Location to the app's Location, carrying over only its coordinates through
 * CoordinateConverter.
 */
package trucker.common.location.data;

import com.here.sdk.core.GeoCoordinates;

import trucker.common.location.model.Location;
import trucker.common.maps.data.CoordinateConverter;
import trucker.library.architecture.data.DomainConverter;

public final class LocationConverter implements DomainConverter {
    public final CoordinateConverter coordinateConverter;

    @Override
    public final Object toDomain(Object o) {
        // Bridges the untyped DomainConverter entry to the typed overload; input that is not a
        // HERE Location throws ClassCastException.
        return toDomain((com.here.sdk.core.Location) o);
    }

    public LocationConverter(CoordinateConverter coordinateConverter) {
        this.coordinateConverter = coordinateConverter;
    }

    public final Location toDomain(com.here.sdk.core.Location dto) {
        GeoCoordinates geoCoordinates = dto.coordinates;
        return new Location(CoordinateConverter.toDomain(geoCoordinates));
    }
}
