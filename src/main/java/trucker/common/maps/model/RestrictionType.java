package trucker.common.maps.model;

/**
 * Kinds of limit a Restriction.Specific pairs with its minValue.
 */
public enum RestrictionType {
    WEIGHT,
    GROSS_WEIGHT,
    WEIGHT_PER_AXLE,
    PAYLOAD_CAPACITY,
    HEIGHT,
    WIDTH,
    LENGTH,
    KINGPIN_TO_REAR_AXLE_LENGTH,
    WHEELS_PER_AXLE,
    DISTANCE_BETWEEN_AXLES,
    WEIGHT_PER_AXLE_COUNT,
    WEIGHT_PER_AXLE_GROUP,
    EMPTY_WEIGHT
}
