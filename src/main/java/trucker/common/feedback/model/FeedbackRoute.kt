package trucker.common.feedback.model

import trucker.common.unit.model.Distance
import trucker.common.unit.model.Tta
import trucker.common.waypoint.model.Waypoint

/**
 * Holds a route's distance, tta and waypoints, kept in list order.
 */
data class FeedbackRoute(
    val distance: Distance,
    val tta: Tta,
    val waypoints: List<Waypoint>,
)
