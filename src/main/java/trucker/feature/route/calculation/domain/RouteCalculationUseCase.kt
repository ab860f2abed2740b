/*
 * Gathers the route calculation use cases around one shared RouteCalculationRepositoryImpl.
 * BuildCalculationRequest assembles a request from the stored avoid, route type, truck spec,
 * hazmat, dev-tools and governed speed settings, and the calculating use cases hand that request
 * to the repository. Start, and StartCalculation when the destination is real, run a calculation,
 * save the waypoints and then open the calculation screen, or the paywall when the subscription
 * state is FORCE. Observe, ObserveCalculate and ObserveRouteReportProgress expose read-only views
 * of the repository's progress, calculate and reportProgress flows. StartRouteDetailDetermination
 * must be launched in a scope for finished routes to reach the route detail repository.
 */
package trucker.feature.route.calculation.domain

import trucker.common.devtools.domain.DevToolsSettingsUseCase
import trucker.common.route.domain.GovernedSpeedUseCase
import trucker.common.unit.model.Speed
import trucker.common.waypoint.model.WaypointEntry
import trucker.feature.route.calculation.model.ErrorFallback
import trucker.feature.route.calculation.model.RouteCalculationRequest
import trucker.feature.route.settings.domain.AvoidUseCase
import trucker.feature.route.settings.domain.RouteTypeUseCase
import trucker.feature.truckspec.data.HazMatFirebaseRepositoryImpl
import trucker.feature.truckspec.domain.HazMatUseCase
import trucker.feature.truckspec.domain.SelectedPresetUseCase
import trucker.feature.route.calculation.model.RouteCalculationProgress
import trucker.feature.route.calculation.model.RouteReportProgress
import trucker.common.analytic.domain.AnalyticUseCase
import trucker.feature.route.calculation.data.RouteCalculationRepositoryImpl
import trucker.feature.route.calculation.data.RouteDetailRepositoryImpl
import trucker.feature.route.calculation.model.RouteCalculationEvent
import trucker.feature.revenue.cat.domain.RevenueCatUseCase
import trucker.library.architecture.domain.UseCase
import trucker.feature.route.calculation.model.ErrorKind
import trucker.feature.revenue.cat.model.Subscribe
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import trucker.common.room.model.toExternal
import trucker.common.waypoint.model.Waypoint
import trucker.common.waypoint.model.WaypointOrigin
import trucker.common.guidance.domain.GuidanceActiveUseCase
import trucker.common.itinerary.domain.ItineraryUseCase
import trucker.common.location.domain.LocationUseCase
import trucker.common.route.domain.SelectedRouteTagUseCase
import trucker.common.waypoint.domain.WaypointUseCase
import trucker.common.room.domain.WaypointUseCase as WaypointRoomUseCase
import trucker.common.maps.model.Coordinate
import trucker.common.waypoint.domain.InitialWaypointsUseCase
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import trucker.library.coroutines.domain.CoroutineScopeUseCase

class RouteCalculationUseCase {

    /**
     * Reads every setting a calculation depends on at the moment it is invoked, so a request
     * reflects the presets current at that call and not those current at construction.
     */
    class BuildCalculationRequest(
        private val loadAvoid: AvoidUseCase.Load,
        private val loadDevToolsSettings: DevToolsSettingsUseCase.Load,
        private val loadRouteType: RouteTypeUseCase.Load,
        private val loadTruckSpec: SelectedPresetUseCase.LoadSelectedSpec,
        private val loadHazMats: HazMatUseCase.Load,
        private val loadGovernedSpeed: GovernedSpeedUseCase.Load,
    ) {

        /**
         * Loads each setting in turn, then packs them with the given waypoints. The hazmat
         * collection becomes a list, and speedLimit is null when no governed speed is loaded;
         * otherwise it is that value wrapped in Speed.
         */
        suspend operator fun invoke(waypoints: List<Waypoint>): RouteCalculationRequest {
            val avoid = loadAvoid(Unit)
            val truckSpec = loadTruckSpec()
            // Hazmats come straight from the repository of loadHazMats, which must be a
            // HazMatFirebaseRepositoryImpl or this line throws ClassCastException.
            val hazMats = (loadHazMats.repository as HazMatFirebaseRepositoryImpl).load()
            val debug = loadDevToolsSettings(Unit)
            val routeType = loadRouteType()
            // Every request built here starts with the NONE fallback.
            val fallback = ErrorFallback.NONE
            return RouteCalculationRequest(
                waypoints = waypoints,
                avoid = avoid,
                devToolsSettings = debug,
                truckSpec = truckSpec,
                routeType = routeType,
                errorFallback = fallback,
                hazMats = hazMats.toList(),
                speedLimit = loadGovernedSpeed()?.let { Speed(it) },
            )
        }
    }

