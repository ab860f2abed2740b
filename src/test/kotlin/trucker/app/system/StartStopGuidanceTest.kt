package trucker.app.system

import android.view.View
import com.here.sdk.navigation.Navigator
import com.here.sdk.routing.RoutingEngine
import com.truckersreport.hammer.R
import org.junit.After
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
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
import trucker.feature.guidance.dashboard.system.DashboardFragment
import trucker.feature.guidance.system.GuidanceFragment
import trucker.feature.route.calculation.data.RouteCalculationRepositoryImpl
import trucker.feature.route.calculation.domain.RouteCalculationRepository
import trucker.feature.route.calculation.model.ErrorFallback
import trucker.feature.route.calculation.model.RouteCalculationRequest
import trucker.feature.route.settings.model.RouteType

/** Ending the route from the guidance menu asks first; on confirm guidance stops and its screen goes. */
@RunWith(RobolectricTestRunner::class)
class StartStopGuidanceTest {
    @After fun tearDown() {
        HereSDKManager.routingEngine = null
        HereSDKManager.navigator = null
        stopKoin()
    }

    private fun waypoint(lat: Double, lon: Double) = Waypoint(null, Coordinate.fromDoubles(lat, lon), WaypointOrigin.POI)

    @Test
    fun endRouteAsksThenStopsGuidanceAndLeavesTheScreen() {
        val app = StartedApp()
        HereSDKManager.mapInit.value = MapInit.FINISH
        HereSDKManager.routingEngine = RoutingEngine()
        HereSDKManager.navigator = Navigator()
        (get<RouteCalculationRepository>(RouteCalculationRepository::class.java) as RouteCalculationRepositoryImpl)
            .calculation(RouteCalculationRequest(listOf(waypoint(41.88, -87.63), waypoint(39.10, -84.51)), emptySet(), emptySet(), null, RouteType.FASTEST, ErrorFallback.NONE, emptyList(), null))
        get<SelectedRouteTagUseCase.SwitchTo>(SelectedRouteTagUseCase.SwitchTo::class.java).invoke(Route.Tag.A)
        app.host.navController.navigate(R.id.action_global_to_guidance)
        val guided = (get<GuidanceRepository>(GuidanceRepository::class.java) as GuidanceRepositoryImpl).guidedRoute
        app.waitFor("guidance starts") { guided.value != null }
        val screen = app.host.childFragmentManager.fragments.first { it is GuidanceFragment }
        val dashboard = screen.childFragmentManager.findFragmentById(R.id.dashboard_fragment) as DashboardFragment

        dashboard.requireView().findViewById<View>(R.id.guidance_menu_end)!!.performClick()
        app.at(R.id.guidanceStopWarningFragment)
        assertNotNull("guidance goes on while the driver is asked", guided.value)
        val confirm = app.dialog().findViewById<View>(R.id.confirm)!!
        app.waitFor("the confirm button is bound") { confirm.hasOnClickListeners() }
        confirm.performClick()

        app.waitFor("guidance stops") { guided.value == null }
        app.waitFor("the guidance screen and the warning are gone") {
            app.host.navController.currentBackStack.value.none { it.destination.id == R.id.guidanceFragment || it.destination.id == R.id.guidanceStopWarningFragment } &&
                app.host.childFragmentManager.fragments.none { it is GuidanceFragment }
        }
    }
}
