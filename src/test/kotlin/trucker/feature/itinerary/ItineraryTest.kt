/*
 * Calculates a two-point route with a real routing engine, stores it as the itinerary route and
 * checks the rows ItineraryViewModel builds from it. Setup starts the app's Koin graph, marks the
 * map as initialised and installs a routing engine on HereSDKManager. tearDown restores both,
 * since that manager keeps them across tests. The test narrows the rows to waypoint items and
 * compares their labels, coordinates and first-or-last flags.
 */
package trucker.feature.itinerary

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.google.firebase.FirebaseApp
import com.google.firebase.FirebaseOptions
import com.here.sdk.routing.RoutingEngine
import com.truckersreport.hammer.R
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.java.KoinJavaComponent.get
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import trucker.app.system.coreModule
import trucker.app.system.dataModule
import trucker.app.system.domainModule
import trucker.app.system.presentationModule
import trucker.common.itinerary.domain.ItineraryRouteUseCase
import trucker.common.maps.data.HereSDKManager
import trucker.common.maps.model.Coordinate
import trucker.common.maps.model.MapInit
import trucker.common.waypoint.model.Waypoint
import trucker.common.waypoint.model.WaypointOrigin
import trucker.feature.itinerary.presentation.ItineraryViewModel
import trucker.feature.route.calculation.data.RouteCalculationRepositoryImpl
import trucker.feature.route.calculation.domain.RouteCalculationRepository
import trucker.feature.route.calculation.model.ErrorFallback
import trucker.feature.route.calculation.model.RouteCalculationProgress
import trucker.feature.route.calculation.model.RouteCalculationRequest
import trucker.feature.route.settings.model.RouteType

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ItineraryTest {
    @Before fun setUp() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        FirebaseApp.clearInstancesForTest()
        FirebaseApp.initializeApp(app, FirebaseOptions.Builder().setApplicationId("1:1:android:1").setApiKey("k").setProjectId("p").build())
        startKoin { androidContext(app); modules(coreModule, dataModule, domainModule, presentationModule) }
        // Both values sit on HereSDKManager outside the graph, so they are set before the test
        // body asks for a route and reset in tearDown.
        HereSDKManager.mapInit.value = MapInit.FINISH
        HereSDKManager.routingEngine = RoutingEngine()
    }

    @After fun tearDown() {
        HereSDKManager.mapInit.value = MapInit.START
        HereSDKManager.routingEngine = null
        stopKoin()
    }

    @Test
    fun theItineraryListsTheRoutesWaypointsFromStartToDestination() {
        val from = Coordinate.fromDoubles(52.23, 21.01)
        val to = Coordinate.fromDoubles(52.41, 16.93)
        val repository = get<RouteCalculationRepository>(RouteCalculationRepository::class.java) as RouteCalculationRepositoryImpl
        // A fastest-route request with just the two waypoints, and empty or null values for the
        // remaining options.
        repository.calculation(RouteCalculationRequest(listOf(Waypoint(null, from, WaypointOrigin.POI), Waypoint(null, to, WaypointOrigin.POI)),
            emptySet(), emptySet(), null, RouteType.FASTEST, ErrorFallback.NONE, emptyList(), null))
        // A single idle of the main looper is expected to leave the progress at Done. The cast and
        // single() fail the test if it is still running or produced more than one route.
        ShadowLooper.idleMainLooper()
        val route = (repository.progress.value as RouteCalculationProgress.Done).routes.single()
        // The route is stored before the view model is fetched, so its rows can come from this
        // route.
        get<ItineraryRouteUseCase.Store>(ItineraryRouteUseCase.Store::class.java).invoke(route)

        val viewModel = get<ItineraryViewModel>(ItineraryViewModel::class.java)
        // Waits up to 90 s for the rows to become non-empty.
        val rows = runBlocking { withTimeout(90000) { viewModel.states.first { it.rows.isNotEmpty() } } }.rows
        val waypoints = rows.filterIsInstance<ItineraryViewModel.State.Row.WaypointItem>()
        // Only waypoint rows are compared. The start and destination must keep their order and
        // requested coordinates, and each must be flagged first or last.
        assertEquals(listOf(R.string.waypoint_type_from, R.string.waypoint_type_destination), waypoints.map { it.type })
        assertEquals(listOf(from, to), waypoints.map { it.coordinate })
        assertEquals(listOf(true, true), waypoints.map { it.firstOrLast })
    }
}
