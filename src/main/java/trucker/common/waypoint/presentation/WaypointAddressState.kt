/*
 * Holds a required primary text and an optional secondary one.
 */
package trucker.common.waypoint.presentation

data class WaypointAddressState(
    val primary: String,
    val secondary: String?
)