    /**
     * Runs one calculation and returns its progress directly. Unlike
     * CalculateRouteUsingCurrentPresets, it leaves the repository's fallbacks, attempts and
     * latestError as they are and logs no event.
     */
    class Calculate(
        private val repository: RouteCalculationRepository,
        private val buildRequest: BuildCalculationRequest,
    ) {

        suspend operator fun invoke(waypoints: List<Waypoint>): RouteCalculationProgress {
            val request = buildRequest(waypoints)

            // Requires the repository to be RouteCalculationRepositoryImpl; otherwise the cast
            // throws ClassCastException after the request has already been built.
            return (repository as RouteCalculationRepositoryImpl).calculateOnce(request)
        }
    }

    /**
     * Starts a calculation whose outcome is read from the repository's flows rather than returned.
     * Start and StartCalculation call it, and Restart holds it.
     */
    class CalculateRouteUsingCurrentPresets(
        private val routeCalculationRepository: RouteCalculationRepository,
        private val buildRequest: BuildCalculationRequest,
        private val logAnalyticEvent: AnalyticUseCase.LogEvent,
    ) {

        suspend operator fun invoke(waypoints: List<Waypoint>) {
            val request = buildRequest(waypoints)

            // reset the fallback chain and previous attempts before starting a new calculation
            val repository = routeCalculationRepository as RouteCalculationRepositoryImpl
            repository.fallbacks = listOf(ErrorFallback.NONE)
            repository.attempts = emptyList()
            repository.latestError = null
            // The same request object is both calculated and attached to the requested event. The
            // event is logged only after calculation returns, so a calculation that throws logs
            // nothing.
            repository.calculation(request)
            val event = RouteCalculationEvent.RouteCalculationRequestedEvent(request)
            logAnalyticEvent(event)
        }
    }

    /**
     * The paywall gate of the calculation screen: a FORCE subscription state shows the paywall
     * (logged); otherwise the skip is logged.
     */
    class CheckForceSubscribe(
        private val loadSubscribe: RevenueCatUseCase.LoadSubscribe,
        private val launchPaywall: RevenueCatUseCase.LaunchPaywall,
        private val logAnalyticEvent: AnalyticUseCase.LogEvent,
        private val navigation: RouteCalculationNavigation,
    ) {
        suspend operator fun invoke() {
            val forced = loadSubscribe(Unit) == Subscribe.FORCE
            if (forced) {
                // The show event carries true and is logged before the paywall is launched.
                logAnalyticEvent(RouteCalculationEvent.RouteCalculationShowForceEvent(true))
                launchPaywall()
            } else {
                logAnalyticEvent(RouteCalculationEvent.RouteCalculationSkipForceEvent)
            }
        }
    }

    class Load(
        private val repository: RouteCalculationRepository,
    ) : UseCase<Unit, RouteCalculationProgress> {

        /**
         * Returns a one-time snapshot of the current progress; callers that need later changes use
         * Observe instead.
         */
        override fun invoke(input: Unit): RouteCalculationProgress {
            return (repository as RouteCalculationRepositoryImpl).progress.value
        }
    }

    class LogRouteCalculationError(
        val logAnalyticEvent: AnalyticUseCase.LogEvent,
    ) : UseCase<ErrorKind, Unit> {

        /**
         * Wraps the given ErrorKind in an error event and logs it, once per call.
         */
        override fun invoke(error: ErrorKind) {
            val event = RouteCalculationEvent.RouteCalculationErrorEvent(error)
            logAnalyticEvent(event)
        }
    }

    class NavigateToRouteCalculation(
        private val loadSubscribe: RevenueCatUseCase.LoadSubscribe,
        private val launchPaywall: RevenueCatUseCase.LaunchPaywall,
        private val navigation: RouteCalculationNavigation,
    ) {

        /**
         * params is ignored. With FORCE the paywall replaces the navigation, so the calculation
         * screen is not opened, and unlike CheckForceSubscribe no analytic event is logged.
         */
        suspend operator fun invoke(params: Any?) {
            if (loadSubscribe(Unit) == Subscribe.FORCE) {
                launchPaywall()
            } else {
                navigation.toRouteCalculation()
            }
        }
    }

    class Observe(
        private val repository: RouteCalculationRepository,
    ) : UseCase<Unit, StateFlow<RouteCalculationProgress>> {

        override fun invoke(input: Unit): StateFlow<RouteCalculationProgress> {
            // asStateFlow gives callers a read-only view of progress, so only the repository can
            // change it.
            return (repository as RouteCalculationRepositoryImpl).progress.asStateFlow()
        }
    }

    class ObserveCalculate(
        private val repository: RouteCalculationRepository,
    ) : UseCase<Unit, StateFlow<RouteCalculationProgress>> {

        override fun invoke(input: Unit): StateFlow<RouteCalculationProgress> {
            // The calculate flow is separate from progress, though both carry
            // RouteCalculationProgress.
            return (repository as RouteCalculationRepositoryImpl).calculate.asStateFlow()
        }
    }

