/*
 * Exercises route definition inside the started app. Each test saves a route through
 * RouteDefinitionUseCase.SetSaved and waits until RouteDefinitionFragment's view model holds it.
 * The tests read the view-model rows for names, remove flags, waypoint types and the Plus and
 * Reverse rows. They reach views through the fragment or the current screen for taps, drags and
 * layout checks. The search test sets the map-init flag to FINISH, and teardown sets it back to
 * START before stopping Koin.
 */
package trucker.app.system

import com.truckersreport.hammer.R
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.tasks.await
import kotlinx.coroutines.withContext
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.koin.java.KoinJavaComponent.get
import org.robolectric.RobolectricTestRunner
import trucker.common.maps.data.HereSDKManager
import trucker.common.maps.model.Coordinate
import trucker.common.maps.model.MapInit
import trucker.common.place.model.Place
import trucker.common.route.definition.domain.RouteDefinitionUseCase
import trucker.common.route.definition.model.NewWaypointPlacement
import trucker.common.waypoint.model.Waypoint
import trucker.common.waypoint.model.WaypointDescription
import trucker.common.waypoint.model.WaypointOrigin
import trucker.feature.route.definition.presentation.RouteDefinitionViewModel.State.Row
import trucker.feature.route.definition.presentation.WaypointDefinitionViewModel
import trucker.feature.route.definition.system.RouteDefinitionFragment
import trucker.feature.route.definition.system.WaypointDefinitionFragment
import trucker.library.firebase.data.RemoteConfig
import trucker.library.text.system.asCharSequence

/** Route definition in the started app, its toolbar naming it: a route's waypoint is tapped, a place is searched by name and chosen, and it becomes that waypoint; a waypoint is moved up and down with the move buttons (its card highlighted while it moves) and its place saved; the governed speed row names itself over its value and a tap on it opens the speed dialog. */
@RunWith(RobolectricTestRunner::class)
class StartRouteDefinitionTest {
    @After fun tearDown() {
        HereSDKManager.mapInit.value = MapInit.START
        stopKoin()
    }

    private fun waypoint(title: String, lat: Double, lon: Double) =
        Waypoint(WaypointDescription(null, Place(title, null, null)), Coordinate.fromDoubles(lat, lon), WaypointOrigin.POI)

    @Test
    fun aPlaceFoundBySearchReplacesTheTappedWaypoint() {
        val app = StartedApp(180_000)
        val host = app.host
        fun idle() = repeat(6) { app.idle() } // six seconds of the looper's clock
        get<RouteDefinitionUseCase.SetSaved>(RouteDefinitionUseCase.SetSaved::class.java)(listOf(waypoint("Depot", 41.88, -87.63), waypoint("Yard", 39.10, -84.51)))
        // Only item rows are counted, so hint rows in the state do not affect the wait for two
        // waypoints.
        app.waitFor("route definition with two waypoints") { host.childFragmentManager.fragments.any { it is RouteDefinitionFragment && it.viewModel.states.value.rows.filterIsInstance<Row.Item>().size == 2 } }
        assertEquals(R.id.routeDefinitionFragment, host.navController.currentDestination?.id)
        val definition = host.childFragmentManager.fragments.first { it is RouteDefinitionFragment } as RouteDefinitionFragment
        // Each item's name is turned into a plain string through asCharSequence; a row without a
        // name gives null.
        val items = { definition.viewModel.states.value.rows.filterIsInstance<Row.Item>().map { it.name?.asCharSequence()?.toString() } }
        assertEquals(listOf("Depot", "Yard"), items())

        // the destination's card starts the place search for it (in Explore or its own screen), where a result is chosen
        definition.viewModel.defineWaypoint(NewWaypointPlacement.Replace(1))
        idle()
        host.navController.navigate(R.id.waypointDefinitionFragment)
        idle()
        assertTrue(host.childFragmentManager.fragments.first { it is WaypointDefinitionFragment }.view != null)
        val visited = mutableListOf<Int>()
        // The listener records every destination entered from this point on. A return to route
        // definition is therefore noticed even if the controller has moved elsewhere by the time
        // it is checked.
        host.navController.addOnDestinationChangedListener { _, destination, _ -> visited += destination.id }
        val viewModel = get<WaypointDefinitionViewModel>(WaypointDefinitionViewModel::class.java)
        // FINISH is set only now, just before the search runs; teardown restores START.
        HereSDKManager.mapInit.value = MapInit.FINISH
        // searchPlaces runs in the view model's own scope, so the test polls its rows rather than
        // awaiting the call.
        viewModel.viewModelScope.launch { viewModel.searchPlaces("Windy City Fuel") }
        val found = { viewModel.states.value.rows.filterIsInstance<WaypointDefinitionViewModel.State.Row.Item>().firstOrNull { it.title == "Windy City Fuel" } }
        app.waitFor("the place is found") { found() != null }
        // The row chosen is titled exactly Windy City Fuel, yet the item expected below carries
        // the full address after the title.
        viewModel.selectAndConfirm(found()!!)
        app.waitFor("back in route definition") { R.id.routeDefinitionFragment in visited }
        app.waitFor("the destination is replaced") { items().getOrNull(1) != "Yard" }

        assertTrue(R.id.routeDefinitionFragment in visited)
        assertEquals(listOf("Depot", "Windy City Fuel, 5100, S Pulaski Rd, Chicago, 60632, IL, USA"), items())
        // its card asks in words for the place's truck entrance
        val list = app.screen().requireViewById<RecyclerView>(R.id.waypoint_list)
        // Only cards attached to the list are searched. Any card with a shown truck-entrance text
        // reading the question passes.
        app.waitFor("the truck entrance question") { (0 until list.childCount).mapNotNull { list.getChildAt(it).findViewById<TextView>(R.id.truck_entrance_text) }.any { it.isShown && it.text.toString() == "Does it have a truck entrance?" } }
    }

