/*
 * Groups the route summary screen's actions into small use cases, each forwarding to a navigation,
 * analytics, permission or repository collaborator. Most run synchronously through a
 * non-suspending invoke. The permission request suspends instead, and the route-details observer
 * launches a collection in a scope the caller supplies. That observer links route calculation to
 * upcoming points of interest: a finished calculation triggers a POI request when connected, and
 * ending the collection clears them. The save-on-fuel entry reuses the cheapest-fuel navigation
 * and adds an analytics event.
 */
package trucker.feature.route.selection.domain

import kotlinx.coroutines.CoroutineScope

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
import trucker.feature.place.refinement.data.StreetViewCoordinateRepositoryImpl
import trucker.feature.route.calculation.model.RouteCalculationProgress
import trucker.common.connection.model.Connection
import trucker.feature.route.calculation.domain.RouteCalculationUseCase
import trucker.feature.route.selection.model.CheapestFuelBannerEvent
import trucker.feature.route.selection.model.RouteSummaryEvent
import trucker.library.architecture.domain.UseCase
import trucker.library.coroutines.domain.CoroutineScopeUseCase

/**
 * The private constructor means no instance can be created, so the class only serves as a
 * namespace for its nested use cases.
 */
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

        /**
         * This moves explicitly to route definition, unlike NavigateBack, which delegates to
         * goBack.
         */
        override fun invoke(params: Unit) {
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
    ) : CoroutineScopeUseCase<Unit> {

        /**
         * Returns as soon as the collection is launched. Each call starts another independent
         * collection, and each of those collections clears POIs when it completes.
         */
        override fun invoke(scope: CoroutineScope, params: Unit): Unit {
            // For each finished calculation, POIs are requested only while the system reports a
            // connection. Any other progress or no connection skips the request but does not clear
            // earlier POIs. They are cleared when the flow ends or the scope is closed.
            observeRouteCalculation(Unit)
                .onEach { route ->
                    if (route is RouteCalculationProgress.Done && loadConnection(Unit).system is Connection.System.Connected) {
                        // Every Done emission sends its routes again, so repeated Done values give
                        // repeated requests.
                        requestUpcomingPois(route.routes)
                    }
                }
                .onCompletion { clearUpcomingPois(Unit) }
                .launchIn(scope)
        }

    }

    class RequestNotificationPermission(
        private val requestPermission: PermissionUseCase.Request
    ) {

        /**
         * Suspends until the permission use case returns, and asks only for the notification
         * permission.
         */
        suspend operator fun invoke() {
            requestPermission(listOf(Permission.NOTIFICATION))
        }

    }

    class NavigateToStreetView(
        private val streetViewCoordinateRepository: StreetViewCoordinateRepository,
        private val navigation: RouteSelectionNavigation
    ) : UseCase<Coordinate, Unit> {

        override fun invoke(coordinate: Coordinate) {
            (streetViewCoordinateRepository as StreetViewCoordinateRepositoryImpl).values.value = coordinate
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

        /**
         * Navigation runs first and the banner event is logged afterwards. Sharing
         * NavigateToCheapestFuel keeps both entry points on the same destination.
         */
        override fun invoke(params: Unit) {
            navigateToCheapestFuel()
            logAnalyticEvent(CheapestFuelBannerEvent.Open.INSTANCE)
        }

    }

}
