package trucker.app.system

import com.truckersreport.hammer.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import androidx.recyclerview.widget.RecyclerView
import com.here.sdk.navigation.DistanceType
import com.here.sdk.navigation.Navigator
import com.here.sdk.navigation.SchoolZoneWarning
import com.here.sdk.navigation.TollStop
import trucker.feature.guidance.alert.data.RouteWarningListener
import trucker.feature.guidance.alert.system.RouteWarningAdapter
import trucker.library.text.model.Text
import trucker.common.maps.data.HereSDKManager
import trucker.common.route.model.Route
import trucker.feature.guidance.dashboard.system.DashboardFragment
import trucker.feature.guidance.system.GuidanceFragment

/** The guidance screen in the started app: with a calculated route picked, it opens, starts guidance on that route and shows its dashboard panel and the navigator's route warnings. */
@RunWith(RobolectricTestRunner::class)
class StartGuidanceTest {
    @After fun tearDown() {
        HereSDKManager.routingEngine = null
        HereSDKManager.navigator = null
        stopKoin()
    }

    @Test
    fun guidanceOpensOnThePickedRoute() {
        val app = StartedApp()
        val host = app.host
        val guided = app.openGuidanceOnAPickedRoute()
        app.waitFor("guidance started") { guided.value != null }

        assertEquals(R.id.guidanceFragment, host.navController.currentDestination?.id)
        val screen = host.childFragmentManager.fragments.firstOrNull { it is GuidanceFragment }
        assertTrue("the guidance screen is shown", screen?.view != null)
        assertNotNull("its view model started guidance on the picked route", guided.value)
        assertEquals(Route.Tag.A, guided.value!!.tag)
        assertTrue("the navigator follows it", HereSDKManager.navigator!!.route != null)
        val dashboard = screen!!.childFragmentManager.findFragmentById(R.id.dashboard_fragment)
        assertTrue("its dashboard panel is shown", dashboard is DashboardFragment && dashboard.view != null)

        // the navigator reports a school zone ahead and a toll stop already passed: the route warnings list shows the school zone only
        val navigator = HereSDKManager.navigator!!
        fun listener() = Navigator::class.java.getDeclaredField("schoolZoneWarningListener").apply { isAccessible = true }.get(navigator) as RouteWarningListener?
        app.waitFor("the route warnings list watched") { listener() != null }
        listener()!!.onSchoolZoneWarningUpdated(listOf(SchoolZoneWarning().apply { distanceToSchoolZoneInMeters = 500.0; speedLimitInMetersPerSecond = 8.0; distanceType = DistanceType.AHEAD }))
        listener()!!.onTollStopWarning(TollStop().apply { distanceType = DistanceType.PASSED })
        val list = screen.childFragmentManager.findFragmentById(R.id.route_warning_fragment_container)!!.requireView() as RecyclerView
        app.waitFor("a route warning row") { list.isShown && list.adapter!!.itemCount > 0 }
        assertEquals(listOf(Text.Resource(R.string.warning_school_zone, emptyList())), (list.adapter as RouteWarningAdapter).currentList.map { it.text })
    }
}
