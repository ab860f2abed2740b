package trucker.common.route.model

import trucker.common.maps.model.Coordinate
import trucker.common.unit.model.Delay
import trucker.common.unit.model.Distance
import trucker.common.unit.model.Eta
import trucker.common.unit.model.StartTime
import trucker.common.unit.model.Tta
import trucker.common.waypoint.model.Waypoint

/**
 * One calculated route alternative: its figures, the SDK route it came from, its shape, the
 * waypoints it was calculated for and its itinerary of waypoints and maneuvers.
 */
data class Route(
    val startTime: StartTime,
    val tag: Tag,
    val distance: Distance,
    val tta: Tta,
    val trafficDelay: Delay,
    val raw: Raw,
    val path: List<Coordinate>,
    val originalWaypoints: List<Waypoint>,
    val itinerary: List<ItineraryItem>,
    val eta: Eta,
) {
    /** The SDK route, compared by identity. */
    data class Raw(val value: com.here.sdk.routing.Route)

    /** Alternatives in calculation order: the first is A, the second B, every later one C. */
    enum class Tag { A, B, C }
}
