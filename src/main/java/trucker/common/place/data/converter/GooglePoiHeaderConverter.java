package trucker.common.place.data.converter;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.api.model.zzgi;

import java.util.ArrayList;

import kotlin.collections.CollectionsKt__IterablesKt;
import kotlin.collections.EmptyList;

import trucker.common.maps.data.LatLngConverter;
import trucker.common.maps.model.Coordinate;
import trucker.common.maps.model.Coordinate$Companion;
import trucker.common.place.model.Poi$Header;
import trucker.common.place.model.Poi$Id;
import trucker.common.place.model.Poi$Kind$Category;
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
    
    /**
     * Returns null when the place has no location, so callers must skip such places.
     */
    public Poi$Header toDomain(final Place place) {
        place.getClass();
        
        // Throws ClassCastException for any Place that is not a zzgi.
        final zzgi googlePlace = (zzgi) place;
        final LatLng location = googlePlace.zzq;
        if (location == null) {
            return null;
        }
        
        final Coordinate coordinate = Coordinate$Companion.fromDoubles(location.latitude, location.longitude);
        
        // A missing id or name is replaced, so Poi$Id and the header never receive null here.
        final Poi$Id id = new Poi$Id(
            googlePlace.zzp != null ? googlePlace.zzp : ""
        );
        final String name = googlePlace.zzr != null ? googlePlace.zzr : "";
        // A null category list is treated as empty, which gives an empty kinds list.
        Iterable categories = googlePlace.zzz;
        if (categories == null) {
            categories = EmptyList.INSTANCE;
        }
        
        // Kotlin's collectionSizeOrDefault sizes the list to the collection's size, or 10 when it
        // is not a Collection.
        final ArrayList<Poi$Kind$Category> kinds =
            new ArrayList<>(CollectionsKt__IterablesKt.collectionSizeOrDefault(categories, 10));
        // This cast is unchecked. A non-String element throws ClassCastException inside the loop.
        for (final String category : (Iterable<String>) categories) {
            kinds.add(categoryConverter.toDomain(category));
        }
        
        return new Poi$Header(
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
