/*
 * Analytic event carrying the route the user switched to.
 */
package trucker.feature.guidance.model

import trucker.common.analytic.model.AnalyticEvent
import trucker.common.route.model.Route

data class GuidanceRouteSwitchedByUserEvent(
  val route: Route,
) : AnalyticEvent
