package trucker.feature.route.selection.domain

import androidx.lifecycle.viewmodel.internal.CloseableCoroutineScope

import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onEach

import trucker.common.analytic.domain.AnalyticUseCase
import trucker.common.connection.domain.ConnectionUseCase
import trucker.common.maps.model.Coordinate
import trucker.common.permission.domain.PermissionUseCase
import trucker.common.permission.model.Permission
import trucker.common.upcoming.poi.domain.UpcomingPoiUseCase
import trucker.feature.place.refinement.domain.StreetViewCoordinateRepository
import trucker.feature.route.calculation.domain.RouteCalculationUseCase
import trucker.feature.route.selection.model.CheapestFuelBannerEvent
import trucker.feature.route.selection.model.RouteSummaryEvent
import trucker.library.architecture.domain.UseCase
import trucker.library.coroutines.domain.CoroutineScopeUseCase

class RouteSummaryUseCase private constructor() {

    class Open(
        private val logAnalyticEvent: AnalyticUseCase.LogEvent
    ) : UseCase<Unit, Unit> {

        override fun invoke(params: Unit) {
            logAnalyticEvent(RouteSummaryEvent.Open)
        }
    }

    class Close(
        private val navigation: RouteSelectionNavigation
    ) : UseCase<Unit, Unit> {

        override fun invoke(params: Unit) {
            // Close goes to route definition, while NavigateBack pops back.
            navigation.goToRouteDefinition()
        }

    }

    class NavigateBack(
        private val navigation: RouteSelectionNavigation
    ) : UseCase<Unit, Unit> {

        override fun invoke(params: Unit) {
            navigation.goBack()
        }

    }

    class ObserveRouteDetails(
        private val observeRouteCalculation: RouteCalculationUseCase.Observe,
        private val requestUpcomingPois: UpcomingPoiUseCase.RequestRoutes,
        private val clearUpcomingPois: UpcomingPoiUseCase.ClearRoutes,
        private val loadConnection: ConnectionUseCase.Load,
        private val logAnalyticEvent: AnalyticUseCase.LogEvent,
    ) : CoroutineScopeUseCase<Unit, Unit> {

        override fun invoke(scope: CloseableCoroutineScope, params: Unit) {
            // For each route, POIs are requested only if it is non-null and loadConnection()
            // returns true. A null route or no connection skips the request but does not clear
            // earlier POIs. They are cleared when the flow ends or the scope is closed.
            observeRouteCalculation()
                .onEach { route ->
                    if (route != null && loadConnection()) {
                        requestUpcomingPois(route)
                    }
                }
                .onCompletion { clearUpcomingPois(Unit) }
                .launchIn(scope)
        }

    }

    class RequestNotificationPermission(
        private val requestPermission: PermissionUseCase.Request
    ) {

        suspend operator fun invoke() {
            // Only the notification permission is requested, and the result is not used here.
            requestPermission(listOf(Permission.NOTIFICATION))
        }

    }

    class NavigateToStreetView(
        private val streetViewCoordinateRepository: StreetViewCoordinateRepository,
        private val navigation: RouteSelectionNavigation
    ) : UseCase<Coordinate, Unit> {

        override fun invoke(coordinate: Coordinate) {
            // The coordinate is stored before navigating, so it is already set when the street
            // view destination is reached.
            streetViewCoordinateRepository.setSelectedStreetViewCoordinate(coordinate)
            navigation.navigateToStreetView()
        }

    }

    class NavigateToCheapestFuel(
        private val navigation: RouteSelectionNavigation
    ) : UseCase<Unit, Unit> {

        override fun invoke(params: Unit) {
            navigation.navigateToCheapestFuel()
        }

    }

    class NavigateToSaveOnFuel(
        private val navigateToCheapestFuel: NavigateToCheapestFuel,
        private val logAnalyticEvent: AnalyticUseCase.LogEvent
    ) : UseCase<Unit, Unit> {

        override fun invoke(params: Unit) {
            // This navigates first and then logs the banner event. Calling NavigateToCheapestFuel
            // directly logs nothing.
            navigateToCheapestFuel()
            logAnalyticEvent(CheapestFuelBannerEvent.Open.INSTANCE)
        }

    }

}
