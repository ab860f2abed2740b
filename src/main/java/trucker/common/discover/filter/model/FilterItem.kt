package trucker.common.discover.filter.model

/**
 * The filters of the Explore map: five categories and the items that narrow each one. The order
 * is fixed: FilterNameFormat and FilterItemConverter map items by ordinal.
 */
enum class FilterItem {
    PILOT_FLYINGJ, LOVES, TA_PETRO, KWIK, NOT_BRANDED, FUEL_OTHER, TRUCK_STOP_OTHER, FUEL_TRUCK_STOP, OPEN, CLOSED,
    WALMART, REST_AREA, PARKING_OTHER,
    TRUCK_STOP, WEIGH_STATIONS, FUEL, PARKING, CAT_SCALES;

    /** The items that narrow this category; empty for the items themselves and for CAT_SCALES. */
    val subItems: List<FilterItem>
        get() = when (this) {
            TRUCK_STOP -> listOf(PILOT_FLYINGJ, LOVES, TA_PETRO, KWIK, TRUCK_STOP_OTHER)
            WEIGH_STATIONS -> listOf(OPEN, CLOSED)
            FUEL -> listOf(PILOT_FLYINGJ, LOVES, TA_PETRO, KWIK, FUEL_TRUCK_STOP, NOT_BRANDED, FUEL_OTHER)
            PARKING -> listOf(PILOT_FLYINGJ, LOVES, TA_PETRO, KWIK, WALMART, REST_AREA, PARKING_OTHER)
            else -> emptyList()
        }
}
