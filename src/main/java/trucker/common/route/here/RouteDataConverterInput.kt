package trucker.common.route.here

/**
 * Routes arrive as a mutable ArrayList, while waypoints are a read-only List.
 */
data class RouteDataConverterInput(
    val routes: ArrayList<Route>,
    val waypoints: List<Place>
)
