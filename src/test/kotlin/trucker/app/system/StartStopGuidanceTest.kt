package trucker.app.system

import android.view.View
import com.truckersreport.hammer.R
import org.junit.After
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import trucker.common.maps.data.HereSDKManager
import trucker.feature.guidance.dashboard.system.DashboardFragment
import trucker.feature.guidance.system.GuidanceFragment

/** Ending the route from the guidance menu asks first; on confirm guidance stops and its screen goes. */
@RunWith(RobolectricTestRunner::class)
class StartStopGuidanceTest {
    @After fun tearDown() {
        HereSDKManager.routingEngine = null
        HereSDKManager.navigator = null
        stopKoin()
    }

    @Test
    fun endRouteAsksThenStopsGuidanceAndLeavesTheScreen() {
        val app = StartedApp()
        val guided = app.openGuidanceOnAPickedRoute()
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
