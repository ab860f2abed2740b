/*
 * Converts a HERE search place into a Geocode by running its address and its coordinates through
 * the static converters and pairing the two results. The constructor null-checks and stores the
 * two converter instances.
 */
package trucker.common.place.data.converter;

import com.here.sdk.search.Place;

import trucker.common.maps.data.CoordinateConverter;
import trucker.common.maps.model.Coordinate;
import trucker.common.place.model.Geocode;
import trucker.library.architecture.data.DomainConverter;

public final class GeocodeConverter implements DomainConverter<Place, Geocode> {
    public final AddressConverter addressConverter;
    public final CoordinateConverter coordinateConverter;
    
    public GeocodeConverter(
        AddressConverter addressConverter,
        CoordinateConverter coordinateConverter
    ) {
        addressConverter.getClass();
        coordinateConverter.getClass();
        
        this.addressConverter = addressConverter;
        this.coordinateConverter = coordinateConverter;
    }
    
    @Override
    public final Geocode toDomain(final Place externalPlace) {
        
        final trucker.common.place.model.Address address =
            AddressConverter.toDomain(
                externalPlace.getAddress()
            );
        final Coordinate coordinate =
            CoordinateConverter.toDomain(
                externalPlace.getGeoCoordinates()
            );
        
        return new Geocode(address, coordinate);
    }
}