    @Test
    fun waypointsAreRemovableFromThreeOnAndAPlusFollowsTheNamedLastOne() {
        val app = StartedApp(180_000)
        val host = app.host
        val setSaved = get<RouteDefinitionUseCase.SetSaved>(RouteDefinitionUseCase.SetSaved::class.java)
        setSaved(listOf(waypoint("Depot", 41.88, -87.63), waypoint("Yard", 39.10, -84.51)))
        app.waitFor("route definition with two waypoints") { host.childFragmentManager.fragments.any { it is RouteDefinitionFragment && it.viewModel.states.value.rows.filterIsInstance<Row.Item>().size == 2 } }
        val definition = host.childFragmentManager.fragments.first { it is RouteDefinitionFragment } as RouteDefinitionFragment
        // The location, location-off and no-fix hint rows are filtered out, so the remaining rows
        // are the items followed by Plus and Reverse, whatever hints the device state adds.
        val rows = { definition.viewModel.states.value.rows.filter { it !is Row.LocationHint && it !is Row.LocationOffHint && it !is Row.NoFixHint } }
        // With two waypoints, neither can be removed, and they are typed from and destination.
        assertEquals(listOf(false, false), rows().filterIsInstance<Row.Item>().map { it.remove })
        assertEquals(listOf(R.string.waypoint_type_from, R.string.waypoint_type_destination), rows().filterIsInstance<Row.Item>().map { it.type })
        // drop(2) skips the two items. The Plus index is 1 here and 2 with three waypoints below,
        // one less than the item count.
        assertEquals(listOf(Row.Plus(1), Row.Reverse), rows().drop(2))

        // SetSaved is called again on the same running app, so the fragment must pick up the
        // changed route without being reopened.
        setSaved(listOf(waypoint("Depot", 41.88, -87.63), waypoint("Mill", 40.44, -80.0), waypoint("Yard", 39.10, -84.51)))
        app.waitFor("three waypoints") { rows().filterIsInstance<Row.Item>().size == 3 }
        // With three waypoints every item gets a remove control, and the middle one becomes a via.
        assertEquals(listOf(true, true, true), rows().filterIsInstance<Row.Item>().map { it.remove })
        assertEquals(R.string.waypoint_type_via, (rows()[1] as Row.Item).type)
        assertEquals(listOf(Row.Plus(2), Row.Reverse), rows().drop(3))
    }

