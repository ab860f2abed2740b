/*
 * Manages turn-by-turn guidance on top of the HERE SDK navigators held by HereSDKManager.
 * Switching to a route publishes it on guidedRoute, starts dynamic routing and installs a
 * deviation listener. Better routes found by dynamic routing are converted with currentWaypoints
 * and offered on alternativeRoute. Deviations go through a tracker, are published on
 * deviationActions and may lead to a return-to-route calculation that switches guidance again. Map
 * locks are replayed on locks and turned into a camera behavior. The SDK calls are skipped until
 * the map init is finished, but the flows are still updated.
 */
package trucker.common.guidance.data

import trucker.library.logging.ViewTree
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.here.sdk.mapview.MapMeasure
import com.here.sdk.navigation.CameraBehavior
import com.here.sdk.navigation.DynamicCameraBehavior
import com.here.sdk.navigation.FixedCameraBehavior
import com.here.sdk.navigation.Navigator
import com.here.sdk.navigation.RouteDeviation
import com.here.sdk.navigation.SpeedBasedCameraBehavior
import com.here.sdk.routing.CalculateTrafficOnRouteCallback
import com.here.sdk.routing.RoutingError
import com.here.sdk.routing.Waypoint
import com.here.sdk.trafficawarenavigation.DynamicRoutingListener
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.serialization.json.Json
import org.threeten.bp.Duration
import org.threeten.bp.Instant
import trucker.common.analytic.data.FirebaseAnalyticLogger
import trucker.common.config.domain.RemoteConfigRepository
import trucker.common.guidance.domain.GuidanceRepository
import trucker.common.guidance.here.RouteProgressRepository
import trucker.common.guidance.model.AlternativeRoute
import trucker.common.guidance.model.DeviationAction
import trucker.common.guidance.model.MapLock
import trucker.common.guidance.model.MapLock.Position.Orientation
import trucker.common.guidance.model.MapLock.Position.Tilt
import trucker.common.guidance.model.MapLock.Position.Zoom
import trucker.common.maps.data.HereSDKManager
import trucker.common.route.data.AnalyticRouteTransformer.AnalyticRoute
import trucker.common.route.data.RouteConverter
import trucker.common.route.data.RouteDetailConverter
import trucker.common.route.model.Route
import trucker.common.unit.model.Distance
import trucker.common.unit.model.StartTime
import trucker.common.upcoming.poi.domain.UpcomingPoiRepository
import java.util.Collections

