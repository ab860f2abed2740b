package trucker.app.system

import com.truckersreport.hammer.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.loadKoinModules
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import trucker.common.maps.data.HereSDKManager
import trucker.common.route.model.Route
import trucker.feature.guidance.alert.di.guidanceAlertModule
import trucker.feature.guidance.dashboard.system.DashboardFragment
import trucker.feature.guidance.search.di.guidanceSearchModule
import trucker.feature.guidance.system.GuidanceFragment

/** The guidance screen in the started app: with a calculated route picked, it opens, starts guidance on that route and shows its dashboard panel. */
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
        loadKoinModules(listOf(guidanceSearchModule, guidanceAlertModule)) // module vals the start does not list yet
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
    }
}
