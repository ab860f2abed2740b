package trucker.app.system

import com.here.sdk.navigation.Navigator
import com.here.sdk.routing.RoutingEngine
import com.truckersreport.hammer.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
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

/** The guidance screen in the started app: with a calculated route picked, it opens, starts guidance on that route and shows its dashboard panel. */
@RunWith(RobolectricTestRunner::class)
class StartGuidanceTest {
    @After fun tearDown() {
        HereSDKManager.routingEngine = null
        HereSDKManager.navigator = null
        stopKoin()
    }

    private fun waypoint(lat: Double, lon: Double) = Waypoint(null, Coordinate.fromDoubles(lat, lon), WaypointOrigin.POI)

    @Test
    fun guidanceOpensOnThePickedRoute() {
        val app = StartedApp()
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

        assertEquals(R.id.guidanceFragment, host.navController.currentDestination?.id)
        val screen = host.childFragmentManager.fragments.firstOrNull { it is GuidanceFragment }
        assertTrue("the guidance screen is shown", screen?.view != null)
        assertNotNull("its view model started guidance on the picked route", guided.value)
        assertEquals(Route.Tag.A, guided.value!!.tag)
        assertTrue("the navigator follows it", HereSDKManager.navigator!!.route != null)
        val dashboard = screen!!.childFragmentManager.findFragmentById(R.id.dashboard_fragment)
        assertTrue("its dashboard panel is shown", dashboard is DashboardFragment && dashboard.view != null)
    }
}
