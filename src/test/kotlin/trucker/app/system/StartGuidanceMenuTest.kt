/*
 * Each test grants location permissions through the Robolectric shadow application, starts the map
 * engine, and starts guidance on a route picked between two points on latitude 41.498. It then
 * drives the guidance screen's dashboard. Gestures are built from raw MotionEvents dispatched to
 * the dashboard or to the menu's parent. Menu states are checked both in the view model's last
 * state and in what the views show. Navigation results are read from the host's NavController back
 * stack, where guidance entries are counted to show that one guidance screen remains.
 */
package trucker.app.system

import android.Manifest
import android.app.Application
import android.graphics.PixelFormat
import android.graphics.Rect
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.textfield.TextInputLayout
import com.here.sdk.core.GeoCoordinates
import com.truckersreport.hammer.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent.get
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import trucker.common.maps.data.HereSDKManager
import trucker.common.maps.model.Coordinate
import trucker.common.waypoint.domain.WaypointUseCase
import trucker.common.waypoint.model.Waypoint
import trucker.common.waypoint.model.WaypointEntry
import trucker.common.waypoint.model.WaypointOrigin
import trucker.feature.guidance.dashboard.system.DashboardFragment
import trucker.feature.guidance.search.system.GuidanceSearchFragment
import trucker.feature.guidance.system.GuidanceFragment
import trucker.feature.route.selection.domain.GuidanceStartRestrictionUseCase
import trucker.feature.route.selection.model.GuidanceStartRestriction

/** The guidance menu in the started app: the dashboard's parking button opens the search along the route with that category; a result found there (typed) leads back to the one guidance screen, with the place in its POI sheet. Change route opens route selection over guidance (Back returns to it); Start there replaces the guidance screen. */
@RunWith(RobolectricTestRunner::class)
class StartGuidanceMenuTest {
    @After fun tearDown() = resetMapEngine()