    @Test
    fun aWaypointMovesUpAndDownWithTheButtonsShownAndPressesAtTheEndsChangeNothing() {
        val app = StartedApp(180_000)
        val host = app.host
        get<RouteDefinitionUseCase.SetSaved>(RouteDefinitionUseCase.SetSaved::class.java)(listOf(waypoint("Depot", 41.88, -87.63), waypoint("Mill", 40.44, -80.0), waypoint("Yard", 39.10, -84.51)))
        app.waitFor("route definition with three waypoints") { host.childFragmentManager.fragments.any { it is RouteDefinitionFragment && it.viewModel.states.value.rows.filterIsInstance<Row.Item>().size == 3 } }
        val definition = host.childFragmentManager.fragments.first { it is RouteDefinitionFragment } as RouteDefinitionFragment
        val items = { definition.viewModel.states.value.rows.filterIsInstance<Row.Item>().map { it.name?.asCharSequence()?.toString() } }
        // A card is found by its shown name among the list's attached children. first() throws if
        // no attached card has that name.
        val card = { name: String -> (0 until definition.waypointList.childCount).map { definition.waypointList.getChildAt(it) }.first { it.findViewById<TextView>(R.id.item_name)?.text?.toString() == name } }
        // A view counts as on screen when it is shown, has a height, and getGlobalVisibleRect
        // reports some part of it visible in the window.
        val onScreen = { view: View -> view.isShown && view.height > 0 && view.getGlobalVisibleRect(Rect()) }
        // a press where the view shows on screen, through the window
        fun tap(view: View) {
            app.waitFor("${view.resources.getResourceEntryName(view.id)} shows on screen") { onScreen(view) }
            app.tap(view)
            app.idle()
        }
        // All four views are taken once from the fragment's root, and the same instances are used
        // for the rest of the test.
        val (up, down, save, list) = listOf(R.id.waypoint_up, R.id.waypoint_down, R.id.waypoint_save_position, R.id.nestedScrollView).map { definition.requireView().requireViewById<View>(it) }

        // the driver scrolls to Mill's move button
        val move = card("Mill").requireViewById<View>(R.id.item_move)
        // The list is dragged up by a third of its height each time, at most five times, and only
        // while the move button is not on screen.
        repeat(5) { if (!onScreen(move)) app.drag(list, 0f, -list.height / 3f) }
        tap(move)
        app.waitFor("the list stays on screen while moving") { up.isShown && onScreen(list) }
        app.waitFor("the moving waypoint's card is highlighted as a whole") {
            // The highlight is the card's background view: it must have a height, match its
            // parent's height exactly, and be a ColorDrawable in the indicatorSelected colour.
            card("Mill").requireViewById<View>(R.id.background).let { it.height > 0 && it.height == (it.parent as View).height && (it.background as? ColorDrawable)?.color == app.activity.getColor(R.color.indicatorSelected) }
        }
        // Mill starts second. One up makes it first, and a second up at the top leaves the order
        // unchanged.
        tap(up)
        app.waitFor("Mill moved up") { items() == listOf("Mill", "Depot", "Yard") }
        tap(up)
        assertEquals(listOf("Mill", "Depot", "Yard"), items())
        // From the top, two downs take Mill to the end, and a third down there changes nothing.
        tap(down)
        tap(down)
        app.waitFor("Mill moved down to the end") { items() == listOf("Depot", "Yard", "Mill") }
        tap(down)
        assertEquals(listOf("Depot", "Yard", "Mill"), items())
        assertTrue(onScreen(list))
        tap(save)
        // Saving is recognised by up, down and save all being hidden, with the moved order kept.
        app.waitFor("the place is saved and moving ends") { !up.isShown && !down.isShown && !save.isShown }
        assertEquals(listOf("Depot", "Yard", "Mill"), items())
    }

