package trucker.common.place.data.converter;

import java.util.Arrays;
import java.util.List;
import trucker.common.place.model.Poi;
import trucker.library.architecture.data.Converter;

public final class GooglePoiCategoryConverter implements Converter {
    
    private static final GooglePoiCategoryConverter.Companion Companion = new GooglePoiCategoryConverter.Companion();
    
    /**
     * Four place types collapse into REST_AREA, so toExternal can return only one of them,
     * restaurant, for that category.
     */
    public final List<String> restAreaTypes = Arrays.asList("restaurant", "cafe", "shopping_mall", "supermarket");
    
    /**
     * Matching is exact and case-sensitive, and a null input misses every check and yields PLACE.
     */
    public Poi.Kind.Category toDomain(final String external) {
        if (restAreaTypes.contains(external)) {
            return Poi.Kind.Category.REST_AREA;
        }
        
        if ("parking".equals(external)) {
            return Poi.Kind.Category.PARKING;
        }
        
        if ("gas_station".equals(external)) {
            return Poi.Kind.Category.FUEL_STATION;
        }
        
        if ("car_repair".equals(external)) {
            return Poi.Kind.Category.TRUCK_MAINTENANCE;
        }
        
        if ("car_wash".equals(external)) {
            return Poi.Kind.Category.TRUCK_WASHES;
        }
        
        if ("favorites".equals(external)) {
            return Poi.Kind.Category.FAVORITES;
        }
        
        return Poi.Kind.Category.PLACE;
    }
    
    public String toExternal(final Poi.Kind.Category internal) {
        switch (internal) {
            case FAVORITES:
                return "favorites";
            
            case REST_AREA:
                return "restaurant";
            
            case PARKING:
                return "parking";
            
            case FUEL_STATION:
                return "gas_station";
            
            case TRUCK_MAINTENANCE:
                return "car_repair";
            
            case TRUCK_WASHES:
                return "car_wash";
            
            default:
                return null;
        }
    }
    
    @Override
    public final Object toExternal(final Object internal) {
        return toExternal((Poi.Kind.Category) internal);
    }
    
    @Override
    public final Object toDomain(final Object external) {
        return toDomain((String) external);
    }

    public static final class Companion {
    
    }
}
