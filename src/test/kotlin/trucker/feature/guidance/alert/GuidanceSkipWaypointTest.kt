/*
 * Drives a real HERE Navigator along a calculated four-stop route and checks the skip-waypoint
 * banner's states. setUp starts the app's Koin modules and installs a RoutingEngine and Navigator
 * on the global HereSDKManager with map init finished. The test calculates a route, stores it as
 * the itinerary route and the stops as initial waypoints. It then starts upcoming-maneuver
 * tracking and feeds locations to the navigator. driveOn repeats a fix until the itinerary's
 * candidate equals the navigator's next maneuver, so each step waits for guidance to catch up.
 * Suspending work runs on Dispatchers.Default through await while the test thread turns the
 * Robolectric main looper.
 */
package trucker.feature.guidance.alert

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.google.firebase.FirebaseApp
import com.google.firebase.FirebaseOptions
import com.here.sdk.core.GeoCoordinates
import com.here.sdk.core.GeoMath
import com.here.sdk.core.Location
import com.here.sdk.navigation.Navigator
import com.here.sdk.routing.RoutingEngine
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.java.KoinJavaComponent
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import trucker.app.system.coreModule
import trucker.app.system.dataModule
import trucker.app.system.domainModule
import trucker.app.system.presentationModule
import trucker.common.guidance.here.RouteProgressRepository
import trucker.common.itinerary.data.ItineraryCandidateRepositoryImpl
import trucker.common.itinerary.domain.ItineraryCandidateRepository
import trucker.common.itinerary.domain.ItineraryRouteUseCase
import trucker.common.maps.data.HereSDKManager
import trucker.common.maps.model.Coordinate
import trucker.common.route.data.ManeuverConverter
import trucker.common.maps.model.MapInit
import trucker.common.waypoint.domain.InitialWaypointsUseCase
import trucker.common.waypoint.model.Waypoint
import trucker.common.waypoint.model.WaypointOrigin
import trucker.feature.guidance.alert.presentation.GuidanceSkipWaypointViewModel
import trucker.feature.guidance.domain.UpcomingManeuverUseCase
import trucker.feature.route.calculation.data.RouteCalculationRepositoryImpl
import trucker.feature.route.calculation.domain.RouteCalculationRepository
import trucker.feature.route.calculation.model.ErrorFallback
import trucker.feature.route.calculation.model.RouteCalculationProgress
import trucker.feature.route.calculation.model.RouteCalculationRequest
import trucker.feature.route.settings.model.RouteType