    /** A round trip ends at its start: the return to the depot, moved up and back down, is back at the end. */
    @Test
    fun aRoundTripsReturnToTheDepotMovesUpAndBackDown() {
        val app = StartedApp(180_000)
        val host = app.host
        get<RouteDefinitionUseCase.SetSaved>(RouteDefinitionUseCase.SetSaved::class.java)(listOf(waypoint("Depot", 41.88, -87.63), waypoint("Mill", 40.44, -80.0), waypoint("Depot", 41.88, -87.63)))
        app.waitFor("route definition with three waypoints") { host.childFragmentManager.fragments.any { it is RouteDefinitionFragment && it.viewModel.states.value.rows.filterIsInstance<Row.Item>().size == 3 } }
        val definition = host.childFragmentManager.fragments.first { it is RouteDefinitionFragment } as RouteDefinitionFragment
        val items = { definition.viewModel.states.value.rows.filterIsInstance<Row.Item>().map { it.name?.asCharSequence()?.toString() } }
        val onScreen = { view: View -> view.isShown && view.height > 0 && view.getGlobalVisibleRect(Rect()) }
        fun tap(view: View) {
            app.waitFor("${view.resources.getResourceEntryName(view.id)} shows on screen") { onScreen(view) }
            app.tap(view)
            app.idle()
        }
        val (up, down, list) = listOf(R.id.waypoint_up, R.id.waypoint_down, R.id.nestedScrollView).map { definition.requireView().requireViewById<View>(it) }
        val returnCard = (0 until definition.waypointList.childCount).map { definition.waypointList.getChildAt(it) }
            .filter { it.findViewById<TextView>(R.id.item_name)?.text?.toString() == "Depot" }.maxBy { it.top }
        val move = returnCard.requireViewById<View>(R.id.item_move)
        repeat(5) { if (!onScreen(move)) app.drag(list, 0f, -list.height / 3f) }
        tap(move)
        tap(up)
        // After one up the return sits second, giving Depot, Depot, Mill. The wait compares names
        // only, so it cannot tell the two Depot entries apart.
        app.waitFor("the return moved up") { items() == listOf("Depot", "Depot", "Mill") }
        tap(down)
        // One down takes the return back to the end, the same order the route started with.
        app.waitFor("the return moved back down to the end") { items() == listOf("Depot", "Mill", "Depot") }
    }

    @Test
    fun itsToolbarNamesTheScreen() {
        val app = StartedApp(60_000)
        get<RouteDefinitionUseCase.SetSaved>(RouteDefinitionUseCase.SetSaved::class.java)(listOf(waypoint("Depot", 41.88, -87.63), waypoint("Yard", 39.10, -84.51)))
        app.at(R.id.routeDefinitionFragment)
        val toolbar = app.screen().requireViewById<Toolbar>(R.id.toolbar)
        assertEquals("Plan route", toolbar.title?.toString())
        // The title is the toolbar's only TextView child, since single() throws if there are more,
        // and shownWhole must hold for it.
        assertTrue("the title shows whole", (0 until toolbar.childCount).map(toolbar::getChildAt).filterIsInstance<TextView>().single().shownWhole())
    }

    @Test
    fun theGovernedSpeedRowNamesItselfAndATapOpensItsDialog() {
        val app = StartedApp(180_000)
        // The governed speed flag is set as a RemoteConfig default, and the returned task is
        // awaited on Dispatchers.Default inside runBlocking, so the default is in place before the
        // route is saved and route definition opens.
        runBlocking { withContext(Dispatchers.Default) { get<RemoteConfig>(RemoteConfig::class.java).value.setDefaultsAsync(mapOf("GOVERNED_SPEED_ENABLED" to true)).await() } }
        get<RouteDefinitionUseCase.SetSaved>(RouteDefinitionUseCase.SetSaved::class.java)(listOf(waypoint("Depot", 41.88, -87.63), waypoint("Yard", 39.10, -84.51)))
        app.at(R.id.routeDefinitionFragment)
        val row = app.screen().requireViewById<ViewGroup>(R.id.governed_speed)
        app.waitFor("the row shows its value") { row.isShown && row.requireViewById<TextView>(R.id.governed_speed_value).text.toString() == "Not set" }
        // Each child of the row is cast to TextView, so the row must hold exactly these two texts:
        // the name first, then the value.
        assertEquals(listOf("Governed speed", "Not set"), (0 until row.childCount).map { (row.getChildAt(it) as TextView).text.toString() })
        val list = app.screen().requireViewById<View>(R.id.nestedScrollView)
        // The list is dragged up, at most five times, until the row shows whole, before the row is
        // tapped.
        repeat(5) { if (!row.shownWhole()) app.drag(list, 0f, -list.height / 3f) }
        app.tap(row)
        // The speed dialog counts as shown once its input view can be found.
        app.waitFor("the speed dialog shows") { app.dialog().findViewById<View>(R.id.input) != null }
    }
}
