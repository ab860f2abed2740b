package trucker.common.maps.model

/**
 * Hazardous material classes, in the order HazMatFormat maps them to texts.
 */
enum class HazMat {
    EXPLOSIVE,
    GAS,
    FLAMMABLE,
    COMBUSTIBLE,
    ORGANIC,
    POISON,
    RADIOACTIVE,
    CORROSIVE,
    POISONOUS_INHALATION,
    HARMFUL_TO_WATER,
    OTHER,
}
