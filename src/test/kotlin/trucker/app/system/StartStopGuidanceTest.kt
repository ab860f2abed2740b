package trucker.app.system

import android.Manifest
import android.app.Application
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.truckersreport.hammer.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent.get
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import trucker.common.guidance.data.GuidanceRepositoryImpl
import trucker.common.guidance.domain.GuidanceRepository
import trucker.common.maps.model.Coordinate
import trucker.feature.guidance.dashboard.system.DashboardFragment
import trucker.feature.guidance.system.GuidanceFragment
import trucker.feature.route.selection.system.RouteMapFragment

/**
 * Guidance started with route selection's Start: Back while guiding leads back to route selection with its map, Back from the guidance
 * menu's Settings back to guidance with its map, and the menu's End route (its buttons in words) asks first (in words), then on confirm stops guidance and leads back to route selection.
 */
@RunWith(RobolectricTestRunner::class)
class StartStopGuidanceTest {
    @After fun tearDown() = resetMapEngine()

    @Test
    fun eachWayOutOfGuidanceEndsOnTheScreenItLeadsTo() {
        shadowOf(ApplicationProvider.getApplicationContext<Application>()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_BACKGROUND_LOCATION, Manifest.permission.POST_NOTIFICATIONS)
        val app = StartedApp(240_000)
        val host = app.host
        app.startMapEngine()
        app.openRouteSelection(Coordinate.fromDoubles(41.88, -87.63), Coordinate.fromDoubles(39.10, -84.51)) // Chicago, at the route's origin
        val guided = (get<GuidanceRepository>(GuidanceRepository::class.java) as GuidanceRepositoryImpl).guidedRoute
        fun onRouteSelection() {
            app.at(R.id.routeSelectionFragment)
            app.waitFor("route selection's map is back") { host.childFragmentManager.fragments.none { it is GuidanceFragment } &&
                host.childFragmentManager.primaryNavigationFragment?.childFragmentManager?.fragments.orEmpty().any { it is RouteMapFragment && it.view != null } }
            app.idle()
        }
        fun dashboard() = host.childFragmentManager.fragments.first { it is GuidanceFragment }.childFragmentManager.findFragmentById(R.id.dashboard_fragment) as DashboardFragment
        fun start(first: Boolean = false): DashboardFragment {
            onRouteSelection()
            val start = { app.activity.findViewById<View>(R.id.route_panel_start) }
            app.waitFor("the route summary offers Start") { start()?.isShown == true }
            start()!!.performClick()
            if (first) { // the first start recommends the route cache mode, and its confirm goes on
                app.at(R.id.routeCacheModeWarningFragment)
                app.dialog().requireViewById<View>(R.id.confirm).performClick()
            }
            app.at(R.id.guidanceFragment)
            app.waitFor("guidance starts") { guided.value != null }
            return dashboard()
        }

        start(first = true)
        app.activity.onBackPressedDispatcher.onBackPressed() // Back while guiding

        start().requireView().findViewById<View>(R.id.guidance_menu_settings)!!.performClick()
        app.waitFor("the settings open") { host.navController.currentDestination?.id != R.id.guidanceFragment }
        app.idle()
        app.activity.onBackPressedDispatcher.onBackPressed() // Back from the menu's settings
        app.at(R.id.guidanceFragment)
        app.waitFor("guidance's map is back") { host.childFragmentManager.fragments.any { it is GuidanceFragment && it.view != null } }
        app.idle()

        val menu = listOf(R.id.guidance_menu_truck_stop, R.id.guidance_menu_fuel, R.id.guidance_menu_parking, R.id.guidance_menu_search, R.id.guidance_menu_settings, R.id.guidance_menu_change_route, R.id.guidance_menu_end)
        assertEquals("the menu's buttons in words", listOf("Truck stops", "Fuel", "Parking", "Search", "Settings", "Change route", "End route"), menu.map { dashboard().requireView().requireViewById<TextView>(it).text.toString() })
        dashboard().requireView().findViewById<View>(R.id.guidance_menu_end)!!.performClick()
        app.at(R.id.guidanceStopWarningFragment)
        assertEquals("End the route?", ((app.dialog() as ViewGroup).getChildAt(0) as TextView).text.toString())
        assertNotNull("guidance goes on while the driver is asked", guided.value)
        val confirm = app.dialog().findViewById<View>(R.id.confirm)!!
        app.waitFor("the confirm button is bound") { confirm.hasOnClickListeners() }
        confirm.performClick()
        app.waitFor("guidance stops") { guided.value == null }
        onRouteSelection()
    }

    /** On the default small screen the opened menu is taller than the screen: a finger drags its buttons up under the figures until End route shows whole, and its tap asks whether to end the route. */
    @Test
    fun endRouteIsReachedByAFingerOnASmallScreen() {
        shadowOf(ApplicationProvider.getApplicationContext<Application>()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        val app = StartedApp(180_000)
        app.startMapEngine()
        val guided = app.openGuidanceOnAPickedRoute()
        app.waitFor("guidance starts") { guided.value != null }
        val screen = app.host.childFragmentManager.fragments.first { it is GuidanceFragment }.requireView()
        app.tap(screen.requireViewById(R.id.dashboard_group))
        app.waitFor("the menu opens") { BottomSheetBehavior.from(screen.requireViewById<View>(R.id.dashboard_container)).state == BottomSheetBehavior.STATE_EXPANDED }
        val end = screen.requireViewById<View>(R.id.guidance_menu_end)
        val window = app.activity.window.decorView
        fun dragUp() { // a finger on the menu's lower buttons, moved 150 px up, through the window
            val t = SystemClock.uptimeMillis()
            (listOf(MotionEvent.ACTION_DOWN to 0) + (1..10).map { MotionEvent.ACTION_MOVE to it } + (MotionEvent.ACTION_UP to 10)).forEach { (action, step) -> window.dispatchTouchEvent(MotionEvent.obtain(t, t + step * 20L, action, window.width / 2f, window.height - 40f - 15f * step, 0)) }
            app.idle()
        }
        repeat(3) { if (!end.shownWhole()) dragUp() }
        assertTrue("End route dragged whole into view", end.shownWhole())
        app.tap(end)
        app.at(R.id.guidanceStopWarningFragment)
    }
}
