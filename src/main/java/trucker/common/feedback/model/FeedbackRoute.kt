package trucker.common.feedback.model

import trucker.common.unit.model.Distance
import trucker.common.unit.model.Tta

/**
 * Holds a route's distance, tta and waypoint places, kept in list order.
 */
data class FeedbackRoute(
    val distance: Distance,
    val tta: Tta,
    val waypoints: List<Place>,
)
