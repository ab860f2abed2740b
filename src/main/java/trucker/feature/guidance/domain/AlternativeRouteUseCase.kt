/*
 * Groups the use cases for the alternative route suggested during guidance, all working through
 * the guidance repository's alternativeRoute flow. Observe exposes that flow read-only, Reject
 * replaces the suggestion with None, and Accept logs an analytics event, switches guidance to the
 * given route and stores it.
 */
package trucker.feature.guidance.domain

import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import trucker.common.analytic.domain.AnalyticUseCase
import trucker.common.connection.domain.ConnectionUseCase
import trucker.common.guidance.domain.GuidanceRepository
import trucker.common.guidance.model.AlternativeRoute
import trucker.common.route.model.Route
import trucker.common.upcoming.poi.domain.UpcomingPoiUseCase
import trucker.feature.guidance.model.GuidanceAlternativeRouteSelectedEvent
import trucker.library.architecture.domain.UseCase

object AlternativeRouteUseCase {
    /**
     * Reject current suggested alternative route
     */
    class Reject(
        private val repository: GuidanceRepository,
    ) {
        suspend operator fun invoke(param: Unit) {
            // Subscribers of Observe get None in place of the current suggestion.
            repository.alternativeRoute.emit(AlternativeRoute.None.INSTANCE)
        }
    }

    /**
     * Accept current suggested alternative route
     */
    @Suppress("unused")
    class Accept(
        private val switchTo: RouteUseCase.SwitchTo,
        private val loadConnection: ConnectionUseCase.Load,
        private val logAnalyticEvent: AnalyticUseCase.LogEvent,
        private val storeRouteForGuidance: UpcomingPoiUseCase.StoreRouteForGuidance,
    ) {
        suspend operator fun invoke(param: Route) {
            // The event pairs the accepted route with the connection state loaded here, before the
            // switch.
            val event = GuidanceAlternativeRouteSelectedEvent(
                route = param,
                connection = loadConnection(),
            )
            logAnalyticEvent(event)
            // Steps run in order, so if logging or switching throws, the route is never stored.
            switchTo(param)
            storeRouteForGuidance(param)
        }
    }

    /**
     * Observe current suggested alternative route
     */
    class Observe(
        private val repository: GuidanceRepository,
    ) : UseCase<Unit, SharedFlow<AlternativeRoute>> {
        override fun invoke(param: Unit): SharedFlow<AlternativeRoute> {
            // This is a read-only view, so callers can collect the flow but cannot emit into it.
            return repository.alternativeRoute.asSharedFlow()
        }
    }
}
