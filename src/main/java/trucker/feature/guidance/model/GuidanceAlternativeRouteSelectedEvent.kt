/*
 * Analytics event that carries the alternative route the user selected and its connection.
 */
package trucker.feature.guidance.model

import trucker.common.analytic.model.AnalyticEvent
import trucker.common.connection.model.Connection
import trucker.common.route.model.Route

data class GuidanceAlternativeRouteSelectedEvent(
  val route: Route,
  val connection: Connection
) : AnalyticEvent
