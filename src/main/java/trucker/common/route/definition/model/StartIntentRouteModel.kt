package trucker.common.route.definition.model

import trucker.common.waypoint.model.WaypointEntry

/**
 * emptyWaypointLinks is nullable, so null and an empty list are separate states for callers.
 */
data class StartIntentRouteModel(
    val overrideRoute: Boolean,
    val waypointEntries: List<WaypointEntry>,
    val emptyWaypointLinks: List<String>?,
)
