/*
 * Checks that fine-tuning the route's destination on the map replaces it with the point under the
 * crosshair. All app Koin modules and a Firebase app are started before each test and stopped
 * after. The test saves a two-waypoint route and asks to refine waypoint 1. It waits for the view
 * model to open on that coordinate, then moves the camera and submits. It then polls the waypoint
 * repository until the second entry has become an ADDRESS waypoint at the camera target.
 */
package trucker.feature.place.refinement

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.firebase.FirebaseApp
import com.google.firebase.FirebaseOptions
import kotlinx.coroutines.runBlocking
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
import trucker.common.maps.model.Coordinate
import trucker.common.place.refinement.domain.PlaceUseCase
import trucker.common.place.refinement.model.RefinementSource
import trucker.common.route.definition.domain.RouteDefinitionUseCase
import trucker.common.waypoint.data.WaypointRepositoryImpl
import trucker.common.waypoint.domain.WaypointRepository
import trucker.common.waypoint.model.Waypoint
import trucker.common.waypoint.model.WaypointEntry
import trucker.common.waypoint.model.WaypointOrigin
import trucker.feature.place.refinement.presentation.PlaceRefinementViewModel

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PlaceRefinementTest {
    @Before fun setUp() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        FirebaseApp.clearInstancesForTest()
        FirebaseApp.initializeApp(app, FirebaseOptions.Builder().setApplicationId("1:1:android:1").setApiKey("k").setProjectId("p").build())
        startKoin { androidContext(app); modules(coreModule, dataModule, domainModule, presentationModule) }
    }

    @After fun tearDown() = stopKoin()

    /**
     * Runs the main looper and polls every 100 ms, up to 900 times (about 90 seconds); it returns
     * silently when time runs out, so the assertions after it are what fail.
     */
    private fun waitFor(check: () -> Boolean) {
        for (i in 0 until 900) { ShadowLooper.idleMainLooper(); if (check()) return; Thread.sleep(100) }
    }

    @Test
    fun theDestinationFineTunedOnTheMapMovesToThePointUnderTheCrosshair() {
        val depot = Coordinate.fromDoubles(41.88, -87.63)
        val yard = Coordinate.fromDoubles(39.10, -84.51)
        // Both waypoints are saved with POI origin and no description, so the later change to
        // ADDRESS can only come from the submitted point.
        get<RouteDefinitionUseCase.SetSaved>(RouteDefinitionUseCase.SetSaved::class.java)(listOf(depot, yard).map { Waypoint(null, it, WaypointOrigin.POI) })
        // Index 1 is the yard, the second waypoint; Refine is a suspend call, so it is run
        // blocking.
        runBlocking { get<PlaceUseCase.Refine>(PlaceUseCase.Refine::class.java)(RefinementSource.FineTuneDestination(1, yard)) }

        // the map opens on the destination, the crosshair shown
        val viewModel = get<PlaceRefinementViewModel>(PlaceRefinementViewModel::class.java)
        waitFor { viewModel.last().sourceCoordinate != null }
        assertEquals(39.10, viewModel.last().sourceCoordinate!!.latitude, 1e-9)
        assertEquals(-84.51, viewModel.last().sourceCoordinate!!.longitude, 1e-9)
        assertEquals(true, viewModel.last().crosshairVisible)

        // the map is moved a little and the point is applied: the destination is replaced by it
        viewModel.updateCameraState(CameraPosition(LatLng(39.11, -84.52), 18f, 0f, 0f))
        runBlocking { viewModel.submitLocation() }
        val waypoints = (get<WaypointRepository>(WaypointRepository::class.java) as WaypointRepositoryImpl).values
        // The safe cast yields null for any entry that is not Valid.Real, so the check stays false
        // until entry 1 is a real waypoint with ADDRESS origin.
        waitFor { (waypoints.value.getOrNull(1) as? WaypointEntry.Valid.Real)?.waypoint?.origin == WaypointOrigin.ADDRESS }
        // Every entry is cast to Valid.Real, so any other entry kind here ends the test with a
        // ClassCastException.
        val entries = waypoints.value.map { (it as WaypointEntry.Valid.Real).waypoint }
        // The depot keeps its coordinate and POI origin; only the destination changes.
        assertEquals(listOf(depot, Coordinate.fromDoubles(39.11, -84.52)), entries.map { it.coordinate })
        assertEquals(listOf(WaypointOrigin.POI, WaypointOrigin.ADDRESS), entries.map { it.origin })
    }
}
