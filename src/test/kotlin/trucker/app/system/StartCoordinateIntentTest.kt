/*
 * Checks that a coordinate from a view intent replaces a saved route. The test first saves a
 * two-stop route, which opens route definition, and moves to Discover. It then stores intent
 * parameters and runs the suspending navigate step. Last, it reads the waypoint repository's
 * current values and the route definition fragment's view-model state to confirm the route now
 * runs from the current location to the intent's point only. The repository is cast to its
 * implementation so its values flow can be read directly.
 */
package trucker.app.system

import android.content.Intent
import com.truckersreport.hammer.R
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.koin.java.KoinJavaComponent.get
import org.robolectric.RobolectricTestRunner
import trucker.common.maps.model.Coordinate
import trucker.common.route.definition.domain.RouteDefinitionUseCase
import trucker.common.waypoint.data.WaypointRepositoryImpl
import trucker.common.waypoint.domain.WaypointRepository
import trucker.common.waypoint.model.Waypoint
import trucker.common.waypoint.model.WaypointEntry
import trucker.common.waypoint.model.WaypointOrigin
import trucker.feature.route.definition.presentation.RouteDefinitionViewModel.State.Row
import trucker.feature.route.definition.system.RouteDefinitionFragment
import trucker.library.intent.params.domain.IntentParamsUseCase
import trucker.library.intent.params.model.AppStartIntentParams

/** An ACTION_VIEW intent's coordinate, once the running app processes it (SetIntentGlobal), replaces the current route: route definition opens from the current location to that point. */
@RunWith(RobolectricTestRunner::class)
class StartCoordinateIntentTest {
    @After fun tearDown() { stopKoin() }

    @Test
    fun aViewedCoordinateReplacesTheRouteInRouteDefinition() {
        val app = StartedApp(180_000)
        val host = app.host
        // Both saved stops have POI origin, so an EXTERNAL origin found later can only come from
        // the intent.
        val existing = listOf(Coordinate.fromDoubles(41.88, -87.63), Coordinate.fromDoubles(39.10, -84.51)).map { Waypoint(null, it, WaypointOrigin.POI) }
        get<RouteDefinitionUseCase.SetSaved>(RouteDefinitionUseCase.SetSaved::class.java)(existing)
        app.waitFor("route definition") { host.navController.currentDestination?.id == R.id.routeDefinitionFragment }
        // Leaving route definition first means the later arrival there is caused by the intent,
        // not by the earlier SetSaved.
        host.navController.navigate(R.id.discoverFragment)
        app.waitFor("Explore") { host.navController.currentDestination?.id == R.id.discoverFragment }

        val point = Coordinate.fromDoubles(40.44, -80.0)
        // Of the parameters, this test relies on the ACTION_VIEW action and the point as
        // coordinate.
        get<IntentParamsUseCase.SaveParams>(IntentParamsUseCase.SaveParams::class.java).invoke(AppStartIntentParams(Intent.ACTION_VIEW, "", point, "", null, null))
        runBlocking { get<IntentParamsUseCase.Navigate>(IntentParamsUseCase.Navigate::class.java)(true) }
        // The wait covers both the destination and the fragment's view, because the fragment's
        // view model is read below.
        app.waitFor("route definition shows") { host.navController.currentDestination?.id == R.id.routeDefinitionFragment && host.childFragmentManager.fragments.any { it is RouteDefinitionFragment && it.view != null } }
        assertEquals(R.id.routeDefinitionFragment, host.navController.currentDestination?.id)

        val entries = (get<WaypointRepository>(WaypointRepository::class.java) as WaypointRepositoryImpl).values.value
        // The saved first stop is gone; the route now starts at the current location entry.
        assertEquals(WaypointEntry.Valid.CurrentLocation, entries[0])
        // The cast fails unless every later entry is Real. Exactly one entry may remain after the
        // first: the intent's point with EXTERNAL origin, so neither saved stop survives.
        assertEquals(listOf(point to WaypointOrigin.EXTERNAL), entries.drop(1).map { (it as WaypointEntry.Valid.Real).waypoint.let { w -> w.coordinate to w.origin } })
        val definition = host.childFragmentManager.fragments.first { it is RouteDefinitionFragment } as RouteDefinitionFragment
        // Two Row.Item rows match the two repository entries, the current location and the point.
        app.waitFor("two waypoints") { definition.viewModel.states.value.rows.filterIsInstance<Row.Item>().size == 2 }
        assertEquals(2, definition.viewModel.states.value.rows.filterIsInstance<Row.Item>().size)
    }
}
