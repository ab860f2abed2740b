package trucker.common.route.here

import trucker.common.waypoint.model.Waypoint

/**
 * The waypoints the routes were calculated for, then the routes' data in calculation order.
 */
data class RouteDataConverterInput(
    val waypoints: List<Waypoint>,
    val routes: List<RouteData>
)
