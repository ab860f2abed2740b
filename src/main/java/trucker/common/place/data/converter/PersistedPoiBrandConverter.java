package trucker.common.place.data.converter;

import kotlin.NoWhenBranchMatchedException;

import trucker.common.place.model.Poi;
import trucker.library.architecture.data.Converter;

// Serves as two converters: kind 0 converts brands, any other kind converts categories
public final class PersistedPoiBrandConverter implements Converter {
    /**
     * Shared instance for brand conversion, since kind 0 selects the brand branch.
     */
    public static final PersistedPoiBrandConverter INSTANCE = new PersistedPoiBrandConverter(0);
    /**
     * Shared instance for category conversion; any non-zero kind would behave the same.
     */
    public static final PersistedPoiBrandConverter CATEGORY_INSTANCE = new PersistedPoiBrandConverter(1);
    public final int kind;

    public PersistedPoiBrandConverter(int kind) {
        this.kind = kind;
    }

    /**
     * Returns null for null or empty input, so a missing brand stays null and is written back as
     * null.
     */
    public Poi.Kind.Brand toDomainBrand(String brandName) {
        if (brandName == null || brandName.isEmpty()) {
            return null;
        }
        Poi.Kind.Brand brand;
        // An unlisted non-empty name throws IllegalStateException instead of falling back to a
        // default.
        switch (brandName) {
            case "KWIK_TRIP":
                brand = Poi.Kind.Brand.KWIK_TRIP;
                break;
            case "LOVES":
                brand = Poi.Kind.Brand.LOVES;
                break;
            case "PILOT_FLYING_J":
                brand = Poi.Kind.Brand.PILOT_FLYING_J;
                break;
            case "TA_PETRO":
                brand = Poi.Kind.Brand.TA_PETRO;
                break;
            // The stored form is "WALMART" while the enum constant is WALMARTS; toExternal maps it
            // back to "WALMART".
            case "WALMART":
                brand = Poi.Kind.Brand.WALMARTS;
                break;
            case "AMBEST":
                brand = Poi.Kind.Brand.AMBEST;
                break;
            case "MARATHON":
                brand = Poi.Kind.Brand.MARATHON;
                break;
            default:
                throw new IllegalStateException("Unknown category " + brandName);
        }
        return brand;
    }

    /**
     * Lossy mapping: RESTAURANTS and HOTELS_MOTELS both become REST_AREA and are written back as
     * REST_AREA. Any unlisted value becomes PLACE. A null argument throws
     * NullPointerException from the String switch.
     */
    public Poi.Kind.Category toDomain(String category) {
        // Cases return directly, so only unmatched strings reach the PLACE fallback below.
        switch (category) {
            case "TRUCK_STOP":
                return Poi.Kind.Category.TRUCK_STOP;
            case "FUEL_STATION":
                return Poi.Kind.Category.FUEL_STATION;
            case "RESTAURANTS":
                return Poi.Kind.Category.REST_AREA;
            case "TRUCK_MAINTENANCE":
                return Poi.Kind.Category.TRUCK_MAINTENANCE;
            case "HOTELS_MOTELS":
                return Poi.Kind.Category.REST_AREA;
            case "TRUCK_PARKING":
                return Poi.Kind.Category.PARKING;
            case "CAT_SCALE":
                return Poi.Kind.Category.CAT_SCALE;
            case "REST_AREA":
                return Poi.Kind.Category.REST_AREA;
            case "FAVORITES":
                return Poi.Kind.Category.FAVORITES;
            case "WEIGH_STATION":
                return Poi.Kind.Category.WEIGH_STATION;
            case "TRUCK_WASHES":
                return Poi.Kind.Category.TRUCK_WASHES;
        }
        // "PLACE" itself also lands here, which matches what toExternal writes for PLACE.
        return Poi.Kind.Category.PLACE;
    }

    /**
     * A null category makes the enum switch throw NullPointerException, unlike the Brand overload,
     * which checks for null first.
     */
    private String toExternal(Poi.Kind.Category category) {
        switch (category) {
            case PARKING:
                return "TRUCK_PARKING";
            case REST_AREA:
                return "REST_AREA";
            case TRUCK_WASHES:
                return "TRUCK_WASHES";
            case FAVORITES:
                return "FAVORITES";
            case WEIGH_STATION:
                return "WEIGH_STATION";
            case FUEL_STATION:
                return "FUEL_STATION";
            case TRUCK_STOP:
                return "TRUCK_STOP";
            case CAT_SCALE:
                return "CAT_SCALE";
            case PLACE:
                return "PLACE";
            case TRUCK_MAINTENANCE:
                return "TRUCK_MAINTENANCE";
        }
        // Reached only by a Category constant with no case above.
        throw new NoWhenBranchMatchedException();
    }

    private String toExternal(Poi.Kind.Brand brand) {
        if(brand == null) {
            return null;
        }
        switch (brand) {
            case PILOT_FLYING_J:
                return "PILOT_FLYING_J";
            case LOVES:
                return "LOVES";
            case TA_PETRO:
                return "TA_PETRO";
            case MARATHON:
                return "MARATHON";
            case AMBEST:
                return "AMBEST";
            case WALMARTS:
                return "WALMART";
            case KWIK_TRIP:
                return "KWIK_TRIP";
        }
        // Reached only by a Brand constant with no case above.
        throw new NoWhenBranchMatchedException();
    }

    @Override
    public final Object toExternal(Object domain) {
        // The cast assumes the argument matches the instance's kind; a mismatch throws
        // ClassCastException.
        switch (kind) {
            case 0:
                return toExternal((Poi.Kind.Brand) domain);
            default:
                return toExternal((Poi.Kind.Category) domain);
        }
    }

    @Override
    public final Object toDomain(Object external) {
        // The external value must be a String (or null) for either branch's cast to succeed.
        switch (kind) {
            case 0:
                return toDomainBrand((String) external);
            default:
                return toDomain((String) external);
        }
    }
}