    @Test
    fun parkingButtonOpensTheSearchAlongTheRouteAndAResultLeadsBackToItsSheet() {
        // Fine and coarse location are granted before the app starts, so no location permission is
        // missing when guidance runs.
        shadowOf(ApplicationProvider.getApplicationContext<Application>()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        val app = StartedApp(180_000)
        app.startMapEngine()
        val host = app.host
        // west of Joliet, driving east past its truck parking
        val guided = app.openGuidanceOnAPickedRoute(Coordinate.fromDoubles(41.498, -88.25), Coordinate.fromDoubles(41.498, -88.0))
        app.waitFor("guidance started") { guided.value != null }
        val screen = host.childFragmentManager.fragments.first { it is GuidanceFragment }
        val dashboard = screen.childFragmentManager.findFragmentById(R.id.dashboard_fragment) as DashboardFragment

        // a finger on the dashboard's figures opens the menu (its buttons slide on screen, the chevron turns), a second tap closes it (the figures stay);
        // a drag of the sheet opens and closes it too, a fix leaves it where it was dragged, and the next tap flips what the drag left
        val group = dashboard.requireView().requireViewById<View>(R.id.dashboard_group)
        // The menu container, its chevron and the truck stop button are found through the guidance
        // screen and the dashboard, and the gesture helpers below use their positions.
        val menu = screen.requireView().requireViewById<View>(R.id.dashboard_container)
        val chevron = screen.requireView().requireViewById<View>(R.id.guidance_menu_chevron)
        val button = dashboard.requireView().requireViewById<View>(R.id.guidance_menu_truck_stop)
        // Open means the truck stop button is shown whole and the chevron is turned 180 degrees.
        fun open() = button.shownWhole() && chevron.rotation == 180f
        // Closed means the dashboard figures are shown whole, the truck stop button has no visible
        // area at all, and the chevron is back at 0.
        fun closed() = group.shownWhole() && !button.getGlobalVisibleRect(Rect()) && chevron.rotation == 0f
        // A press and release at the centre of the figures, placed from the group's own position,
        // with zero down and event times.
        fun tap() { for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) dashboard.requireView().dispatchTouchEvent(MotionEvent.obtain(0, 0, action, group.left + group.width / 2f, group.top + group.height / 2f, 0)) }
        // A drag in eleven events: a DOWN at step 0, MOVEs at steps 1 to 10 and an UP at step 10.
        // Each step is 20 ms later and dy/10 further on. With dy of minus a 300 px menu height,
        // the finger rises 30 px per step over 200 ms and releases at the full distance.
        fun drag(dy: Float) {
            // The finger starts half a figures-height below the menu's top edge, in the parent's
            // coordinates where the events are dispatched; t anchors the event times to the
            // current uptime.
            val y = menu.top + group.height / 2f; val t = SystemClock.uptimeMillis()
            (listOf(MotionEvent.ACTION_DOWN to 0) + (1..10).map { MotionEvent.ACTION_MOVE to it } + (MotionEvent.ACTION_UP to 10)).forEach { (action, step) -> (menu.parent as View).dispatchTouchEvent(MotionEvent.obtain(t, t + step * 20L, action, menu.width / 2f, y + dy * step / 10, 0)) }
            // Idling after the release lets the sheet settle before callers check whether it is
            // open or closed.
            app.idle()
        }
        // The flag from the view model's last state is checked together with the view predicates,
        // so the state and the drawn menu must agree.
        val menuIsOpen = { (screen as GuidanceFragment).viewModel.last().menuIsOpen }
        tap()
        app.waitFor("the tap on the dashboard opens the menu") { menuIsOpen() && open() }
        // An opaque background means the maneuver panel under the menu cannot show through it.
        assertTrue("the open menu hides the maneuver panel under it", menu.background?.opacity == PixelFormat.OPAQUE)
        tap()
        app.waitFor("a second tap closes it") { !menuIsOpen() && closed() }
        // Dragging up by the menu's full height opens it without a tap.
        drag(-menu.height.toFloat())
        // A location fix at the route's start arrives after the drag, and the menu must still be
        // open after it.
        app.fix(GeoCoordinates(41.498, -88.25))
        app.idle()
        assertTrue("a drag opens the menu, a fix leaves it open", open())
        val time = dashboard.requireView().requireViewById<TextView>(R.id.guidance_menu_time)
        // The remaining time is awaited as non-empty and shown before its position is measured.
        app.waitFor("the remaining time shows") { time.text.isNotEmpty() && time.isShown }
        // The time view's visible rect is narrowed to the measured width of its text, so only the
        // drawn text counts, not blank space at the view's right.
        val timeText = Rect().also { time.getGlobalVisibleRect(it) }.apply { right = left + time.paint.measureText(time.text.toString()).toInt() }
        assertTrue("the chevron leaves the remaining time readable", !Rect.intersects(Rect().also { chevron.getGlobalVisibleRect(it) }, timeText))
        tap()
        // The tap acts on the state the drag left: one tap, not two, closes a menu that was opened
        // by dragging.
        app.waitFor("after a drag open, one tap closes it") { !menuIsOpen() && closed() }
        tap()
        app.waitFor("a tap opens it again") { menuIsOpen() && open() }
        // Dragging down by the full height closes the menu; it is checked at once because drag
        // already idles.
        drag(menu.height.toFloat())
        assertTrue("a drag closes it", closed())
        tap()
        // Likewise, after a drag closes the menu, one tap opens it.
        app.waitFor("after a drag closed, one tap opens it") { menuIsOpen() && open() }

        dashboard.requireView().findViewById<View>(R.id.guidance_menu_parking)!!.performClick()
        val search = { host.childFragmentManager.fragments.firstOrNull { it is GuidanceSearchFragment }?.view }
        // Both the destination and the search fragment's view are awaited, because the view is
        // read right after.
        app.waitFor("the search along the route") { host.navController.currentDestination?.id == R.id.guidanceSearchFragment && search() != null }

        assertEquals(R.id.guidanceSearchFragment, host.navController.currentDestination?.id)
        // The search opens with the truck parking category string as its query argument.
        assertEquals(app.activity.getString(R.string.place_category_truck_parking), host.navController.currentBackStackEntry?.arguments?.getString("query"))
        // The search opens on top of guidance without ending it.
        assertTrue("guidance goes on behind the search", guided.value != null)

        val results = search()!!.requireViewById<RecyclerView>(R.id.result_list)
        search()!!.requireViewById<TextInputLayout>(R.id.query).editText!!.setText("Joliet")
        // Typing Joliet must bring Joliet Truck Parking as the first row before it is clicked.
        app.waitFor("the parking ahead is found") { results.childCount > 0 && results.getChildAt(0).findViewById<TextView>(R.id.item_title)?.text?.toString() == "Joliet Truck Parking" }
        results.getChildAt(0).performClick()
        app.at(R.id.guidanceFragment)
        // Exactly one GuidanceFragment in the host: the result returns to the existing guidance
        // screen instead of adding another.
        assertEquals("one guidance screen", 1, host.childFragmentManager.fragments.filterIsInstance<GuidanceFragment>().size)
        val sheet = host.childFragmentManager.fragments.first { it is GuidanceFragment }.requireView().requireViewById<View>(R.id.poi_detail_sheet)
        // The sheet must be shown, collapsed, and naming the picked place.
        app.waitFor("the parking picked opens in the POI sheet") {
            sheet.isShown && BottomSheetBehavior.from(sheet).state == BottomSheetBehavior.STATE_COLLAPSED && sheet.findViewById<TextView>(R.id.name_poi_detail)?.text?.toString() == "Joliet Truck Parking"
        }
        assertTrue("guidance goes on", guided.value != null)
        // The sheet's parent has a higher z than the dashboard container's parent, so the sheet
        // draws above the dashboard.
        assertTrue("the place's sheet lies over the dashboard", (sheet.parent as View).z > (sheet.rootView.requireViewById<View>(R.id.dashboard_container).parent as View).z)
        // The entry under the current one is neither guidance nor its search, so Back leaves
        // guidance.
        assertTrue("back leaves guidance", host.navController.previousBackStackEntry?.destination?.id !in setOf(R.id.guidanceFragment, R.id.guidanceSearchFragment))
    }

