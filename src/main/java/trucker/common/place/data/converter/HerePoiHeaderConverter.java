/*
 * Builds a POI header from a HERE search place: a required id, its title, its coordinates through
 * the static coordinate converter, and one kind per detail category through the category
 * converter. Unlike the Google header converter it never returns null, and it throws instead when
 * the id is missing.
 */
package trucker.common.place.data.converter;

import com.here.sdk.search.Place;
import com.here.sdk.search.PlaceCategory;

import java.util.ArrayList;
import java.util.Objects;

import kotlin.collections.CollectionsKt;

import trucker.common.maps.data.CoordinateConverter;
import trucker.common.maps.model.Coordinate;
import trucker.common.place.model.Poi;
import trucker.library.architecture.data.DomainConverter;

public final class HerePoiHeaderConverter implements DomainConverter {
    
    public final HerePoiCategoryConverter categoryConverter;
    public final CoordinateConverter coordinateConverter;
    
    public HerePoiHeaderConverter(
        HerePoiCategoryConverter categoryConverter,
        CoordinateConverter coordinateConverter
    ) {
        categoryConverter.getClass();
        coordinateConverter.getClass();
        
        this.categoryConverter = categoryConverter;
        this.coordinateConverter = coordinateConverter;
    }
    
    public Poi.Header toDomain(final Place place) {
        place.getClass();
        
        // A place without an id throws NullPointerException, so every header has a non-null
        // Poi.Id.
        final Poi.Id id = new Poi.Id(
            Objects.requireNonNull(place.getId())
        );
        // The title is passed through unchanged, with no empty-string fallback.
        final String name = place.getTitle();
        final Coordinate coordinate = CoordinateConverter.toDomain(
            place.getGeoCoordinates()
        );
        
        final Iterable<PlaceCategory> categories = place.getDetails().categories;
        
        final ArrayList<Poi.Kind.Category> kinds =
            new ArrayList<>(10);
        // Categories are converted in order, and a category whose id is null becomes PLACE because
        // the category converter checks for null first.
        for (final PlaceCategory hereCategory : categories) {
            kinds.add(categoryConverter.toDomain(hereCategory.getId()));
        }
        
        // The four trailing header values are left null.
        return new Poi.Header(
            id,
            name,
            coordinate,
            kinds,
            null,
            null,
            null,
            null
        );
    }
    
    @Override
    public final Object toDomain(final Object external) {
        return toDomain((Place) external);
    }
}