    class ObserveRouteReportProgress(
        private val repository: RouteCalculationRepository,
    ) : UseCase<Unit, StateFlow<RouteReportProgress>> {

        override fun invoke(input: Unit): StateFlow<RouteReportProgress> {
            // Read-only view of the repository's report progress.
            return (repository as RouteCalculationRepositoryImpl).reportProgress.asStateFlow()
        }
    }

    /**
     * Calculates the given waypoints again from a clean fallback chain, with the current presets:
     * route selection's added waypoint (RouteWaypointUseCase.Add) calls calculateRouteUsingCurrentPresets.
     */
    class Restart(
        val calculateRouteUsingCurrentPresets: CalculateRouteUsingCurrentPresets,
    )

    /**
     * Starts a fresh route. The selected route and itinerary state are cleared, guidance is marked
     * inactive, the waypoints are saved and navigation to the calculation screen is requested.
     */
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

        @JvmName("invokeEntries")
        suspend operator fun invoke(waypoints: List<WaypointEntry>) {
            // The current location entry takes the device position; empty entries drop.
            val location = currentLocation(Unit)?.coordinate
            // For example, [Real(A), CurrentLocation, Empty] becomes [A, current position] when a
            // location is known and [A] when it is not. That list then goes to the Waypoint
            // overload below.
            invoke(waypoints.mapNotNull { entry ->
                when (entry) {
                    is WaypointEntry.Valid.Real -> entry.waypoint
                    WaypointEntry.Valid.CurrentLocation -> location?.let { Waypoint(null, it, WaypointOrigin.CURRENT_LOCATION) }
                    WaypointEntry.Empty -> null
                }
            })
        }

        /**
         * The location is read again here, before the calculation, and the same coordinate is
         * later written to the stored current location. When no location is available, that update
         * is skipped.
         */
        suspend operator fun invoke(waypoints: List<Waypoint>) {
            resetSelectedRoute(Unit)
            val location = currentLocation(Unit)?.coordinate
            // The itinerary resets, the started event and the guidance flag all run only after
            // this suspending call returns.
            calculateRouteUsingCurrentPresets(waypoints)
            resetItinerary.resetItineraryRoute(Unit)
            resetItinerary.resetItineraryHistory(Unit)
            resetItinerary.clearItineraryCandidate(Unit)
            resetItinerary.clearRemainWaypoints(Unit)
            logAnalyticEvent(RouteCalculationEvent.RouteCalculationStartedEvent)
            storeGuidanceActive(false)

            // 1. save all waypoints
            saveWaypoints(loadWaypoints(Unit).map { it.toExternal() })

            // 2. update current location
            location?.let { coordinate ->
                updateCurrentLocation(
                    latitude = coordinate.latitude.degrees,
                    longitude = coordinate.longitude.degrees,
                )
            }

            // 3. move to route calculation
            navigateToRouteCalculation(Unit)
        }
    }

    class StartCalculation(
        private val loadInitialWaypoints: InitialWaypointsUseCase.Load,
        private val loadWaypoints: WaypointUseCase.Load,
        private val saveWaypoints: WaypointRoomUseCase.Store,
        private val navigation: RouteCalculationNavigation,
        private val calculateRouteUsingCurrentPresets: CalculateRouteUsingCurrentPresets,
        private val navigateToRouteCalculation: NavigateToRouteCalculation,
    ) {

        suspend operator fun invoke(coordinate: Coordinate) {
            val initialWaypoints = loadInitialWaypoints(Unit)
            val stored = loadWaypoints(Unit)
            // last() throws NoSuchElementException when no waypoints are stored. The destination's
            // kind decides whether to calculate or to go back.
            val destination = stored.last()

            when (destination) {
                is WaypointEntry.Valid.Real -> {
                    // The stored destination replaces the last initial waypoint: initial [A, B, C]
                    // with destination D gives [A, B, D], and empty initial waypoints give [D].
                    val waypoints = initialWaypoints.dropLast(1) + destination.waypoint
                    calculateRouteUsingCurrentPresets(waypoints)
                    val currents = stored.map { it.toExternal() }
                    saveWaypoints(currents)
                    navigateToRouteCalculation(Unit)
                }

                else -> {
                    // A destination that is the current location or empty ends here, going back
                    // without calculating or saving.
                    navigation.goBack()
                }
            }
        }
    }

    class StartRouteDetailDetermination(
        private val observeProgress: Observe,
        private val determine: RouteDetailUseCase.Determine,
    ) : CoroutineScopeUseCase<Unit> {

        /**
         * Collects in the given scope until that scope is cancelled. Because the progress flow is
         * a StateFlow, a Done already present is stored at once, and each later Done replaces the
         * stored routes. Determine's repository must be a RouteDetailRepositoryImpl, and each call
         * launches another collector.
         */
        override fun invoke(scope: CoroutineScope, identifier: Unit) {
            observeProgress(Unit)
                .filterIsInstance<RouteCalculationProgress.Done>()
                .onEach { (determine.repository as RouteDetailRepositoryImpl).store(it.routes) }
                .launchIn(scope)
        }
    }
}
