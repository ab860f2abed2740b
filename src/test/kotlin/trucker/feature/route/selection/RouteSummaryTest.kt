/*
 * Checks that a calculated route yields a single summary panel showing its length and travel time.
 * setUp starts Firebase, then Koin with the four app modules, then marks the global HereSDKManager
 * as initialized with a new RoutingEngine. tearDown undoes that global state and stops Koin. The
 * test runs in a fixed order: calculate a two-waypoint route through the repository, switch the
 * selected tag to that route, and only then obtain the summary view model and collect its state.
 */
package trucker.feature.route.selection

import android.app.Application
import androidx.lifecycle.viewModelScope
import androidx.test.core.app.ApplicationProvider
import com.google.firebase.FirebaseApp
import com.google.firebase.FirebaseOptions
import com.here.sdk.routing.RoutingEngine
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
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
import trucker.common.maps.data.HereSDKManager
import trucker.common.maps.model.Coordinate
import trucker.common.maps.model.Latitude
import trucker.common.maps.model.Longitude
import trucker.common.maps.model.MapInit
import trucker.common.route.domain.SelectedRouteTagUseCase
import trucker.common.unit.presentation.DistanceFormat
import trucker.common.waypoint.model.Waypoint
import trucker.common.waypoint.model.WaypointOrigin
import trucker.feature.route.calculation.data.RouteCalculationRepositoryImpl
import trucker.feature.route.calculation.domain.RouteCalculationRepository
import trucker.feature.route.calculation.model.ErrorFallback
import trucker.feature.route.calculation.model.RouteCalculationProgress
import trucker.feature.route.calculation.model.RouteCalculationRequest
import trucker.feature.route.selection.presentation.RouteSummaryViewModel
import trucker.feature.route.settings.model.RouteType

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class RouteSummaryTest {
    @Before fun setUp() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        // FirebaseApp.initializeApp throws if a default app already exists in the process, so
        // instances left by an earlier test are cleared first.
        FirebaseApp.clearInstancesForTest()
        FirebaseApp.initializeApp(app, FirebaseOptions.Builder().setApplicationId("1:1:android:1").setApiKey("k").setProjectId("p").build())
        startKoin { androidContext(app); modules(coreModule, dataModule, domainModule, presentationModule) }
        // HereSDKManager is a global object that outlives the Koin context, so its map-init flag
        // and routing engine are set here and reset in tearDown.
        HereSDKManager.mapInit.value = MapInit.FINISH
        HereSDKManager.routingEngine = RoutingEngine()
    }

    /**
     * Resets the HereSDKManager fields before Koin stops, so the next test starts from START with
     * no routing engine.
     */
    @After fun tearDown() {
        HereSDKManager.mapInit.value = MapInit.START
        HereSDKManager.routingEngine = null
        stopKoin()
    }

    /**
     * Builds a POI-origin waypoint with a null first field from plain degrees, wrapping them in
     * Latitude and Longitude.
     */
    private fun waypoint(latitude: Double, longitude: Double) = Waypoint(null, Coordinate(Latitude(latitude), Longitude(longitude)), WaypointOrigin.POI)

    @Test
    fun theSummaryOfACalculatedRouteShowsItsLengthAndDurationPanel() {
        // The cast to the implementation fails with ClassCastException if Koin binds another
        // RouteCalculationRepository.
        val repository = get<RouteCalculationRepository>(RouteCalculationRepository::class.java) as RouteCalculationRepositoryImpl
        // The request has two waypoints, (52.23, 21.01) and (52.41, 16.93), the FASTEST route type
        // and ErrorFallback.NONE; the remaining sets and lists are empty and the nullable fields
        // are null.
        repository.calculation(RouteCalculationRequest(listOf(waypoint(52.23, 21.01), waypoint(52.41, 16.93)), emptySet(), emptySet(), null,
            RouteType.FASTEST, ErrorFallback.NONE, emptyList(), null))
        // Runs pending main-looper work so the calculation can reach Done before progress is read.
        ShadowLooper.idleMainLooper()
        // The cast throws if progress is not Done yet, and single() throws unless exactly one
        // route came back.
        val route = (repository.progress.value as RouteCalculationProgress.Done).routes.single()
        // The selection screen selects the first route (as RouteSelectionTest does with a second)
        get<SelectedRouteTagUseCase.SwitchTo>(SelectedRouteTagUseCase.SwitchTo::class.java).invoke(route.tag)
        // Obtained only after the route is calculated and its tag selected.
        val viewModel = get<RouteSummaryViewModel>(RouteSummaryViewModel::class.java)
        var state: RouteSummaryViewModel.State? = null
        // The collector runs in the view model's own scope and keeps the latest emitted state.
        viewModel.states.onEach { state = it }.launchIn(viewModel.viewModelScope)
        // Polls at most 100 times with 20 ms sleeps, about 2 s, idling the looper each round; if
        // no state arrives, the !! below throws.
        for (i in 0 until 100) { ShadowLooper.idleMainLooper(); if (state != null) break; Thread.sleep(20) }
        val summary = state!!
        assertTrue(summary.panelsVisible)
        val panel = summary.panels.single()
        assertEquals(route.tag, panel.tag)
        // The expected text is the DistanceFormat output's all field wrapped in parentheses.
        assertEquals("(${get<DistanceFormat>(DistanceFormat::class.java).format(route.distance).all})", panel.distance)
        assertTrue(panel.tta.isNotBlank())
        // With one route, the panel reports no next route available, and the selected index is 0.
        assertEquals(false, panel.nextAvailable)
        assertEquals(0, summary.selected)
    }
}
