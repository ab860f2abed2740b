package trucker.app.system

import androidx.test.core.app.ApplicationProvider
import com.here.sdk.core.engine.AuthenticationMode
import com.here.sdk.core.engine.SDKNativeEngine
import com.here.sdk.core.engine.SDKOptions
import com.here.sdk.mapview.MapMarker
import com.here.sdk.mapview.MapScene
import com.here.sdk.mapview.MapView
import com.here.sdk.routing.RoutingEngine
import com.truckersreport.hammer.R
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.koin.java.KoinJavaComponent.get
import org.robolectric.RobolectricTestRunner
import trucker.common.maps.data.HereSDKManager
import trucker.common.maps.model.Coordinate
import trucker.common.maps.model.MapInit
import trucker.common.route.domain.SelectedRouteTagUseCase
import trucker.common.waypoint.model.Waypoint
import trucker.common.waypoint.model.WaypointOrigin
import trucker.feature.route.calculation.data.RouteCalculationRepositoryImpl
import trucker.feature.route.calculation.domain.RouteCalculationRepository
import trucker.feature.route.calculation.model.ErrorFallback
import trucker.feature.route.calculation.model.RouteCalculationRequest
import trucker.feature.route.selection.system.RouteMapFragment
import trucker.feature.route.settings.model.RouteType

/** Route selection opened a second time, after leaving it, shows the newly calculated route on its map, not the one of the first visit. */
@RunWith(RobolectricTestRunner::class)
class StartRouteSelectionAgainTest {
    @After fun tearDown() {
        HereSDKManager.mapInit.value = MapInit.START
        HereSDKManager.routingEngine = null
        SDKNativeEngine.setSharedInstance(null)
        stopKoin()
    }

    @Test
    fun aSecondCalculationShowsItsOwnDestination() {
        val app = StartedApp(180_000)
        val host = app.host
        SDKNativeEngine.makeSharedInstance(ApplicationProvider.getApplicationContext(), SDKOptions(AuthenticationMode.withKeySecret("id", "secret")))
        HereSDKManager.mapInit.value = MapInit.FINISH
        HereSDKManager.routingEngine = RoutingEngine()
        fun waypoint(lat: Double, lon: Double) = Waypoint(null, Coordinate.fromDoubles(lat, lon), WaypointOrigin.POI)
        fun selectionTo(lat: Double, lon: Double) {
            get<SelectedRouteTagUseCase.Reset>(SelectedRouteTagUseCase.Reset::class.java).invoke(Unit)
            (get<RouteCalculationRepository>(RouteCalculationRepository::class.java) as RouteCalculationRepositoryImpl)
                .calculation(RouteCalculationRequest(listOf(waypoint(41.88, -87.63), waypoint(lat, lon)), emptySet(), emptySet(), null, RouteType.FASTEST, ErrorFallback.NONE, emptyList(), null))
            host.navController.navigate(R.id.routeSelectionFragment)
            app.at(R.id.routeSelectionFragment)
        }
        // the latitude of the destination marker on the route selection's map page
        fun destination() = host.childFragmentManager.primaryNavigationFragment?.childFragmentManager?.fragments?.filterIsInstance<RouteMapFragment>()
            ?.firstOrNull()?.childFragmentManager?.findFragmentById(R.id.route_map)?.view?.let { (it as MapView).mapScene }
            ?.let { MapScene::class.java.getDeclaredField("markers").apply { isAccessible = true }.get(it) as List<*> }
            ?.lastOrNull()?.let { (it as MapMarker).coordinates.latitude }

        selectionTo(39.10, -84.51) // Cincinnati
        app.waitFor("the first destination on the map") { destination() == 39.10 }
        host.navController.popBackStack()
        app.waitFor("route selection left") { host.navController.currentDestination?.id != R.id.routeSelectionFragment }

        selectionTo(39.77, -86.16) // Indianapolis
        app.waitFor("the second destination on the map") { destination() == 39.77 }
    }
}
