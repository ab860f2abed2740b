package trucker.app.system

import android.view.View
import com.here.sdk.navigation.Navigator
import com.here.sdk.routing.RoutingEngine
import com.truckersreport.hammer.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.loadKoinModules
import org.koin.core.context.stopKoin
import org.koin.java.KoinJavaComponent.get
import org.robolectric.RobolectricTestRunner
import trucker.common.guidance.data.GuidanceRepositoryImpl
import trucker.common.guidance.domain.GuidanceRepository
import trucker.common.maps.data.HereSDKManager
import trucker.common.maps.model.Coordinate
import trucker.common.maps.model.MapInit
import trucker.common.route.domain.SelectedRouteTagUseCase
import trucker.common.route.model.Route
import trucker.common.waypoint.model.Waypoint
import trucker.common.waypoint.model.WaypointOrigin
import trucker.feature.guidance.alert.di.guidanceAlertModule
import trucker.feature.guidance.dashboard.system.DashboardFragment
import trucker.feature.guidance.search.di.guidanceSearchModule
import trucker.feature.guidance.system.GuidanceFragment
import trucker.feature.route.calculation.data.RouteCalculationRepositoryImpl
import trucker.feature.route.calculation.domain.RouteCalculationRepository
import trucker.feature.route.calculation.model.ErrorFallback
import trucker.feature.route.calculation.model.RouteCalculationRequest
import trucker.feature.route.settings.model.RouteType

/** The guidance menu in the started app: the dashboard's truck-stop button opens the search along the route with that category. */
@RunWith(RobolectricTestRunner::class)
class StartGuidanceMenuTest {
    @After fun tearDown() {
        HereSDKManager.routingEngine = null
        HereSDKManager.navigator = null
        stopKoin()
    }

    private fun waypoint(lat: Double, lon: Double) = Waypoint(null, Coordinate.fromDoubles(lat, lon), WaypointOrigin.POI)

    @Test
    fun truckStopButtonOpensTheSearchAlongTheRoute() {
        val app = StartedApp(180_000)
        loadKoinModules(listOf(guidanceSearchModule, guidanceAlertModule)) // module vals the start does not list yet
        val host = app.host
        HereSDKManager.mapInit.value = MapInit.FINISH
        HereSDKManager.routingEngine = RoutingEngine()
        HereSDKManager.navigator = Navigator()
        (get<RouteCalculationRepository>(RouteCalculationRepository::class.java) as RouteCalculationRepositoryImpl)
            .calculation(RouteCalculationRequest(listOf(waypoint(41.88, -87.63), waypoint(39.10, -84.51)), emptySet(), emptySet(), null, RouteType.FASTEST, ErrorFallback.NONE, emptyList(), null))
        get<SelectedRouteTagUseCase.SwitchTo>(SelectedRouteTagUseCase.SwitchTo::class.java).invoke(Route.Tag.A)
        host.navController.navigate(R.id.action_global_to_guidance)
        val guided = (get<GuidanceRepository>(GuidanceRepository::class.java) as GuidanceRepositoryImpl).guidedRoute
        app.waitFor("guidance started") { guided.value != null }
        val screen = host.childFragmentManager.fragments.first { it is GuidanceFragment }
        val dashboard = screen.childFragmentManager.findFragmentById(R.id.dashboard_fragment) as DashboardFragment

        dashboard.requireView().findViewById<View>(R.id.guidance_menu_truck_stop)!!.performClick()
        app.waitFor("the search along the route") { host.navController.currentDestination?.id == R.id.guidanceSearchFragment }

        assertEquals(R.id.guidanceSearchFragment, host.navController.currentDestination?.id)
        assertEquals(app.activity.getString(R.string.place_category_truck_stop), host.navController.currentBackStackEntry?.arguments?.getString("query"))
        assertTrue("guidance goes on behind the search", guided.value != null)
    }
}
