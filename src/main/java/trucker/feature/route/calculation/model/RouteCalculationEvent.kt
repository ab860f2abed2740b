/*
 * Defines the analytic events reported around a route calculation: the request, start, error,
 * failure and finish, plus events for ignoring a named option and for showing or skipping a forced
 * calculation. The failure, finish and ignore-option events each carry the fallback used and the
 * current connection, so the outcome is reported together with network state.
 */
package trucker.feature.route.calculation.model

import trucker.common.analytic.model.AnalyticEvent
import trucker.common.connection.model.Connection
import trucker.common.route.model.Route

internal sealed interface RouteCalculationEvent : AnalyticEvent {
    data class RouteCalculationRequestedEvent(val request: RouteCalculationRequest) : RouteCalculationEvent
    data class RouteCalculationErrorEvent(val error: ErrorKind) : RouteCalculationEvent
    /**
     * Unlike the plain error event, this one also records the fallback and the connection
     * alongside the error kind.
     */
    data class RouteCalculationFailedEvent(
        val error: ErrorKind,
        val fallbackUsed: ErrorFallback,
        val connection: Connection,
    ) : RouteCalculationEvent
    data object RouteCalculationStartedEvent : RouteCalculationEvent
    data class RouteCalculationFinishedEvent(
        val routes: List<Route>,
        val fallbackUsed: ErrorFallback,
        val connection: Connection,
    ) : RouteCalculationEvent
    data class RouteCalculationIgnoreOptionEvent(
        val name: String,
        val routes: List<Route>,
        val fallbackUsed: ErrorFallback,
        val connection: Connection,
    ) : RouteCalculationEvent
    data class RouteCalculationShowForceEvent(val forced: Boolean) : RouteCalculationEvent
    /**
     * Carries no payload, so it is a data object and every skip is the same value.
     */
    data object RouteCalculationSkipForceEvent : RouteCalculationEvent
}