    /** On the default small screen, with true text measuring (the map buttons wrap into four rows), the opened menu lies over the map buttons: a finger on Truck stops, where Zoom out lies, opens the truck stop search. */
    @Test @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun theOpenedMenuLiesOverTheMapButtons() {
        shadowOf(ApplicationProvider.getApplicationContext<Application>()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        val app = StartedApp(180_000)
        app.startMapEngine()
        val guided = app.openGuidanceOnAPickedRoute(Coordinate.fromDoubles(41.498, -88.25), Coordinate.fromDoubles(41.498, -88.0))
        app.waitFor("guidance started") { guided.value != null }
        val screen = app.host.childFragmentManager.fragments.first { it is GuidanceFragment }
        val truckStops = screen.requireView().requireViewById<View>(R.id.guidance_menu_truck_stop)
        fun rect(view: View) = Rect().also { view.getGlobalVisibleRect(it) }
        // A tap on the figures opens the menu, as in the first test.
        app.tap(screen.requireView().requireViewById(R.id.dashboard_group))
        // The centre of Zoom out must lie inside the truck stop button's visible rect, so a finger
        // there lands on the menu and not on the map button.
        app.waitFor("the menu opens, its Truck stops where Zoom out lies") { (screen as GuidanceFragment).viewModel.last().menuIsOpen && truckStops.shownWhole() && rect(screen.requireView().requireViewById(R.id.zoom_out)).let { rect(truckStops).contains(it.centerX(), it.centerY()) } }
        // The tap lands on Truck stops where Zoom out lies, and the truck stop search must open.
        app.tap(truckStops)
        app.at(R.id.guidanceSearchFragment)
        assertEquals(app.activity.getString(R.string.place_category_truck_stop), app.host.navController.currentBackStackEntry?.arguments?.getString("query"))
    }

    @Test
    fun changeRouteThenStartLeavesOneGuidanceScreen() {
        // background location and notifications allowed: else Start opens the once-a-week Use location prompt unless the first
        // change route's summary (left at once by Back) has already stored it, which under load it may not
        shadowOf(ApplicationProvider.getApplicationContext<Application>()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_BACKGROUND_LOCATION, Manifest.permission.POST_NOTIFICATIONS)
        val app = StartedApp(180_000)
        app.startMapEngine()
        val host = app.host
        // A fix at the route's start is given before guidance begins.
        app.fix(GeoCoordinates(41.498, -88.25))
        val guided = app.openGuidanceOnAPickedRoute(Coordinate.fromDoubles(41.498, -88.25), Coordinate.fromDoubles(41.498, -88.0))
        app.waitFor("guidance started") { guided.value != null }
        fun changeRoute() {
            val screen = host.childFragmentManager.fragments.first { it is GuidanceFragment }
            (screen.childFragmentManager.findFragmentById(R.id.dashboard_fragment) as DashboardFragment).requireView().findViewById<View>(R.id.guidance_menu_change_route)!!.performClick()
            app.at(R.id.routeSelectionFragment)
        }
        changeRoute()
        // Back from route selection returns to guidance, which stays on the stack.
        app.activity.onBackPressedDispatcher.onBackPressed()
        app.at(R.id.guidanceFragment)
        // Counts guidance entries across the whole back stack, read anew on each call.
        val guidanceEntries = { host.navController.currentBackStack.value.count { it.destination.id == R.id.guidanceFragment } }
        // Start after change route: first through the route cache mode warning, then (its answer kept) straight on
        for (warning in listOf(true, false)) {
            changeRoute()
            // Looked up again on each call, since the summary panel is built after route selection
            // opens.
            fun start() = app.activity.findViewById<View>(R.id.route_panel_start)
            app.waitFor("the route summary offers Start") { start()?.isShown == true }
            app.waitFor("Start is bound to the summary's state") { start()!!.hasOnClickListeners() } // Start acts once the summary has a state
            start()!!.performClick()
            if (warning) app.at(R.id.routeCacheModeWarningFragment).also { app.dialog().requireViewById<View>(R.id.confirm).performClick() }
            app.at(R.id.guidanceFragment)
            // After each Start, the new guidance replaces the old one: one entry, not two.
            assertEquals("one guidance screen", 1, guidanceEntries())
        }
        // HereSDKManager still reports guidance as active after the second Start.
        assertTrue("the new guidance goes on", HereSDKManager.guidanceActive.value)
        app.activity.onBackPressedDispatcher.onBackPressed()
        app.idle()
        // Back from the new guidance leaves no guidance entry anywhere on the stack.
        assertEquals("back leaves guidance for good", 0, guidanceEntries())
    }

    @Test
    fun changeRouteFarFromTheStartThenAcceptLeavesNoGuidanceScreen() {
        shadowOf(ApplicationProvider.getApplicationContext<Application>()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        val app = StartedApp(180_000)
        app.startMapEngine()
        val host = app.host
        // The same two points serve as the stored stops and as the guided route.
        val from = Coordinate.fromDoubles(41.498, -88.25)
        val to = Coordinate.fromDoubles(41.498, -88.0)
        app.fix(GeoCoordinates(41.498, -88.25))
        // the route's stops, as route definition holds them
        get<WaypointUseCase.Store>(WaypointUseCase.Store::class.java)
            .invoke(listOf(from, to).map { WaypointEntry.Valid.Real(Waypoint(null, it, WaypointOrigin.POI)) })
        val guided = app.openGuidanceOnAPickedRoute(from, to)
        app.waitFor("guidance started") { guided.value != null }
        app.fix(GeoCoordinates(41.498, -88.12)) // halfway, ~11 km from the route's start
        val screen = host.childFragmentManager.fragments.first { it is GuidanceFragment }
        (screen.childFragmentManager.findFragmentById(R.id.dashboard_fragment) as DashboardFragment).requireView().findViewById<View>(R.id.guidance_menu_change_route)!!.performClick()
        app.at(R.id.routeSelectionFragment)
        fun start() = app.activity.findViewById<View>(R.id.route_panel_start)
        app.waitFor("the route summary offers Start") { start()?.isShown == true }
        // Collects the start restriction on the main thread until it reads FAR_FROM_START; first
        // then returns and the job completes.
        val farFromStart = CoroutineScope(Dispatchers.Main).launch {
            get<GuidanceStartRestrictionUseCase.Observe>(GuidanceStartRestrictionUseCase.Observe::class.java)
                .invoke(Unit).first { it == GuidanceStartRestriction.FAR_FROM_START }
        }
        // Start is clicked only after the restriction is known, so the click meets the
        // far-from-start case.
        app.waitFor("the route's start is far from the fix") { farFromStart.isCompleted }
        app.idle()
        start()!!.performClick()
        app.at(R.id.farFromStartDescriptionFragment)
        // Accepting the far-from-start description moves on to route calculation.
        app.dialog().requireViewById<View>(R.id.accept).performClick()
        app.at(R.id.routeCalculationFragment)
        // No guidance entry is left on the stack, so Back from calculation cannot return to the
        // old guidance.
        assertEquals("back reaches no guidance screen", 0, host.navController.currentBackStack.value.count { it.destination.id == R.id.guidanceFragment })
    }
}
