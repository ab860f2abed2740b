/*
 * Analytic event giving a route's name and distance, both as plain strings.
 */
package trucker.feature.route.plan.model

import trucker.common.analytic.model.AnalyticEvent

data class RouteEvent(val name: String, val distance: String) : AnalyticEvent
