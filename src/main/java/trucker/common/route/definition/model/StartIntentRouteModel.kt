package trucker.common.route.definition.model

/**
 * errorWaypoints is nullable, so null and an empty list are separate states for callers.
 */
data class StartIntentRouteModel(
    val startFromCurrent: Boolean,
    val waypoints: List<Waypoint>,
    val errorWaypoints: List<Waypoint>?,
)
