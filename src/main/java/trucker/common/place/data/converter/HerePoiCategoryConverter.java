package trucker.common.place.data.converter;

import kotlin.text.StringsKt;
import trucker.common.place.model.Poi;
import trucker.library.architecture.data.Converter;

public final class HerePoiCategoryConverter implements Converter {
    
    public static final HerePoiCategoryConverter.Companion Companion = new HerePoiCategoryConverter.Companion();
    
    public Poi.Kind.Category toDomain(final String external) {
        // A null id maps to PLACE instead of failing.
        if (external == null) {
            return Poi.Kind.Category.PLACE;
        }
        
        if ("favorites".equals(external)) {
            return Poi.Kind.Category.FAVORITES;
        }
        
        // Exact ids are compared case-sensitively and checked first; 700-7900-0131 gives PARKING
        // here, before any prefix is tried.
        if ("400-4200-0048".equals(external)) {
            return Poi.Kind.Category.WEIGH_STATION;
        }
        
        if ("700-7900-0132".equals(external)) {
            return Poi.Kind.Category.TRUCK_STOP;
        }
        
        if ("700-7900-0131".equals(external)) {
            return Poi.Kind.Category.PARKING;
        }
        
        if ("700-7850-0126".equals(external) || "700-7900-0000".equals(external)) {
            return Poi.Kind.Category.TRUCK_MAINTENANCE;
        }
        
        if ("700-7900-0323".equals(external)) {
            return Poi.Kind.Category.TRUCK_WASHES;
        }
        
        // Prefix checks run in this order with ignoreCase false, so 100-1000-0000 starts with 100
        // and becomes REST_AREA, while an id matching no exact value or prefix falls through to
        // PLACE.
        if (StringsKt.startsWith(external, "100", false)) {
            return Poi.Kind.Category.REST_AREA;
        }
        
        if (StringsKt.startsWith(external, "400-4300", false)) {
            return Poi.Kind.Category.REST_AREA;
        }
        
        if (StringsKt.startsWith(external, "600-6300", false)) {
            return Poi.Kind.Category.REST_AREA;
        }
        
        if (StringsKt.startsWith(external, "700-7600", false)) {
            return Poi.Kind.Category.FUEL_STATION;
        }
        
        if (StringsKt.startsWith(external, "800-8500", false)) {
            return Poi.Kind.Category.PARKING;
        }
        
        return Poi.Kind.Category.PLACE;
    }
    
    public String toExternal(final Poi.Kind.Category internal) {
        switch (internal) {
            case FAVORITES:
                return "favorites";
            
            case REST_AREA:
                return "100";
            
            case PARKING:
                return "800-8500";
            
            case FUEL_STATION:
                return "700-7600";
            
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
