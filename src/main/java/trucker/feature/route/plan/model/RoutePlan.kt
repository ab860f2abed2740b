/*
 * Holds a saved route's identifier, optional name, zoned creation time, total distance and
 * waypoints.
 */
package trucker.feature.route.plan.model

import org.threeten.bp.ZonedDateTime

import trucker.common.unit.model.Distance
import trucker.common.waypoint.model.Waypoint

data class RoutePlan(
    val id: String,
    val name: RouteName,
    val created: ZonedDateTime,
    val distance: Distance,
    val waypoints: List<Waypoint>,
) {

}
