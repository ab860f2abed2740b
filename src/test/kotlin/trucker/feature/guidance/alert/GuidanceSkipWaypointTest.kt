package trucker.feature.guidance.alert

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
import trucker.common.itinerary.domain.ItineraryHistoryUseCase
import trucker.common.itinerary.domain.ItineraryRouteUseCase
import trucker.common.maps.data.HereSDKManager
import trucker.common.maps.model.Coordinate
import trucker.common.maps.model.MapInit
import trucker.common.waypoint.domain.InitialWaypointsUseCase
import trucker.common.waypoint.model.Waypoint
import trucker.common.waypoint.model.WaypointOrigin
import trucker.feature.guidance.alert.presentation.GuidanceSkipWaypointViewModel
import trucker.feature.route.calculation.data.RouteCalculationRepositoryImpl
import trucker.feature.route.calculation.domain.RouteCalculationRepository
import trucker.feature.route.calculation.model.ErrorFallback
import trucker.feature.route.calculation.model.RouteCalculationProgress
import trucker.feature.route.calculation.model.RouteCalculationRequest
import trucker.feature.route.settings.model.RouteType

/** The skip-waypoint banner of guidance (the app's modules): the stop ahead is offered for skipping, "keep" hides it and the next stop, the destination, can't be skipped. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class GuidanceSkipWaypointTest {
    private inline fun <reified T : Any> get(): T = KoinJavaComponent.get(T::class.java)

    @Before fun setUp() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        FirebaseApp.clearInstancesForTest()
        FirebaseApp.initializeApp(app, FirebaseOptions.Builder().setApplicationId("1:1:android:1").setApiKey("k").setProjectId("p").build())
        startKoin { androidContext(app); modules(coreModule, dataModule, domainModule, presentationModule) }
        HereSDKManager.mapInit.value = MapInit.FINISH
        HereSDKManager.routingEngine = RoutingEngine()
        HereSDKManager.navigator = Navigator()
    }

    @After fun tearDown() {
        HereSDKManager.mapInit.value = MapInit.START
        HereSDKManager.routingEngine = null
        HereSDKManager.navigator = null
        stopKoin()
    }

    /** Runs [block] off the main thread while the main looper turns. */
    private fun <T> await(block: suspend () -> T): T {
        val result = CoroutineScope(Dispatchers.Default).async { withTimeout(60_000) { block() } }
        while (!result.isCompleted) { ShadowLooper.idleMainLooper(); Thread.sleep(10) }
        return runBlocking { result.await() }
    }

    @Test
    fun theStopAheadCanBeSkippedAndKeepingItMovesOnToTheDestination() {
        val stops = listOf(41.88 to -87.63, 41.53 to -88.08, 41.35 to -88.84, 41.33 to -89.13)
            .map { (lat, lon) -> Waypoint(null, Coordinate.fromDoubles(lat, lon), WaypointOrigin.POI) }
        val calculation = get<RouteCalculationRepository>() as RouteCalculationRepositoryImpl
        calculation.calculation(RouteCalculationRequest(stops, emptySet(), emptySet(), null, RouteType.FASTEST, ErrorFallback.NONE, emptyList(), null))
        ShadowLooper.idleMainLooper()
        val route = (calculation.progress.value as RouteCalculationProgress.Done).routes.first()
        get<ItineraryRouteUseCase.Store>().invoke(route)
        await { get<InitialWaypointsUseCase.Store>().invoke(stops) }
        // the navigator follows the route from its start and reports its progress while someone observes it
        val progress = get<RouteProgressRepository>()
        val observer = CoroutineScope(Dispatchers.Default).launch { progress.values.collect {} }
        HereSDKManager.navigator!!.route = route.raw.value
        await { while (progress.values.value == null) { HereSDKManager.navigator!!.onLocationUpdated(Location(GeoCoordinates(41.88, -87.63))); kotlinx.coroutines.delay(50) } }
        // the start is passed (the itinerary goes on two items after the last passed one: stop 2)
        get<ItineraryHistoryUseCase.Update>().invoke(listOf(route.itinerary.first()))

        val viewModel = get<GuidanceSkipWaypointViewModel>()
        val stop = await { viewModel.states.first { it.panelVisible } }
        assertEquals("2", stop.waypointNumber)
        assertEquals(stops[2].coordinate, stop.waypointItem!!.value.coordinate)
        assertFalse("a stop on the way can be skipped", stop.lastWaypoint)

        viewModel.ignore(stop.waypointItem!!)
        val destination = await { viewModel.states.first { it.panelVisible && it.waypointItem != stop.waypointItem } }
        assertEquals(stops[3].coordinate, destination.waypointItem!!.value.coordinate)
        assertTrue("the destination can't be skipped", destination.lastWaypoint)
        observer.cancel()
    }
}
