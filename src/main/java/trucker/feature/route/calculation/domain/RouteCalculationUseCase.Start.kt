package trucker.feature.route.calculation.domain

import androidx.core.util.DebugUtils
import trucker.common.analytic.domain.AnalyticUseCase
import trucker.common.guidance.domain.GuidanceActiveUseCase
import trucker.common.itinerary.domain.ItineraryUseCase
import trucker.common.location.domain.LocationUseCase
import trucker.common.route.domain.SelectedRouteTagUseCase
import trucker.common.waypoint.domain.WaypointUseCase
import trucker.common.waypoint.model.WaypointEntry
import trucker.feature.route.calculation.model.RouteCalculationEvent
import trucker.common.room.domain.WaypointUseCase as WaypointRoomUseCase

class Start(
    private val resetSelectedRoute: SelectedRouteTagUseCase.Reset,
    private val calculateRouteUsingCurrentPresets: CalculateRouteUsingCurrentPresets,
    private val resetItinerary: ItineraryUseCase.Reset,
    private val logAnalyticEvent: AnalyticUseCase.LogEvent,
    private val storeGuidanceActive: GuidanceActiveUseCase.Store,
    private val loadWaypoints: WaypointUseCase.Load,
    private val saveWaypoints: WaypointRoomUseCase.Store,
    private val currentLocation: LocationUseCase.Load,
    private val updateCurrentLocation: WaypointRoomUseCase.UpdateCurrentLocation,
    private val navigateToRouteCalculation: NavigateToRouteCalculation,
) {

    /**
     * Starts a new route from the given waypoints and clears the previous route, itinerary and
     * guidance.
     */
    suspend operator fun invoke(waypoints: List<WaypointEntry>) {
        resetSelectedRoute(Unit)
        // The calculation starts before the itinerary reset, so it uses the waypoints passed in,
        // not the itinerary.
        calculateRouteUsingCurrentPresets(waypoints)
        resetItinerary.resetItineraryRoute(Unit)
        resetItinerary.resetItineraryHistory(Unit)
        resetItinerary.clearItineraryCandidate(Unit)
        resetItinerary.clearRemainWaypoints(Unit)
        logAnalyticEvent(RouteCalculationEvent.RouteCalculationStartedEvent)
        // Guidance is switched off before navigating so the calculation screen does not open in
        // guidance mode.
        storeGuidanceActive(false)

        // 1. save all waypoints
        saveWaypoints(loadWaypoints(Unit).map { DebugUtils.toExternal(it) })

        // 2. update current location
        currentLocation(Unit)?.coordinate?.let { coordinate ->
            updateCurrentLocation(
                latitude = coordinate.latitude.degrees,
                longitude = coordinate.longitude.degrees,
            )
        }

        // 3. move to route calculation
        navigateToRouteCalculation(Unit)
    }
}
