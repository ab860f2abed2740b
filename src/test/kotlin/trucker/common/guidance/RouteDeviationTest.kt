/*
 * Tests leaving a guided route in two ways. The first test runs end to end with a real HERE
 * Navigator and RoutingEngine placed on HereSDKManager inside the full app Koin graph. It
 * calculates a route between two fixed coordinates, selects tag A, starts guidance, and then feeds
 * the navigator one location far off the route. It expects a RETURN_TO_ROUTE action and then a new
 * guided route starting at the vehicle. The second test drives RouteDeviationTracker directly with
 * distances, speeds, bearings and nanosecond timestamps to walk its attempt counter through to a
 * recalculation and a reset.
 */
package trucker.common.guidance

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.google.firebase.FirebaseApp
import com.google.firebase.FirebaseOptions
import com.here.sdk.core.GeoCoordinates
import com.here.sdk.core.Location
import com.here.sdk.navigation.Navigator
import com.here.sdk.routing.RoutingEngine
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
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
import trucker.common.guidance.data.GuidanceRepositoryImpl
import trucker.common.guidance.data.RouteDeviationTracker
import trucker.common.guidance.domain.GuidanceRepository
import trucker.common.guidance.model.DeviationAction
import trucker.common.maps.data.HereSDKManager
import trucker.common.maps.model.Coordinate
import trucker.common.maps.model.Latitude
import trucker.common.maps.model.Longitude
import trucker.common.maps.model.MapInit
import trucker.common.route.domain.SelectedRouteTagUseCase
import trucker.common.route.model.Route
import trucker.common.waypoint.model.Waypoint
import trucker.common.waypoint.model.WaypointOrigin
import trucker.feature.guidance.domain.GuidanceUseCase
import trucker.feature.route.calculation.data.RouteCalculationRepositoryImpl
import trucker.feature.route.calculation.domain.RouteCalculationRepository
import trucker.feature.route.calculation.model.ErrorFallback
import trucker.feature.route.calculation.model.RouteCalculationRequest
import trucker.feature.route.selection.di.routeSelectionModule
import trucker.feature.route.settings.model.RouteType

