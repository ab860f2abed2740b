/*
 * A waypoint slot is either empty or valid, meaning a real waypoint or the current location.
 */
package trucker.common.waypoint.model

sealed interface WaypointEntry {
    data object Empty : WaypointEntry

    sealed interface Valid : WaypointEntry {
        data class Real(val waypoint: Waypoint) : Valid

        data object CurrentLocation : Valid
    }
}
