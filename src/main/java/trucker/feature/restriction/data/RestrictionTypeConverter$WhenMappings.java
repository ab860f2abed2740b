package trucker.feature.restriction.data;

import com.here.sdk.transport.RestrictionType;

public abstract class RestrictionTypeConverter$WhenMappings {
    /**
     * Its length equals RestrictionType.values().length, so any ordinal of that enum is a valid
     * index.
     */
    public static final int[] $EnumSwitchMapping$0;

    static {
        int[] mapping = new int[RestrictionType.values().length];
        // Each entry is guarded on its own. If a constant is absent from the runtime
        // RestrictionType, NoSuchFieldError leaves its slot at 0 rather than failing class
        // initialization, and the remaining entries are still filled.
        try {
            mapping[RestrictionType.WEIGHT.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[RestrictionType.GROSS_WEIGHT.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[RestrictionType.WEIGHT_PER_AXLE.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[RestrictionType.PAYLOAD_CAPACITY.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[RestrictionType.HEIGHT.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[RestrictionType.WIDTH.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[RestrictionType.LENGTH.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[RestrictionType.KINGPIN_TO_REAR_AXLE_DISTANCE_IN_CENTIMETERS.ordinal()] = 8;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[RestrictionType.WHEELS_PER_AXLE.ordinal()] = 9;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[RestrictionType.DISTANCE_BETWEEN_AXLES.ordinal()] = 10;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[RestrictionType.WEIGHT_PER_AXLE_COUNT.ordinal()] = 11;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[RestrictionType.WEIGHT_PER_AXLE_GROUP.ordinal()] = 12;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[RestrictionType.EMPTY_WEIGHT.ordinal()] = 13;
        } catch (NoSuchFieldError e) {}
        $EnumSwitchMapping$0 = mapping;
    }
}