/** The skip-waypoint banner of guidance (the app's modules): driving on, the navigator's maneuvers move the itinerary on, so the banner offers the stop ahead; "keep" hides it, and the destination, offered later, can't be skipped. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class GuidanceSkipWaypointTest {
    private inline fun <reified T : Any> get(): T = KoinJavaComponent.get(T::class.java)
    /**
     * This scope holds the collector and the maneuver tracking started by the test; tearDown
     * cancels it so neither runs into the next test.
     */
    private val scope = CoroutineScope(Dispatchers.Default)

    @Before fun setUp() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        FirebaseApp.clearInstancesForTest()
        FirebaseApp.initializeApp(app, FirebaseOptions.Builder().setApplicationId("1:1:android:1").setApiKey("k").setProjectId("p").build())
        startKoin { androidContext(app); modules(coreModule, dataModule, domainModule, presentationModule) }
        // HereSDKManager keeps global state. Map init is marked finished and an engine and
        // navigator are installed before any calculation or guidance starts.
        HereSDKManager.mapInit.value = MapInit.FINISH
        HereSDKManager.routingEngine = RoutingEngine()
        HereSDKManager.navigator = Navigator()
    }

    @After fun tearDown() {
        // The scope is cancelled before the globals are reset and Koin stops, so its coroutines
        // stop touching them first.
        scope.cancel()
        HereSDKManager.mapInit.value = MapInit.START
        HereSDKManager.routingEngine = null
        HereSDKManager.navigator = null
        stopKoin()
    }

    /** Runs [block] off the main thread while the main looper turns. */
    private fun <T> await(block: suspend () -> T): T {
        // The block runs on Default with a 60 s timeout, while this thread keeps draining the main
        // looper. Work that block posts to the main looper can then finish without a deadlock.
        val result = CoroutineScope(Dispatchers.Default).async { withTimeout(60_000) { block() } }
        while (!result.isCompleted) { ShadowLooper.idleMainLooper(); Thread.sleep(10) }
        // The result has already completed; await only returns it or rethrows its failure,
        // including a timeout.
        return runBlocking { result.await() }
    }

    @Test
    fun theStopAheadCanBeSkippedAndKeepingItHidesItTillTheNextStop() {
        // Four stops, so stops[1] and stops[2] are on-the-way stops and stops[3] is the
        // destination.
        val stops = listOf(41.88 to -87.63, 41.53 to -88.08, 41.35 to -88.84, 41.33 to -89.13)
            .map { (lat, lon) -> Waypoint(null, Coordinate.fromDoubles(lat, lon), WaypointOrigin.POI) }
        val calculation = get<RouteCalculationRepository>() as RouteCalculationRepositoryImpl
        // An eight-field request with only the stops and the FASTEST type set; the other fields
        // are empty, null or NONE.
        calculation.calculation(RouteCalculationRequest(stops, emptySet(), emptySet(), null, RouteType.FASTEST, ErrorFallback.NONE, emptyList(), null))
        // One looper drain lets the calculation's result land. The cast on the next line fails if
        // progress is anything but Done.
        ShadowLooper.idleMainLooper()
        val route = (calculation.progress.value as RouteCalculationProgress.Done).routes.first()
        get<ItineraryRouteUseCase.Store>().invoke(route)
        // Storing the initial waypoints suspends, so it goes through await for the main looper to
        // turn.
        await { get<InitialWaypointsUseCase.Store>().invoke(stops) }
        // guidance hands each next maneuver to the itinerary while the navigator follows the route
        val progress = get<RouteProgressRepository>()
        // Keeps a collector on the progress values for the whole test; driveOn reads their latest
        // value.
        scope.launch { progress.values.collect {} }
        // Tracking runs in the test scope, so cancelling that scope ends it.
        get<UpcomingManeuverUseCase.Track>()(scope, Unit)
        // The navigator follows the same raw route that was stored as the itinerary route.
        val navigator = HereSDKManager.navigator!!.apply { this.route = route.raw.value }
        val candidate = get<ItineraryCandidateRepository>() as ItineraryCandidateRepositoryImpl
        val viewModel = get<GuidanceSkipWaypointViewModel>()
        val maneuvers = get<ManeuverConverter>()
        // Stops are converted to HERE coordinates once, so driveOn can interpolate between
        // neighbouring stops.
        val geo = stops.map { GeoCoordinates(it.coordinate.latitude.degrees, it.coordinate.longitude.degrees) }
        /** Drives [meters] on from stop [index] (a first fix past the stop, as a location engine gives) and waits until guidance has handed the next maneuver to the itinerary. */
        fun driveOn(index: Int, meters: Double) {
            // The fraction is meters / leg length. Stops 0 to 1 are ≈ 54 km apart, so 1000 m gives
            // ≈ 0.019 of the leg. With 0.0 the stop's own coordinate is used and no next stop is
            // read.
            val at = if (meters == 0.0) geo[index] else GeoMath.interpolate(geo[index], geo[index + 1], meters / GeoMath.distance(geo[index], geo[index + 1]))
            // The same fix is fed every 50 ms until the first maneuver in route progress equals
            // the itinerary candidate's value. Only await's 60 s timeout ends a loop that never
            // matches.
            await { while (true) {
                navigator.onLocationUpdated(Location(at))
                val next = progress.values.value?.maneuverProgress?.firstOrNull()?.let { navigator.getManeuver(it.maneuverIndex) }
                if (next != null && candidate.value?.value == maneuvers.toDomain(next)) break
                kotlinx.coroutines.delay(50)
            } }
        }

        // A first fix at the start, then one 1 km on, is a short drive along the first leg.
        driveOn(0, 0.0)
        driveOn(0, 1000.0)
        // The first shown state offers stops[1], the first stop after the start.
        val stop = await { viewModel.states.first { it.panelVisible } }
        // waypointNumber counts from the first stop after the start, so stops[1] is "1".
        assertEquals("1", stop.waypointNumber)
        assertEquals(stops[1].coordinate, stop.waypointItem!!.value.coordinate)
        assertFalse("a stop on the way can be skipped", stop.lastWaypoint)

        // kept: the banner closes, and on past the stop it offers the next one
        viewModel.ignore(stop.waypointItem)
        await { viewModel.states.first { !it.panelVisible } }
        // Fixes 100 m and 1000 m past stops[1] move the itinerary on to the next leg.
        driveOn(1, 100.0)
        driveOn(1, 1000.0)
        val second = await { viewModel.states.first { it.panelVisible } }
        assertEquals(stops[2].coordinate, second.waypointItem!!.value.coordinate)
        driveOn(2, 100.0)
        driveOn(2, 1000.0)
        // The filter also requires a different item than the second offer. A state still showing
        // stops[2] would otherwise satisfy first.
        val destination = await { viewModel.states.first { it.panelVisible && it.waypointItem != second.waypointItem } }
        assertEquals(stops[3].coordinate, destination.waypointItem!!.value.coordinate)
        assertTrue("the destination can't be skipped", destination.lastWaypoint)
    }
}
