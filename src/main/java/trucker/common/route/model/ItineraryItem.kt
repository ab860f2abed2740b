/*
 * Models one itinerary entry as a sealed choice between a waypoint and a maneuver, so a `when`
 * over both needs no else branch; each carries a distance.
 */
package trucker.common.route.model

import trucker.common.datetime.model.TimeZone
import trucker.common.unit.model.Distance
import trucker.common.waypoint.model.Waypoint

/** ItineraryItem represents either a maneuver or a waypoint.
 * */
sealed interface ItineraryItem {
    data class WaypointItem(
        val value: Waypoint,
        val distance: Distance,
        val orderNumber: Int,
        val timeZone: TimeZone?
    ) : ItineraryItem

    data class ManeuverItem(
        val value: Maneuver,
        val distance: Distance
    ) : ItineraryItem
}
