/*
 * Analytic event carrying the new route and the connection after a reroute.
 */
package trucker.feature.guidance.model

import trucker.common.analytic.model.AnalyticEvent
import trucker.common.connection.model.Connection
import trucker.common.route.model.Route

data class GuidanceReroutedEvent(
  val route: Route,
  val connection: Connection,
) : AnalyticEvent
