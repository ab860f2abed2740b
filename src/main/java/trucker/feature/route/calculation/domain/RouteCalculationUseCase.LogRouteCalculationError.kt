package trucker.feature.route.calculation.domain

import trucker.common.analytic.domain.AnalyticUseCase
import trucker.feature.route.calculation.model.ErrorKind
import trucker.feature.route.calculation.model.RouteCalculationEvent
import trucker.library.architecture.domain.UseCase

/**
 * Sends the given error kind to analytics as a calculation error event.
 */
class LogRouteCalculationError(
    private val logAnalyticEvent: AnalyticUseCase.LogEvent,
) : UseCase<ErrorKind, Unit> {

    override fun invoke(error: ErrorKind) {
        val event = RouteCalculationEvent.RouteCalculationErrorEvent(error)
        logAnalyticEvent(event)
    }
}
