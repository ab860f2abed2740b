/*
 * Builds a POI header from a Google Places result: coordinates from its location, an id and a name
 * with empty-string fallbacks, and one kind per place type through the category converter. A place
 * without a location produces null instead of a header, so callers must handle a missing result.
 */
package trucker.common.place.data.converter;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.libraries.places.api.model.Place;

import java.util.ArrayList;

import java.util.List;

import kotlin.collections.CollectionsKt;

import trucker.common.maps.data.LatLngConverter;
import trucker.common.maps.model.Coordinate;
import trucker.common.place.model.Poi;
import trucker.library.architecture.data.DomainConverter;

public final class GooglePoiHeaderConverter implements DomainConverter {
    
    public final GooglePoiCategoryConverter categoryConverter;
    public final LatLngConverter latLngConverter;
    
    public GooglePoiHeaderConverter(
        GooglePoiCategoryConverter categoryConverter,
        LatLngConverter latLngConverter
    ) {
        categoryConverter.getClass();
        latLngConverter.getClass();
        
        this.categoryConverter = categoryConverter;
        this.latLngConverter = latLngConverter;
    }
    
    public Poi.Header toDomain(final Place place) {
        // getClass throws NullPointerException on a null place before anything is read.
        place.getClass();
        
        final Place googlePlace = place;
        final LatLng location = googlePlace.getLocation();
        // Without a location there is no coordinate for the POI, so conversion stops here and
        // returns null.
        if (location == null) {
            return null;
        }
        
        final Coordinate coordinate = Coordinate.fromDoubles(location.latitude, location.longitude);
        
        // A missing id or name is replaced, so Poi.Id and the header never receive null here.
        final Poi.Id id = new Poi.Id(
            googlePlace.getId() != null ? googlePlace.getId() : ""
        );
        final String name = googlePlace.getDisplayName() != null ? googlePlace.getDisplayName() : "";
        // A null type list is treated as empty, leaving the header with no kinds.
        List<String> categories = googlePlace.getPlaceTypes();
        if (categories == null) {
            categories = CollectionsKt.emptyList();
        }
        
        final ArrayList<Poi.Kind> kinds =
            new ArrayList<>(categories.size());
        // Each type maps to a kind in list order and duplicates are kept: types cafe, parking and
        // restaurant give REST_AREA, PARKING, REST_AREA.
        for (final String category : categories) {
            kinds.add(categoryConverter.toDomain(category));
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
