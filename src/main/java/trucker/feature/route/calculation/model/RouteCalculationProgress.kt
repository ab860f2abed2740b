/*
 * Models a route calculation as none, loading, done with routes, or error, where loading and done
 * carry the fallback in effect and an error keeps the request that produced it.
 */
package trucker.feature.route.calculation.model

import trucker.common.route.model.Route

sealed interface RouteCalculationProgress {
    data object None : RouteCalculationProgress
    data class Loading(val fallbackUsed: ErrorFallback) : RouteCalculationProgress
    data class Done(val routes: List<Route>, val fallbackUsed: ErrorFallback) : RouteCalculationProgress
    data class Error(
        val kind: ErrorKind,
        val rawError: String,
        val request: RouteCalculationRequest,
    ) : RouteCalculationProgress {

        /**
         * Read from the request, so it always matches the request's error fallback.
         */
        val fallbackUsed: ErrorFallback = request.errorFallback

        /**
         * True if the cars or no-internet fallback was used, or the kind is outside the four
         * listed; e.g. ROUTE_DISCONNECTED with any other fallback gives false.
         */
        fun cannotBeRecalculated() = fallbackUsed in setOf(ErrorFallback.ROUTE_FOR_CARS, ErrorFallback.NO_INTERNET) ||
                kind !in setOf(
                    ErrorKind.ROUTE_DISCONNECTED,
                    ErrorKind.ROUTE_VIOLATES_OPTIONS,
                    ErrorKind.END_POINT_UNREACHABLE,
                    ErrorKind.NO_CONNECTIVITY,
                )
    }

    /**
     * The empty companion lets extension functions be declared on
     * RouteCalculationProgress.Companion.
     */
    companion object
}
