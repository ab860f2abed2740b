/*
 * Models the outcome of assessing waypoint entries under a route calculation restriction as a
 * sealed set of two cases, both exposing the restriction and entries.
 */
package trucker.common.route.definition.model

import trucker.common.waypoint.model.Waypoint
import trucker.common.waypoint.model.WaypointEntry

sealed interface WaypointAssessment {
    val restriction: RouteCalculationRestriction
    val entries: List<WaypointEntry>

    /**
     * Only this case carries resolved waypoints, held in a mutable ArrayList.
     */
    data class Compliant(
        override val restriction: RouteCalculationRestriction,
        override val entries: List<WaypointEntry>,
        val waypoints: ArrayList<Waypoint>,
    ) : WaypointAssessment

    /**
     * Has no waypoint list, so code must check the case before reading waypoints.
     */
    data class Incomplete(
        override val restriction: RouteCalculationRestriction,
        override val entries: List<WaypointEntry>,
    ) : WaypointAssessment
}