class GuidanceRepositoryImpl(
    private val routeConverter: RouteConverter,

    val routeDetailConverter: RouteDetailConverter,

    private val logger: FirebaseAnalyticLogger,

    private val truckSpecConverter: TruckSpecTrackingConverter,

    val routeProgressRepository: RouteProgressRepository,

    private val remoteConfig: RemoteConfigRepository,

    private val upcomingPoiRepository: UpcomingPoiRepository
) : GuidanceRepository {

    var upcomingPoisJob: Job? = null

    override var preferFastestOnDeviation = true

    private val firebaseCrashlytics by lazy { FirebaseCrashlytics.getInstance() }

    /**
     * With replay 1 a new collector gets the latest lock at once. The extra slot and DROP_OLDEST
     * mean tryEmit never fails, and a slow collector loses older locks rather than blocking the
     * emitter.
     */
    override val locks = MutableSharedFlow<MapLock>(
        replay = 1,
        extraBufferCapacity = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )

    /**
     * The route currently guiding the user.
     */
    override val guidedRoute = MutableStateFlow<Route?>(null)

    /**
     * The selected route that guidance was last started on.
     */
    var startedOn: Route? = null

    /**
     * Uses the same buffer setup as locks, so the last offered alternative is replayed to late
     * collectors.
     */
    override val alternativeRoute = MutableSharedFlow<AlternativeRoute>(
        replay = 1,
        extraBufferCapacity = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )

    /**
     * Waypoints given to the converter for every SDK route turned into a domain Route, including
     * alternatives and return-to-route results.
     */
    override val currentWaypoints = MutableStateFlow<List<trucker.common.waypoint.model.Waypoint>>(emptyList())

    /**
     * Started for the raw route in switchToInternal, so it reports on whichever route is being
     * guided.
     */
    private val dynamicRoutingListener = object : DynamicRoutingListener {
        override fun onBetterRouteFound(
            newRoute: com.here.sdk.routing.Route,
            etaDifferenceInSeconds: Int,
            distanceDifferenceInMeters: Int
        ) {
            // The ETA difference keeps its sign, so -90 seconds becomes a negative Duration.
            alternativeRoute.tryEmit(
                AlternativeRoute.Available(
                    convert(newRoute),
                    Duration.ofSeconds(etaDifferenceInSeconds.toLong()),
                    // A shorter route gives a negative difference; the distance is its size.
                    Distance(Math.abs(distanceDifferenceInMeters))
                )
            )
        }

        override fun onRoutingError(routingError: RoutingError) {
            // Being offline, timeouts, an unreachable server and cancellations are dropped
            // silently; any other error is logged.
            if (routingError !in expectedRoutingErrors) {
                ViewTree.logFirebase(null, IllegalStateException("dynamicRouting failed: $routingError"))
            }
        }
    }

    /**
     * Traffic is applied to both navigators only when there is no error and a result. An expected
     * error is neither logged nor applied.
     */
    private val trafficOnRouteCallback = CalculateTrafficOnRouteCallback { routingError, trafficOnRoute ->
        if (routingError != null && routingError !in expectedRoutingErrors) {
            ViewTree.logFirebase(null, IllegalStateException("calculateTrafficOnRoute failed: $routingError"))
        }
        if (routingError == null && trafficOnRoute != null) {
            HereSDKManager.navigator?.setTrafficOnRoute(trafficOnRoute)
            HereSDKManager.visualNavigator?.setTrafficOnRoute(trafficOnRoute)
        }
    }

    /**
     * Created with the default config on first use, which is the first deviation seen.
     */
    val deviationTracker: RouteDeviationTracker by lazy { RouteDeviationTracker(RouteDeviationTracker.Config.DEFAULT) }

    /**
     * Holds the pending return-to-route request; callbacks compare against it by identity to drop
     * stale results.
     */
    val returnToRouteSession = ReturnToRouteSession()

    /**
     * Same replay and drop-oldest setup, so the latest deviation action is replayed to new
     * collectors.
     */
    val deviationActions = MutableSharedFlow<DeviationAction>(
        replay = 1,
        extraBufferCapacity = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )

    /**
     * Clearing the request makes any callback still outstanding for it return early. Null errors
     * mean that engine was missing or never tried.
     */
    fun abortReturnToRoute(onlineError: RoutingError?, offlineError: RoutingError?) {
        returnToRouteSession.request = null
        ViewTree.logFirebase(
            null,
            IllegalStateException("returnToRoute failed (onlineError=$onlineError, offlineError=$offlineError)")
        )
    }

    // TODO: improve to a call that can be awaited
    override fun calculateTrafficOnRoute(lastTraveledSectionIndex: Int, traveledDistanceOnLastSectionInMeters: Int) {
        // providing for guided route only
        guidedRoute.value?.let { route ->
            if (HereSDKManager.isMapInitFinished()) {
                // The result arrives later in trafficOnRouteCallback. Nothing happens with no
                // guided route, before map init, or without a routing engine.
                HereSDKManager.routingEngine?.calculateTrafficOnRoute(
                    route.raw.value,
                    lastTraveledSectionIndex,
                    traveledDistanceOnLastSectionInMeters,
                    trafficOnRouteCallback
                )
            }
        }
    }

    /**
     * The waypoint list is copied and wrapped so the converter cannot change it. single() throws
     * unless the converter returns exactly one result.
     */
    fun convert(route: com.here.sdk.routing.Route): Route {
        val waypoints = Collections.unmodifiableList(currentWaypoints.value.map { it })
        val input = RouteConverter.Input(listOf(route), waypoints)
        return routeConverter.toDomain(input).single() as Route
    }

    /**
     * Order matters: waypoints are set before guidedRoute changes, and any pending return-to-route
     * is cleared before the navigators get the new route.
     */
    fun switchToInternal(route: Route) {
        val analyticRoute = Json.encodeToString(
            AnalyticRoute.serializer(),
            AnalyticRoute(
                route.tag.name,
                route.distance.meters,
                route.tta.duration.seconds,
                route.trafficDelay.duration.seconds
            )
        )
        logger.logEvent("GUIDANCE_SWITCH_TO_ROUTE", mapOf("route" to analyticRoute))
        // Alternatives found later are converted with the waypoints of this route.
        currentWaypoints.value = route.originalWaypoints

        // Copies every field except the start time, which is reset to now so it marks the moment
        // guidance switched.
        guidedRoute.value = Route(
            StartTime(Instant.now()),
            route.tag,
            route.distance,
            route.tta,
            route.trafficDelay,
            route.raw,
            route.path,
            route.originalWaypoints,
            route.itinerary,
            route.eta
        )

        val rawRoute = route.raw.value
        // Makes late callbacks from an earlier deviation ignore their result instead of switching
        // again.
        returnToRouteSession.request = null
        if (HereSDKManager.isMapInitFinished()) {
            // These breadcrumbs bracket each SDK call, so a crash report shows which step was
            // reached.
            firebaseCrashlytics.log("switchTo: dynamicRoutingEngine.start begin sections=${rawRoute.sections.size}")
            HereSDKManager.dynamicRoutingEngine?.start(rawRoute, dynamicRoutingListener)
            firebaseCrashlytics.log("switchTo: setRoute begin")
            setRoute(rawRoute)
            firebaseCrashlytics.log("switchTo: setRouteDeviation begin")
            // The listener is replaced on every switch and captures the navigator it was installed
            // on.
            HereSDKManager.navigator?.let { navigator ->
                navigator.setRouteDeviationListener { routeDeviation ->
                    onRouteDeviation(navigator, routeDeviation)
                }
            }
            firebaseCrashlytics.log("switchTo: end")
        }
        // Set even when map init is not finished and no SDK call was made.
        HereSDKManager.navigationReady.value = true
    }

    override fun switchTo(route: Route) = switchToInternal(route)

    /**
     * Asks the tracker what the deviation calls for and publishes it. A return to the route is
     * calculated here, online first and offline when that fails; a full recalculation is left to
     * the collectors of deviationActions.
     */
    private fun onRouteDeviation(navigator: Navigator, routeDeviation: RouteDeviation) {
        // The raw location, not the map-matched one, supplies speed, bearing and coordinates.
        val location = routeDeviation.currentLocation.originalLocation
        // A null action means the tracker wants nothing done. System.nanoTime gives a monotonic
        // timestamp for its timing.
        val action = deviationTracker.onDeviation(
            routeDeviation.distanceFromRouteInMeters,
            location.speedInMetersPerSecond,
            location.bearingInDegrees,
            System.nanoTime()
        ) ?: return
        // Every action is published, including RETURN_TO_ROUTE, before any calculation starts.
        deviationActions.tryEmit(action)
        if (action != DeviationAction.RETURN_TO_ROUTE) return
        val visualRoute = navigator.route ?: return
        val startingPoint = Waypoint(location.coordinates)
        // Each request gets the next generation number and becomes the pending one; a newer
        // deviation replaces it, so older callbacks fail the identity check.
        val request = ReturnToRouteRequest(visualRoute, startingPoint, routeDeviation, ++returnToRouteSession.generation)
        returnToRouteSession.request = request
        // Without an online engine nothing is calculated and the attempt is logged with both
        // errors null.
        val online = HereSDKManager.routingEngine ?: return abortReturnToRoute(null, null)
        online.returnToRoute(
            visualRoute, startingPoint, routeDeviation.lastTraveledSectionIndex,
            routeDeviation.traveledDistanceOnLastSectionInMeters
        ) { onlineError, routes ->
            if (returnToRouteSession.request !== request) return@returnToRoute
            val route = routes?.firstOrNull()
            // Only the first returned route is used.
            if (onlineError == null && route != null) return@returnToRoute returnToRoute(route)
            // The offline attempt reuses the same start point and progress; the online error is
            // kept so both appear in the log.
            val offline = HereSDKManager.offlineRoutingEngine ?: return@returnToRoute abortReturnToRoute(onlineError, null)
            offline.returnToRoute(
                visualRoute, startingPoint, routeDeviation.lastTraveledSectionIndex,
                routeDeviation.traveledDistanceOnLastSectionInMeters
            ) { offlineError, offlineRoutes ->
                if (returnToRouteSession.request !== request) return@returnToRoute
                // Also taken when offline returns no routes without an error; then the abort logs
                // a null offline error.
                val offlineRoute = offlineRoutes?.firstOrNull()
                if (offlineError == null && offlineRoute != null) returnToRoute(offlineRoute)
                else abortReturnToRoute(onlineError, offlineError)
            }
        }
    }

    /** Guides on along the calculated way back to the route. */
    private fun returnToRoute(route: com.here.sdk.routing.Route) {
        returnToRouteSession.request = null
        // The new route is converted with the current waypoints and guided like any switch,
        // restarting dynamic routing and the deviation listener.
        switchToInternal(convert(route))
    }

    override fun updateMapLock(lock: MapLock) {
        // Emitted before the map init check, so collectors see the lock even while the camera
        // cannot be changed.
        locks.tryEmit(lock)
        if (HereSDKManager.isMapInitFinished()) {
            val visualNavigator = HereSDKManager.visualNavigator ?: return
            // Position locks map as follows: not NORTH with neither zoom nor tilt CUSTOM gives
            // dynamic; not NORTH with zoom not CUSTOM and tilt CUSTOM gives speed-based; a CUSTOM
            // zoom or NORTH orientation gives fixed. Any other lock gives null.
            val behavior: CameraBehavior? = if (lock is MapLock.Position) {
                val tilt = lock.tilt
                val zoom = lock.zoom
                val orientation = lock.orientation
                if (orientation != Orientation.NORTH && zoom != Zoom.CUSTOM && tilt != Tilt.CUSTOM) {
                    DynamicCameraBehavior()
                } else {
                    val outlook = HereSDKManager.outlookValues.value
                    if (zoom != Zoom.CUSTOM && orientation != Orientation.NORTH) {
                        val speedBehavior = SpeedBasedCameraBehavior()
                        var profile = speedBehavior.profile
                        // An empty profile is replaced by the default 3D profile. Every entry then
                        // gets the outlook tilt, so the speed steps change zoom but share one
                        // tilt.
                        if (profile.isEmpty()) {
                            profile = SpeedBasedCameraBehavior.default3DProfile()
                        }
                        profile.forEach { it.tiltInDegrees = outlook.tilt.angle }
                        speedBehavior.profile = profile
                        speedBehavior
                    } else {
                        val fixedBehavior = FixedCameraBehavior()
                        if (tilt == Tilt.CUSTOM) {
                            fixedBehavior.setCameraTiltInDegrees(outlook.tilt.angle)
                        }
                        // The fixed camera always takes the outlook zoom level, even when the
                        // lock's zoom is not CUSTOM, such as a NORTH lock.
                        fixedBehavior.setZoom(MapMeasure(MapMeasure.Kind.ZOOM_LEVEL, outlook.zoomLevel.value))
                        if (orientation == Orientation.NORTH) {
                            // face north
                            fixedBehavior.setCameraBearingInDegrees(0.0)
                        }
                        fixedBehavior
                    }
                }
            } else {
                null
            }
            // A null behavior clears any camera behavior set earlier.
            visualNavigator.cameraBehavior = behavior
        }
    }

    /**
     * Compared by identity in the callbacks, so even two equal requests count as different.
     */
    data class ReturnToRouteRequest(
        val visualRoute: com.here.sdk.routing.Route,
        val newStartingPoint: Waypoint,
        val routeDeviation: RouteDeviation,
        val generation: Int
    )

    companion object {
        /**
         * error codes of routing calculations that are expected to be reported
         * with discretion
         */
        val expectedRoutingErrors = setOf(
            RoutingError.OFFLINE,
            RoutingError.TIMED_OUT,
            RoutingError.SERVER_UNREACHABLE,
            RoutingError.OPERATION_CANCELLED
        )

        /**
         * A null route clears both navigators without logging. The log fires only when a real
         * route has no navigator to receive it.
         */
        fun setRoute(route: com.here.sdk.routing.Route?) {
            if (route != null && HereSDKManager.navigator == null && HereSDKManager.visualNavigator == null) {
                ViewTree.logFirebase(null, IllegalStateException("setRoute called with no navigators"))
            }
            HereSDKManager.navigator?.setRoute(route)
            HereSDKManager.visualNavigator?.setRoute(route)
        }
    }
}
