/*
 * Twelve kinds of traffic event, ending with OTHER and UNKNOWN as the last two entries.
 */
package trucker.common.maps.model;

public enum TrafficType {
    ACCIDENT,
    CONGESTION,
    CONSTRUCTION,
    DISABLED_VEHICLE,
    MASS_TRANSIT,
    PLANNED_EVENT,
    ROAD_HAZARD,
    WEATHER,
    ROAD_CLOSURE,
    LANE_RESTRICTION,
    OTHER,
    UNKNOWN
}
