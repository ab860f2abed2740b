/*
 * Analytics event for the start of guidance, holding the route and its id.
 */
package trucker.feature.guidance.model

import trucker.common.analytic.model.AnalyticEvent
import trucker.common.route.model.Route

data class GuidanceStartedEvent(
  val route: Route,
  val routeId: String
) : AnalyticEvent
