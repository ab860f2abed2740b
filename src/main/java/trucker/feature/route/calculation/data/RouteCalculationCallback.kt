/*
 * Turns a finished routing-engine calculation into a coroutine result. The callback converts the
 * engine's error or routes into a progress value through the repository and logs it if it is an
 * error. It then publishes the value to the repository's calculate flow and resumes the suspended
 * caller with that same value.
 */
package trucker.feature.route.calculation.data

import com.here.sdk.routing.CalculateRouteCallback
import com.here.sdk.routing.Route
import com.here.sdk.routing.RoutingError
import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation
import trucker.feature.route.calculation.model.ErrorFallback
import trucker.feature.route.calculation.model.RouteCalculationProgress
import trucker.feature.route.calculation.model.RouteCalculationRequest

internal class RouteCalculationCallback(
    private val repository: RouteCalculationRepositoryImpl,
    private val request: RouteCalculationRequest,
    private val errorFallback: ErrorFallback,
    private val continuation: CancellableContinuation<RouteCalculationProgress>,
) : CalculateRouteCallback {
    override fun onRouteCalculated(error: RoutingError?, routes: List<Route>?) {
        val progress = repository.calculationProgress(
            requestError = error,
            routes = routes.orEmpty(),
            selection = request,
            fallback = errorFallback,
        )
        with(repository) {
            logErrorResult(progress, error, "calculate")
            calculate.value = progress
        }
        // The flow is set before resuming, so calculate already holds the result when the caller
        // continues.
        continuation.resume(progress)
    }
}
