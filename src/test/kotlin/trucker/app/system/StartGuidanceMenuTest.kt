package trucker.app.system

import android.view.View
import com.truckersreport.hammer.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import trucker.common.maps.data.HereSDKManager
import trucker.feature.guidance.dashboard.system.DashboardFragment
import trucker.feature.guidance.system.GuidanceFragment

/** The guidance menu in the started app: the dashboard's truck-stop button opens the search along the route with that category. */
@RunWith(RobolectricTestRunner::class)
class StartGuidanceMenuTest {
    @After fun tearDown() {
        HereSDKManager.routingEngine = null
        HereSDKManager.navigator = null
        stopKoin()
    }

    @Test
    fun truckStopButtonOpensTheSearchAlongTheRoute() {
        val app = StartedApp(180_000)
        val host = app.host
        val guided = app.openGuidanceOnAPickedRoute()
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
