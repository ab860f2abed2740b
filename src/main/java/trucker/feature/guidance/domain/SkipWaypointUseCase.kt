package trucker.feature.guidance.domain

import kotlinx.coroutines.flow.first
import trucker.common.analytic.domain.AnalyticUseCase
import trucker.common.itinerary.domain.ItineraryPointUseCase
import trucker.common.location.domain.LocationUpdateUseCase
import trucker.common.location.model.LocationUpdate
import trucker.common.route.definition.domain.RouteDefinitionUseCase
import trucker.common.upcoming.poi.domain.UpcomingPoiUseCase
import trucker.common.waypoint.model.Waypoint
import trucker.common.waypoint.model.WaypointOrigin
import trucker.feature.guidance.model.GuidanceSkipWaypointEvent
import trucker.feature.route.calculation.domain.RouteCalculationUseCase
import trucker.feature.route.calculation.model.RouteCalculationProgress

/** Skipping a waypoint of the guided route. */
class SkipWaypointUseCase {

    /**
     * Calculates the route from the current location over the waypoints still ahead, less the
     * skipped one, and switches guidance to it (Calculate's result does not reach
     * RecalculateRouteUseCase.Enable). The waypoint also leaves the stored definition (whose first
     * entry is the current location).
     */
    class Skip(
        private val remainItinerary: ItineraryPointUseCase.RemainItinerary,
        private val calculate: RouteCalculationUseCase.Calculate,
        private val removeDefinition: RouteDefinitionUseCase.Remove,
        private val observeLocation: LocationUpdateUseCase.Observe,
        private val navigation: GuidanceFeatureNavigation,
        private val logEvent: AnalyticUseCase.LogEvent,
        private val switchTo: RouteUseCase.SwitchTo,
        private val storeRouteForGuidance: UpcomingPoiUseCase.StoreRouteForGuidance,
    ) {
        suspend operator fun invoke(waypoint: Waypoint) {
            val ahead = remainItinerary.invoke(Unit).filter { it.origin != WaypointOrigin.CURRENT_LOCATION }
            val index = ahead.indexOf(waypoint).takeIf { it >= 0 } ?: return
            val location = (observeLocation().first() as? LocationUpdate.Available)?.value?.coordinate ?: return
            val start = Waypoint(null, location, WaypointOrigin.CURRENT_LOCATION, null)
            when (val progress = calculate(listOf(start) + ahead.filterIndexed { i, _ -> i != index })) {
                is RouteCalculationProgress.Done -> {
                    progress.routes.firstOrNull()?.let { switchTo(it); storeRouteForGuidance(it) }
                    removeDefinition(index + 1)
                    logEvent(GuidanceSkipWaypointEvent.Done(progress.routes.firstOrNull(), progress.routes.size, index))
                }
                is RouteCalculationProgress.Error -> logEvent(GuidanceSkipWaypointEvent.Error(progress.kind, progress.rawError))
                else -> Unit
            }
        }
    }
}