/** Leaving the guided route: the navigator's deviation reports lead back to the route, then to a full recalculation. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class RouteDeviationTest {
    /**
     * Work launched here runs on the Robolectric main thread, starting inline when possible, so
     * idle() stepping the main looper advances it.
     */
    private val scope = CoroutineScope(Dispatchers.Main.immediate)

    /**
     * A reified wrapper around KoinJavaComponent.get, so the calls below need no class argument.
     */
    private inline fun <reified T : Any> get(): T = KoinJavaComponent.get(T::class.java)

    /**
     * Set only by the first test, once it has started Koin and put real SDK objects on
     * HereSDKManager. The tracker test does neither, so tearDown skips that cleanup for it.
     */
    private var guided = false

    @After fun tearDown() {
        // The scope is cancelled before the SDK objects are cleared, so guidance coroutines stop
        // before the engine and navigator they use are gone.
        scope.cancel()
        if (!guided) return
        // HereSDKManager state outlives the test, so the map state, engine, navigator and
        // readiness flag go back to their starting values.
        HereSDKManager.mapInit.value = MapInit.START
        HereSDKManager.routingEngine = null
        HereSDKManager.navigator = null
        HereSDKManager.navigationReady.value = false
        stopKoin()
    }

    /**
     * Returns true as soon as the condition holds after a looper pass, or the condition's own
     * result once the 90 s wall-clock deadline passes. idleMainLooper() runs only the tasks
     * already due and does not move the clock.
     */
    private fun idle(until: () -> Boolean): Boolean {
        val deadline = System.currentTimeMillis() + 90_000
        while (System.currentTimeMillis() < deadline) { ShadowLooper.idleMainLooper(); if (until()) return true; Thread.sleep(20) }
        return until()
    }

    @Test
    fun aVehicleOffTheGuidedRouteIsGuidedBackFromWhereItIs() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        FirebaseApp.clearInstancesForTest()
        FirebaseApp.initializeApp(app, FirebaseOptions.Builder().setApplicationId("1:1:android:1").setApiKey("k").setProjectId("p").build())
        startKoin { androidContext(app); modules(coreModule, dataModule, domainModule, presentationModule, routeSelectionModule) }
        val navigator = Navigator()
        guided = true
        // The engine, navigator and FINISH map state are set before the route calculation and
        // guidance start below, which run against whatever HereSDKManager holds.
        HereSDKManager.mapInit.value = MapInit.FINISH
        HereSDKManager.routingEngine = RoutingEngine()
        HereSDKManager.navigator = navigator
        // runBlocking waits for the calculation to return before route tag A is selected.
        runBlocking {
            (get<RouteCalculationRepository>() as RouteCalculationRepositoryImpl).calculation(RouteCalculationRequest(listOf(
                Waypoint(null, Coordinate(Latitude(52.23), Longitude(21.01)), WaypointOrigin.POI), Waypoint(null, Coordinate(Latitude(52.41), Longitude(16.93)), WaypointOrigin.POI)),
                emptySet(), emptySet(), null, RouteType.FASTEST, ErrorFallback.NONE, emptyList(), null))
        }
        get<SelectedRouteTagUseCase.SwitchTo>().invoke(Route.Tag.A)
        // Start launches into scope and returns at once. The guided route and the navigator's
        // route appear later, which is why idle waits for both.
        get<GuidanceUseCase.Start>()(scope, Unit)
        val repository = get<GuidanceRepository>() as GuidanceRepositoryImpl
        assertTrue(idle { repository.guidedRoute.value != null && navigator.route != null })
        // The first route object is kept so the wait below can detect a replacement by identity.
        val first = repository.guidedRoute.value!!

        // 2 km north of the route, driving
        val onRoute = navigator.route!!.geometry.vertices[20]
        // 0.018 degrees of latitude is about 2 km, since one degree is about 111 km and 0.018 ×
        // 111 ≈ 2.0. A speed of 20 m/s means the vehicle is moving, and a bearing of 270 points
        // west.
        val off = Location(GeoCoordinates(onRoute.latitude + 0.018, onRoute.longitude)).apply { speedInMetersPerSecond = 20.0; bearingInDegrees = 270.0 }
        navigator.onLocationUpdated(off)
        // The action is in the replay cache as soon as onLocationUpdated returns, with no looper
        // step in between, and single() requires it to be the only action.
        assertEquals(DeviationAction.RETURN_TO_ROUTE, repository.deviationActions.replayCache.single())
        // !== compares identity, so the wait ends only when a different route object replaces the
        // first.
        assertTrue(idle { repository.guidedRoute.value !== first && repository.guidedRoute.value != null })
        val back = repository.guidedRoute.value!!.path.first()
        // The new route starts at the off-route position to within 1e-6 degrees, which means it
        // leads back from where the vehicle is.
        assertEquals(onRoute.latitude + 0.018, back.latitude.degrees, 1e-6)
        // Once the return route is in place, the return-to-route session holds no pending request.
        assertNull(repository.returnToRouteSession.request)
    }

    @Test
    fun returnAttemptsNeedTheVehicleFartherOrTurnedAndEndInARecalculation() {
        val tracker = RouteDeviationTracker(RouteDeviationTracker.Config.DEFAULT)
        // Timestamps are in nanoseconds, so each step below is one second later than the last.
        val second = 1_000_000_000L
        // Under 30 m nothing is done
        assertNull(tracker.onDeviation(20.0, 20.0, 0.0, 0))
        // At 100 m the first attempt starts at once, making one attempt so far.
        assertEquals(DeviationAction.RETURN_TO_ROUTE, tracker.onDeviation(100.0, 20.0, 0.0, 0))
        // Not farther and not turned, or standing: the attempt goes on
        assertNull(tracker.onDeviation(120.0, 20.0, 10.0, second))
        assertNull(tracker.onDeviation(500.0, 1.0, 0.0, 2 * second))
        // 160 m is far enough beyond the last attempt's 100 m to count, giving attempt 2.
        assertEquals(DeviationAction.RETURN_TO_ROUTE, tracker.onDeviation(160.0, 20.0, 0.0, 3 * second))
        // The same 160 m with the heading swung from 0 to 180 degrees counts as turned, giving
        // attempt 3.
        assertEquals(DeviationAction.RETURN_TO_ROUTE, tracker.onDeviation(160.0, 20.0, 180.0, 4 * second))
        // The three attempts used up, the next one recalculates, and then nothing more until it is reset
        assertEquals(DeviationAction.RECALCULATE, tracker.onDeviation(260.0, 20.0, 180.0, 5 * second))
        assertEquals(RouteDeviationTracker.State.NEEDS_FULL_RECALCULATION, tracker.states.value)
        assertNull(tracker.onDeviation(900.0, 20.0, 0.0, 6 * second))
        // Five quiet seconds mean the vehicle was back on the route: a new deviation starts over
        assertEquals(DeviationAction.RETURN_TO_ROUTE, tracker.onDeviation(900.0, 20.0, 0.0, 11 * second))
        // The last report came at 6 s, and 11 − 6 = 5 quiet seconds reset the tracker, so this
        // RETURN_TO_ROUTE is counted as attempt 1 again.
        assertEquals(1, tracker.returnAttempts)
    }
}
