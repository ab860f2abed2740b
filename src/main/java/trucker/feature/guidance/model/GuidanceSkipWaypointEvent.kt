/*
 * Analytics events for skipping a waypoint: either a finished skip with its first route, route
 * count and removed index, or a failure with its kind and raw text.
 */
package trucker.feature.guidance.model

import trucker.common.analytic.model.AnalyticEvent
import trucker.common.route.model.Route
import trucker.feature.route.calculation.model.ErrorKind

sealed interface GuidanceSkipWaypointEvent : AnalyticEvent {
  data class Done(
    val firstRoute: Route?,
    val routeSize: Int,
    val removeWaypointIndex: Int
  ) : GuidanceSkipWaypointEvent
  data class Error(val kind: ErrorKind, val rawError: String) : GuidanceSkipWaypointEvent
}
