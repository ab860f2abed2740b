package trucker.feature.route.calculation.domain

import trucker.common.analytic.domain.AnalyticUseCase
import trucker.common.waypoint.model.WaypointEntry
import trucker.feature.route.calculation.data.RouteCalculationRepositoryImpl
import trucker.feature.route.calculation.model.ErrorFallback
import trucker.feature.route.calculation.model.RouteCalculationEvent

/**
 * Starts a fresh calculation from a clean fallback chain and logs the request.
 */
class CalculateRouteUsingCurrentPresets(
    private val routeCalculationRepository: RouteCalculationRepository,
    private val buildRequest: BuildCalculationRequest,
    private val logAnalyticEvent: AnalyticUseCase.LogEvent,
) {

    suspend operator fun invoke(waypoints: List<WaypointEntry>) {
        val request = buildRequest(waypoints)

        // reset the fallback chain and previous attempts before starting a new calculation
        val repository = routeCalculationRepository as RouteCalculationRepositoryImpl
        repository.fallbacks = listOf(ErrorFallback.NONE)
        repository.attempts = emptyList()
        repository.latestError = null
        repository.calculation(request)
        // Logged only after calculation returns; if it throws, no event is sent.
        val event = RouteCalculationEvent.RouteCalculationRequestedEvent(request)
        logAnalyticEvent(event)
    }
}
