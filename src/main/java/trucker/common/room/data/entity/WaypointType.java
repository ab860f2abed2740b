/*
 * Ordinals follow declared order: EMPTY 0, CURRENT_LOCATION 1, COORDINATE 2.
 */
package trucker.common.room.data.entity;

public enum WaypointType {
    EMPTY,
    CURRENT_LOCATION,
    COORDINATE
}
