/*
 * Seven constants; ordinals run from ADDRESS at 0 to UNDEFINED at 6.
 */
package trucker.common.room.model;

public enum RoomWaypointOrigin {
    ADDRESS,
    CURRENT_LOCATION,
    POI,
    SEARCH,
    FAVORITE,
    EXTERNAL,
    UNDEFINED
}
