package trucker.app.system

import android.Manifest
import android.app.Application
import android.graphics.PixelFormat
import android.graphics.Rect
import android.os.SystemClock
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.here.sdk.core.GeoCoordinates
import com.here.sdk.core.GeoMath
import com.truckersreport.hammer.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.koin.java.KoinJavaComponent.get
import kotlin.math.abs
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.textfield.TextInputLayout
import com.here.sdk.navigation.DistanceType
import com.here.sdk.navigation.Navigator
import com.here.sdk.navigation.SchoolZoneWarning
import com.here.sdk.navigation.TollStop
import trucker.feature.guidance.alert.data.RouteWarningListener
import trucker.feature.guidance.alert.system.RouteWarningAdapter
import trucker.library.text.model.Text
import trucker.common.maps.data.HereSDKManager
import trucker.common.maps.model.Coordinate
import trucker.common.maps.system.TruckersMapFragment
import trucker.common.place.model.Place
import trucker.common.route.model.Route
import trucker.common.room.domain.WaypointUseCase as SavedWaypoints
import trucker.common.room.model.toDomain
import kotlinx.coroutines.runBlocking
import trucker.common.waypoint.data.WaypointRepositoryImpl
import trucker.common.waypoint.domain.WaypointRepository
import trucker.common.waypoint.domain.WaypointUseCase
import trucker.common.waypoint.model.Waypoint
import trucker.common.waypoint.model.WaypointDescription
import trucker.common.waypoint.model.WaypointEntry
import trucker.common.waypoint.model.WaypointOrigin
import trucker.common.guidance.data.GuidanceRepositoryImpl
import trucker.common.guidance.domain.GuidanceRepository
import trucker.common.guidance.data.TrafficOnRouteRepositoryImpl
import trucker.common.guidance.domain.TrafficOnRouteRepository
import trucker.feature.guidance.dashboard.system.DashboardFragment
import trucker.feature.guidance.search.system.GuidanceSearchFragment
import trucker.feature.guidance.system.GuidanceFragment

/** The guidance screen in the started app: with a calculated route picked, it opens, starts guidance on that route and shows its dashboard panel and the navigator's route warnings; started from route selection, its camera follows the truck while locked. */
@RunWith(RobolectricTestRunner::class)
class StartGuidanceTest {
    @After fun tearDown() = resetMapEngine()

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

    /** With traffic on (a first start stores it so), guidance asks for the traffic on its route at once, not ten minutes on, and again after ten minutes on the same route. */
    @Test
    fun trafficOnTheRouteIsAskedForAtOnceAndEveryTenMinutes() {
        val app = StartedApp()
        val traffic = get(TrafficOnRouteRepository::class.java) as TrafficOnRouteRepositoryImpl
        val opened = SystemClock.uptimeMillis()
        app.openGuidanceOnAPickedRoute()
        app.waitFor("traffic on the route asked for") { traffic.last != null }
        assertTrue("before ten minutes passed", SystemClock.uptimeMillis() - opened < 600_000)
        traffic.last = null
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMinutes(10))
        assertNotNull("asked for again ten minutes on", traffic.last)
    }

    /** Driving east through Atlanta: the maneuver ahead shows its icon and road; lanes and the junction view show before the through road is joined and hide once it is; the fuel button finds the fuel stop ahead along the route, and Back brings no passed lanes back, while the equal lanes of the road's end show; Recenter shows only once a pan frees the map from the truck, until the map locks on it again 15 s later. */
    @Test
    fun maneuverLanesAndFuelSearchFollowTheDrive() {
        shadowOf(ApplicationProvider.getApplicationContext<Application>()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        val app = StartedApp(180_000)
        app.startMapEngine()
        val host = app.host
        val guided = app.openGuidanceOnAPickedRoute(Coordinate.fromDoubles(33.703, -84.50), Coordinate.fromDoubles(33.703, -84.30))
        app.waitFor("guidance started") { guided.value != null }
        val screen = host.childFragmentManager.fragments.first { it is GuidanceFragment }
        val vertices = guided.value!!.raw.value.geometry.vertices
        app.fix(vertices.first()) // at the start, 300 m before the through road is joined

        val maneuver = screen.childFragmentManager.findFragmentById(R.id.upcoming_maneuver_container)!!.requireView()
        app.waitFor("the road ahead shows") { maneuver.requireViewById<TextView>(R.id.maneuver_direction).text.toString() == "Route 1 E" }
        assertEquals("the maneuver's own icon", R.drawable.ic_maneuver_icon_1, shadowOf(maneuver.requireViewById<ImageView>(R.id.maneuver_icon).drawable).createdFromResId)
        app.waitFor("locked on the truck: no Recenter") { !screen.requireView().requireViewById<View>(R.id.recenter).isShown }
        val lanes = screen.childFragmentManager.findFragmentById(R.id.lane_container)!!.requireView().requireViewById<RecyclerView>(R.id.arrows_list)
        val junction = screen.childFragmentManager.findFragmentById(R.id.junction_fragment_container)!!.requireView()
        app.waitFor("the lanes and the junction view show") { lanes.isShown && lanes.adapter?.itemCount == 3 && junction.requireViewById<View>(R.id.junction_view).isShown }
        app.waitFor("the three lanes side by side in the lane view") { lanes.childCount == 3 && (0 until 3).all { lanes.getChildAt(it).right <= lanes.width } }
        assertEquals("each lane one arrow high (its shapes drawn over each other), so the junction view follows close below", lanes.getChildAt(0).requireViewById<View>(R.id.straight).height, lanes.height)
        app.fix(GeoMath.pointAt(vertices, GeoMath.cumulative(vertices), 1000.0)) // on the through road
        app.waitFor("the lanes and the junction view hide") { !lanes.isShown && !junction.isShown }

        (screen.childFragmentManager.findFragmentById(R.id.dashboard_fragment) as DashboardFragment).requireView().findViewById<View>(R.id.guidance_menu_fuel)!!.performClick()
        val search = { host.childFragmentManager.fragments.firstOrNull { it is GuidanceSearchFragment }?.view }
        app.waitFor("the search along the route") { search() != null }
        val results = search()!!.requireViewById<RecyclerView>(R.id.result_list)
        app.waitFor("the fuel stop ahead is found") { (0 until results.childCount).any { results.getChildAt(it).findViewById<TextView>(R.id.item_title)?.text?.toString() == "Southside Fuel Stop" } }

        // Back on guidance further along: the lanes of the turn passed stay gone
        app.activity.onBackPressedDispatcher.onBackPressed()
        app.at(R.id.guidanceFragment)
        val again = host.childFragmentManager.fragments.first { it is GuidanceFragment }
        app.fix(GeoMath.pointAt(vertices, GeoMath.cumulative(vertices), 1200.0))
        val maneuverAgain = again.childFragmentManager.findFragmentById(R.id.upcoming_maneuver_container)!!.requireView()
        app.waitFor("the road ahead shows again") { maneuverAgain.isShown && maneuverAgain.requireViewById<TextView>(R.id.maneuver_direction).text.isNotEmpty() }
        app.idle()
        val lanesAgain = again.childFragmentManager.findFragmentById(R.id.lane_container)!!.requireView().requireViewById<RecyclerView>(R.id.arrows_list)
        assertFalse("no lanes of the passed turn", lanesAgain.isShown)
        // 300 m before the through road is left: its lanes, equal to those of the join passed, show
        app.fix(GeoMath.pointAt(vertices, GeoMath.cumulative(vertices), GeoMath.cumulative(vertices).last() - 600.0))
        app.waitFor("the equal lanes of the next maneuver show") { lanesAgain.isShown && lanesAgain.adapter?.itemCount == 3 }

        // a pan frees the map from the truck: Recenter shows
        val recenter = again.requireView().requireViewById<View>(R.id.recenter)
        app.waitFor("still locked: no Recenter") { !recenter.isShown }
        app.drag((again.childFragmentManager.findFragmentById(R.id.guidance_map) as TruckersMapFragment).mapViewValid!!, 200f, 0f)
        app.waitFor("Recenter shows after the pan") { recenter.isShown }
        // 15 s after the pan the map locks on the truck again by itself
        val panned = SystemClock.uptimeMillis()
        app.waitFor("Recenter hides by itself") { !recenter.isShown || SystemClock.uptimeMillis() - panned > 20_000 }
        assertFalse("locked again 15 s after the pan", recenter.isShown)
    }

    /** Driving east past Grand Prairie: a fuel stop picked in guidance's fuel search, then a parking picked in its parking search, each shows in the POI sheet (opaque, over the map's buttons) with the map freed from the truck on the place and Recenter shown, and stays there while the sheet is open; after a finger on the sheet's Close the map locks on the truck again 15 s later, and a new guidance screen does not go back to the place. */
    @Test
    fun aPlacePickedInGuidancesSearchShowsOnTheMap() {
        shadowOf(ApplicationProvider.getApplicationContext<Application>()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        val app = StartedApp(180_000)
        app.startMapEngine()
        val host = app.host
        // I-20 Truck Parking a quarter along, Trinity Truck Plaza (fuel) three quarters along
        val guided = app.openGuidanceOnAPickedRoute(Coordinate.fromDoubles(32.6544, -96.9508), Coordinate.fromDoubles(32.6892, -96.7796))
        app.waitFor("guidance started") { guided.value != null }
        val vertices = guided.value!!.raw.value.geometry.vertices
        app.fix(vertices.first())
        fun screen() = host.childFragmentManager.fragments.first { it is GuidanceFragment }.requireView()

        // each pick from the dashboard's search button, its search along the route (typed into, when given), and the place's row
        fun pick(button: Int, typed: String?, name: String, place: GeoCoordinates) {
            pickInGuidancesSearch(app, screen().findViewById(button)!!, typed, name)
            val map = (host.childFragmentManager.fragments.first { it is GuidanceFragment }.childFragmentManager.findFragmentById(R.id.guidance_map) as TruckersMapFragment).mapViewValid!!
            val sheet = screen().requireViewById<View>(R.id.poi_detail_sheet)
            fun shown() = sheet.isShown && sheet.findViewById<TextView>(R.id.name_poi_detail)?.text?.toString() == name &&
                screen().requireViewById<View>(R.id.recenter).isShown && map.camera.state.targetCoordinates.distanceTo(place) < 1
            app.waitFor("$name in the sheet, the map freed from the truck on it") { shown() }
            app.fix(GeoMath.pointAt(vertices, GeoMath.cumulative(vertices), 1000.0))
            repeat(20) { app.idle() }
            assertTrue("$name stays on the map while its sheet is open, 20 s on", shown())
        }
        pick(R.id.guidance_menu_fuel, null, "Trinity Truck Plaza", GeoCoordinates(32.6805, -96.8224))
        assertTrue("the place's sheet hides the screen under it", screen().requireViewById<View>(R.id.poi_detail_sheet).background?.opacity == PixelFormat.OPAQUE)
        pick(R.id.guidance_menu_parking, "I-20", "I-20 Truck Parking", GeoCoordinates(32.6631, -96.9080))

        // a finger on the sheet's Close, through the window
        app.tap(screen().requireViewById(R.id.close_poi_detail))
        val closed = SystemClock.uptimeMillis()
        app.waitFor("Recenter hides by itself") { !screen().requireViewById<View>(R.id.recenter).isShown || SystemClock.uptimeMillis() - closed > 20_000 }
        assertFalse("locked on the truck again 15 s after the sheet's Close", screen().requireViewById<View>(R.id.recenter).isShown)
        // a new guidance screen later does not go back to the closed pick
        app.openGuidanceOnAPickedRoute(Coordinate.fromDoubles(32.6544, -96.9508), Coordinate.fromDoubles(32.6892, -96.7796))
        app.at(R.id.guidanceFragment)
        repeat(3) { app.idle() }
        assertFalse("the new guidance screen stays locked on the truck", screen().requireViewById<View>(R.id.recenter).isShown)
    }

    /** In guidance past Grand Prairie, the fuel stop picked in guidance's fuel search and added with a finger on its sheet's Add stop: guidance goes on a route through it, and route definition holds it. */
    @Test
    fun aPlaceAddedFromItsSheetJoinsTheGuidedRoute() {
        shadowOf(ApplicationProvider.getApplicationContext<Application>()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        val app = StartedApp(180_000)
        app.startMapEngine()
        val guided = app.openGuidanceOnAPickedRoute(Coordinate.fromDoubles(32.6544, -96.9508), Coordinate.fromDoubles(32.6892, -96.7796))
        app.waitFor("guidance started") { guided.value != null }
        val first = guided.value!!
        app.fix(first.raw.value.geometry.vertices.first())
        fun screen() = app.host.childFragmentManager.fragments.first { it is GuidanceFragment }.requireView()
        screen().findViewById<View>(R.id.guidance_menu_fuel)!!.performClick()
        val results = { app.host.childFragmentManager.fragments.firstOrNull { it is GuidanceSearchFragment }?.view?.findViewById<RecyclerView>(R.id.result_list) }
        val row = { results()?.let { list -> (0 until list.childCount).map { list.getChildAt(it) }.firstOrNull { it.findViewById<TextView>(R.id.item_title)?.text?.toString() == "Trinity Truck Plaza" } } }
        app.waitFor("the fuel stop ahead is found") { row() != null }
        row()!!.performClick()
        app.at(R.id.guidanceFragment)
        val add = { screen().requireViewById<Button>(R.id.navigate_poi_detail) }
        app.waitFor("its sheet offers Add stop") { add().isShown && add().isEnabled && add().text.toString() == "Add stop" }
        app.tap(add())
        val plaza = Coordinate.fromDoubles(32.6805, -96.8224)
        app.waitFor("guided through the fuel stop") { guided.value !== first && guided.value!!.originalWaypoints.any { it.coordinate == plaza } }
        assertEquals("the navigator follows it", guided.value!!.raw.value, HereSDKManager.navigator!!.route)
        app.waitFor("route definition holds it") { (get<WaypointRepository>(WaypointRepository::class.java) as WaypointRepositoryImpl).values.value.any { (it as? WaypointEntry.Valid.Real)?.waypoint?.coordinate == plaza } }
    }

    /** From the truck west of Grand Prairie to a point east of it, two places added one after the other from guidance's search (the fuel stop three quarters along, then the parking a quarter along): both stay in the guided route and in route definition, in route order. */
    @Test
    fun twoPlacesAddedFromGuidancesSearchBothStayInRouteOrder() {
        shadowOf(ApplicationProvider.getApplicationContext<Application>()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        val app = StartedApp(180_000)
        app.startMapEngine()
        val end = Waypoint(WaypointDescription(null, Place("East", null, null)), Coordinate.fromDoubles(32.6892, -96.7796), WaypointOrigin.POI)
        get<WaypointUseCase.Store>(WaypointUseCase.Store::class.java).invoke(listOf(WaypointEntry.Valid.CurrentLocation, WaypointEntry.Valid.Real(end)))
        val guided = app.openGuidanceOnAPickedRoute(stops = listOf(Waypoint(null, Coordinate.fromDoubles(32.6544, -96.9508), WaypointOrigin.CURRENT_LOCATION), end))
        app.waitFor("guidance started") { guided.value != null }
        app.fix(guided.value!!.raw.value.geometry.vertices.first())
        fun screen() = app.host.childFragmentManager.fragments.first { it is GuidanceFragment }.requireView()
        val defined = { (get<WaypointRepository>(WaypointRepository::class.java) as WaypointRepositoryImpl).values.value.mapNotNull { (it as? WaypointEntry.Valid.Real)?.waypoint?.coordinate } }
        // Add stop ends by saving route definition, then going to guidance: a menu tap before that is undone by it.
        val saved = { runBlocking { get<SavedWaypoints.Load>(SavedWaypoints.Load::class.java)(Unit) }.mapNotNull { (it.toDomain() as? WaypointEntry.Valid.Real)?.waypoint?.coordinate } }
        val (plaza, parking) = Coordinate.fromDoubles(32.6805, -96.8224) to Coordinate.fromDoubles(32.6631, -96.9080)
        fun add(button: Int, typed: String?, name: String, at: Coordinate) {
            pickInGuidancesSearch(app, screen().findViewById(button)!!, typed, name)
            val add = { screen().requireViewById<Button>(R.id.navigate_poi_detail) }
            app.waitFor("its sheet offers Add stop") { add().isShown && add().isEnabled && add().text.toString() == "Add stop" }
            app.tap(add())
            app.waitFor("$name in route definition, saved") { at in defined() && at in saved() }
            repeat(3) { app.idle() }
        }
        add(R.id.guidance_menu_fuel, null, "Trinity Truck Plaza", plaza)
        add(R.id.guidance_menu_parking, "I-20", "I-20 Truck Parking", parking)
        assertEquals("the guided route over both, in route order", listOf(parking, plaza, end.coordinate), guided.value!!.originalWaypoints.drop(1).map { it.coordinate })
        assertEquals("the navigator follows it", guided.value!!.raw.value, HereSDKManager.navigator!!.route)
        assertEquals("route definition over both, in route order", listOf(parking, plaza, end.coordinate), defined())
    }

    /** Guidance started with route selection's Start in Atlanta: while locked the camera is on each fix at the dynamic camera's zoom and tilt (1200 m away, tilted 60 degrees at 25 m/s), after a pan it stays put, and Recenter has it follow again. */
    @Test
    fun theCameraFollowsTheTruckAfterRouteSelectionsStart() {
        shadowOf(ApplicationProvider.getApplicationContext<Application>()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_BACKGROUND_LOCATION, Manifest.permission.POST_NOTIFICATIONS)
        val app = StartedApp(180_000)
        val host = app.host
        app.startMapEngine()
        app.openRouteSelection(Coordinate.fromDoubles(33.703, -84.50), Coordinate.fromDoubles(33.703, -84.30))
        app.at(R.id.routeSelectionFragment)
        val start = { app.activity.findViewById<View>(R.id.route_panel_start) }
        app.waitFor("the route summary offers Start") { start()?.isShown == true }
        start()!!.performClick()
        app.at(R.id.routeCacheModeWarningFragment)
        app.dialog().requireViewById<View>(R.id.confirm).performClick()
        app.at(R.id.guidanceFragment)
        val guided = (get<GuidanceRepository>(GuidanceRepository::class.java) as GuidanceRepositoryImpl).guidedRoute
        app.waitFor("guidance starts") { guided.value != null }

        val screen = host.childFragmentManager.fragments.first { it is GuidanceFragment }
        val map = (screen.childFragmentManager.findFragmentById(R.id.guidance_map) as TruckersMapFragment).mapViewValid!!
        val recenter = screen.requireView().requireViewById<View>(R.id.recenter)
        val vertices = guided.value!!.raw.value.geometry.vertices
        fun along(meters: Double) = GeoMath.pointAt(vertices, GeoMath.cumulative(vertices), meters).also { app.fix(it) }
        fun cameraOn(at: GeoCoordinates) = map.camera.state.let { it.targetCoordinates.distanceTo(at) < 1 && it.orientationAtTarget.tilt == 60.0 && abs(it.distanceToTargetInMeters - 1200) < 1 }
        app.waitFor("locked on the truck: no Recenter") { !recenter.isShown }
        for (meters in listOf(100.0, 400.0)) along(meters).let { fix -> app.waitFor("the camera on the fix $meters m along") { cameraOn(fix) } }

        app.drag(map, 200f, 0f)
        app.waitFor("Recenter shows after the pan") { recenter.isShown }
        val unlocked = along(700.0)
        app.idle()
        assertFalse("the camera stays where the pan left it", cameraOn(unlocked))
        recenter.performClick()
        val again = along(1000.0)
        app.waitFor("the camera follows again after Recenter") { !recenter.isShown && cameraOn(again) }
    }

    /** A tap on the maneuver panel opens the route's itinerary under it, with its rows, down to the collapsed dashboard, whose every line still shows whole (none under the itinerary's card), and turns the panel's arrow; a second tap closes it and turns the arrow back. */
    @Test @Config(qualifiers = "w360dp-h720dp") // a phone's screen: the itinerary fits between the maneuver panel and the collapsed dashboard
    fun aTapOnTheManeuverPanelOpensAndClosesTheItinerary() {
        shadowOf(ApplicationProvider.getApplicationContext<Application>()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        val app = StartedApp(180_000)
        app.startMapEngine()
        val guided = app.openGuidanceOnAPickedRoute(Coordinate.fromDoubles(33.703, -84.50), Coordinate.fromDoubles(33.703, -84.30))
        app.waitFor("guidance started") { guided.value != null }
        app.fix(guided.value!!.raw.value.geometry.vertices.first())
        val screen = app.host.childFragmentManager.fragments.first { it is GuidanceFragment }
        val maneuver = screen.childFragmentManager.findFragmentById(R.id.upcoming_maneuver_container)!!.requireView()
        val itinerary = screen.requireView().requireViewById<View>(R.id.guidance_itinerary)
        val rows = itinerary.requireViewById<RecyclerView>(R.id.itinerary_list)
        val arrow = { shadowOf(maneuver.requireViewById<ImageView>(R.id.itinerary_toggle).drawable).createdFromResId }
        app.waitFor("the maneuver panel shows") { maneuver.isShown }
        assertFalse("no itinerary before a tap", itinerary.isShown)
        assertEquals(R.drawable.ic_expand_more, arrow())
        maneuver.performClick()
        app.waitFor("the itinerary opens with its rows, the panel's arrow turned") { itinerary.isShown && rows.childCount > 0 && rows.height > 0 && arrow() == R.drawable.ic_expand_less }
        val card = itinerary.parent as View
        val lines = screen.requireView().requireViewById<ViewGroup>(R.id.dashboard_group).let { group -> (0 until group.childCount).map { group.getChildAt(it) as TextView } }
        fun rect(view: View) = Rect().also { view.getGlobalVisibleRect(it) }
        app.waitFor("the itinerary down to the dashboard, whose every line shows whole, none under the card") {
            rows.canScrollVertically(1) && lines[0].text.isNotEmpty() && lines.filter { it.visibility == View.VISIBLE }.all { it.shownWhole() && !Rect.intersects(rect(card), rect(it)) }
        }
        maneuver.performClick()
        app.waitFor("the itinerary closes, the arrow back") { !itinerary.isShown && arrow() == R.drawable.ic_expand_more }
    }

    /** On the default small screen, with true text measuring (the map buttons in four rows above the panels), a finger on the maneuver panel opens the itinerary (over the panel, where there is no room under it) with its next row whole and the one after above the collapsed dashboard's figures, and it scrolls. */
    @Test @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun theOpenedItineraryShowsItsRowsOnASmallScreen() {
        shadowOf(ApplicationProvider.getApplicationContext<Application>()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        val app = StartedApp(180_000)
        app.startMapEngine()
        val guided = app.openGuidanceOnAPickedRoute(Coordinate.fromDoubles(33.703, -84.50), Coordinate.fromDoubles(33.703, -84.30))
        app.waitFor("guidance started") { guided.value != null }
        app.fix(guided.value!!.raw.value.geometry.vertices.first())
        val screen = app.host.childFragmentManager.fragments.first { it is GuidanceFragment }.requireView()
        val maneuver = app.host.childFragmentManager.fragments.first { it is GuidanceFragment }.childFragmentManager.findFragmentById(R.id.upcoming_maneuver_container)!!.requireView()
        app.waitFor("the maneuver panel shows") { maneuver.isShown }
        app.tap(maneuver)
        val rows = screen.requireViewById<RecyclerView>(R.id.itinerary_list)
        val lines = screen.requireViewById<ViewGroup>(R.id.dashboard_group).let { group -> (0 until group.childCount).map { group.getChildAt(it) } }
        fun rect(view: View) = Rect().also { view.getGlobalVisibleRect(it) }
        app.waitFor("the itinerary shows its next row whole and the one after, above the dashboard's figures, and scrolls") {
            rows.isShown && rows.childCount >= 2 && rows.getChildAt(0).shownWhole() && rows.canScrollVertically(1) && lines.filter { it.isShown }.none { Rect.intersects(rect(rows), rect(it)) }
        }
    }

    /** [button] on the guidance screen opens its search along the route (typed into, when [typed] is given); the row named [name] is picked, back to guidance. */
    private fun pickInGuidancesSearch(app: StartedApp, button: View, typed: String?, name: String) {
        button.performClick()
        val search = { app.host.childFragmentManager.fragments.firstOrNull { it is GuidanceSearchFragment }?.view }
        app.waitFor("the search along the route") { search() != null }
        typed?.let { search()!!.requireViewById<TextInputLayout>(R.id.query).editText!!.setText(it) }
        val results = search()!!.requireViewById<RecyclerView>(R.id.result_list)
        val row = { (0 until results.childCount).map { results.getChildAt(it) }.firstOrNull { it.findViewById<TextView>(R.id.item_title)?.text?.toString() == name } }
        app.waitFor("$name is found") { row() != null }
        row()!!.performClick()
        app.at(R.id.guidanceFragment)
    }

    /** On a route over three stops (the truck near Denver, Colfax Diner, a point north), the middle stop skipped by [skip] on the guidance screen: guidance goes on a route from the truck to the last stop, and route definition holds the last stop only; not [skipped], both stops stay. */
    private fun skipTheMiddleStop(skipped: Boolean = true, skip: (StartedApp, androidx.fragment.app.Fragment) -> Unit) {
        shadowOf(ApplicationProvider.getApplicationContext<Application>()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        val app = StartedApp(180_000)
        app.startMapEngine()
        fun stop(title: String, lat: Double, lon: Double) = Waypoint(WaypointDescription(null, Place(title, null, null)), Coordinate.fromDoubles(lat, lon), WaypointOrigin.POI)
        val (diner, north) = stop("Colfax Diner", 39.74, -104.979) to stop("North", 39.90, -104.98)
        get<WaypointUseCase.Store>(WaypointUseCase.Store::class.java).invoke(listOf(WaypointEntry.Valid.CurrentLocation, WaypointEntry.Valid.Real(diner), WaypointEntry.Valid.Real(north)))
        val guided = app.openGuidanceOnAPickedRoute(stops = listOf(Waypoint(null, Coordinate.fromDoubles(39.78, -104.885), WaypointOrigin.CURRENT_LOCATION), diner, north))
        app.waitFor("guidance started") { guided.value != null }
        guided.value!!.raw.value.geometry.vertices.let { app.fix(GeoMath.pointAt(it, GeoMath.cumulative(it), 400.0)) }
        skip(app, app.host.childFragmentManager.fragments.first { it is GuidanceFragment })
        val left = if (skipped) listOf(north) else listOf(diner, north)
        app.waitFor("guided from the truck over $left") { guided.value!!.originalWaypoints.let { it.first().origin == WaypointOrigin.CURRENT_LOCATION && it.drop(1) == left } }
        assertEquals("the navigator follows it", guided.value!!.raw.value, HereSDKManager.navigator!!.route)
        app.waitFor("route definition over $left") { (get<WaypointRepository>(WaypointRepository::class.java) as WaypointRepositoryImpl).values.value == listOf(WaypointEntry.Valid.CurrentLocation) + left.map { WaypointEntry.Valid.Real(it) } }
    }

    /** The skip-waypoint banner near the middle stop offers Skip and Keep; Skip leaves the stop out. */
    @Test @Config(qualifiers = "w360dp-h720dp") // a phone's screen: the banner below the maneuver and speed panels fits
    fun skipOnTheBannerLeavesTheMiddleStopOut() = skipTheMiddleStop { app, screen ->
        val banner = screen.childFragmentManager.findFragmentById(R.id.guidance_skip_waypoint_container)!!.requireView() as ViewGroup
        app.waitFor("the banner names the middle stop") { banner.isShown && (banner.getChildAt(0) as TextView).text.toString() == "1 Colfax Diner" }
        assertEquals(listOf("Skip", "Keep"), listOf(1, 2).map { (banner.getChildAt(it) as Button).text.toString() })
        app.tap(banner.getChildAt(1))
    }

    /** On the default small screen, with true text measuring (the map buttons in four rows above the panels), the banner's Skip and Keep show whole above the collapsed dashboard, and a finger on Skip leaves the stop out. */
    @Test @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun skipOnTheBannerLeavesTheMiddleStopOutOnASmallScreen() = skipTheMiddleStop { app, screen ->
        val banner = screen.childFragmentManager.findFragmentById(R.id.guidance_skip_waypoint_container)!!.requireView() as ViewGroup
        app.waitFor("the banner names the middle stop") { banner.isShown && (banner.getChildAt(0) as TextView).text.toString() == "1 Colfax Diner" }
        val sheet = Rect().also { screen.requireView().requireViewById<View>(R.id.dashboard_container).getGlobalVisibleRect(it) }
        assertTrue("Skip and Keep show whole above the dashboard", listOf(1, 2).map { banner.getChildAt(it) }.all { it.shownWhole() && Rect().also { r -> it.getGlobalVisibleRect(r) }.bottom <= sheet.top })
        app.tap(banner.getChildAt(1))
    }

    /** Keep on the banner closes it and keeps the middle stop. */
    @Test @Config(qualifiers = "w360dp-h720dp")
    fun keepOnTheBannerClosesItAndKeepsTheMiddleStop() = skipTheMiddleStop(skipped = false) { app, screen ->
        val banner = screen.childFragmentManager.findFragmentById(R.id.guidance_skip_waypoint_container)!!.requireView() as ViewGroup
        app.waitFor("the banner names the middle stop") { banner.isShown && (banner.getChildAt(0) as TextView).text.toString() == "1 Colfax Diner" }
        app.tap(banner.getChildAt(2))
        app.waitFor("the banner closes") { !banner.isShown }
    }

    /** With the banner up, the menu opened by a tap on the dashboard lies over the banner: a tap where the banner's Keep lies reaches the menu's Fuel under it, which opens the search. */
    @Test @Config(qualifiers = "w360dp-h720dp")
    fun theOpenedMenuLiesOverTheSkipBanner() = skipTheMiddleStop(skipped = false) { app, screen ->
        val banner = screen.childFragmentManager.findFragmentById(R.id.guidance_skip_waypoint_container)!!.requireView() as ViewGroup
        app.waitFor("the banner names the middle stop") { banner.isShown && (banner.getChildAt(0) as TextView).text.toString() == "1 Colfax Diner" }
        val menu = screen.requireView().requireViewById<View>(R.id.dashboard_container)
        app.tap(menu.requireViewById(R.id.dashboard_group))
        fun rect(view: View) = Rect().also { view.getGlobalVisibleRect(it) }
        app.waitFor("the menu opens, its Fuel under the banner's Keep") { (screen as GuidanceFragment).viewModel.last().menuIsOpen && rect(banner.getChildAt(2)).let { rect(menu.requireViewById(R.id.guidance_menu_fuel)).contains(it.centerX(), it.centerY()) } }
        app.tap(banner.getChildAt(2))
        app.waitFor("the tap is taken") { app.host.navController.currentDestination?.id != R.id.guidanceFragment || !banner.isShown }
        assertEquals("the menu's Fuel took the tap", R.id.guidanceSearchFragment, app.host.navController.currentDestination?.id)
    }

    /** With the itinerary open, the menu opened by a tap on the dashboard lies over the itinerary's card: its every button shows whole, and a tap on Fuel, where the card lies, opens the search. */
    @Test @Config(qualifiers = "w360dp-h720dp")
    fun theOpenedMenuLiesOverTheItinerary() = skipTheMiddleStop(skipped = false) { app, screen ->
        screen.childFragmentManager.findFragmentById(R.id.upcoming_maneuver_container)!!.requireView().performClick()
        val itinerary = screen.requireView().requireViewById<RecyclerView>(R.id.itinerary_list)
        app.waitFor("the itinerary opens") { itinerary.isShown && itinerary.childCount > 0 }
        val fuel = screen.requireView().requireViewById<View>(R.id.guidance_menu_fuel)
        val buttons = (fuel.parent as ViewGroup).let { menu -> (0 until menu.childCount).map { menu.getChildAt(it) }.filterIsInstance<Button>() }
        app.tap(screen.requireView().requireViewById(R.id.dashboard_group))
        app.waitFor("the menu opens, its every button whole") { (screen as GuidanceFragment).viewModel.last().menuIsOpen && buttons.all { it.shownWhole() } }
        app.tap(fuel)
        app.waitFor("the tap is taken") { app.host.navController.currentDestination?.id != R.id.guidanceFragment || !itinerary.isShown }
        assertEquals("the menu's Fuel took the tap", R.id.guidanceSearchFragment, app.host.navController.currentDestination?.id)
    }

    /** The itinerary's Skip waypoint on the middle stop leaves it out. */
    @Test @Config(qualifiers = "w360dp-h720dp")
    fun theItinerarysSkipWaypointLeavesTheMiddleStopOut() = skipTheMiddleStop { app, screen ->
        screen.childFragmentManager.findFragmentById(R.id.upcoming_maneuver_container)!!.requireView().performClick()
        val rows = screen.requireView().requireViewById<RecyclerView>(R.id.itinerary_list)
        val skip = { (0 until rows.childCount).mapNotNull { rows.getChildAt(it).findViewById<View>(R.id.skip_waypoint) }.singleOrNull { it.isShown && it.isEnabled && Rect().let { r -> it.getGlobalVisibleRect(r) && r.height() == it.height } } }
        app.waitFor("the middle stop's Skip waypoint whole on the screen, the list scrolled to it") { if (skip() == null) rows.scrollBy(0, rows.height / 2); skip() != null }
        app.tap(skip()!!)
    }

    /** A skip on the banner, then guidance's fuel search opened and closed with back: guidance stays on the route without the middle stop. */
    @Test @Config(qualifiers = "w360dp-h720dp")
    fun aTripToGuidancesSearchKeepsTheSkip() = skipTheMiddleStop { app, screen ->
        val banner = screen.childFragmentManager.findFragmentById(R.id.guidance_skip_waypoint_container)!!.requireView() as ViewGroup
        app.waitFor("the banner names the middle stop") { banner.isShown && (banner.getChildAt(0) as TextView).text.toString() == "1 Colfax Diner" }
        app.tap(banner.getChildAt(1))
        val guided = (get<GuidanceRepository>(GuidanceRepository::class.java) as GuidanceRepositoryImpl).guidedRoute
        app.waitFor("skipped") { guided.value!!.originalWaypoints.size == 2 }
        screen.requireView().findViewById<View>(R.id.guidance_menu_fuel)!!.performClick()
        app.at(R.id.guidanceSearchFragment)
        app.activity.onBackPressedDispatcher.onBackPressed()
        app.at(R.id.guidanceFragment)
    }

    /** A skip on the banner, then Change route from guidance's menu and back with nothing chosen: the itinerary lists the guided route, the middle stop left out. */
    @Test @Config(qualifiers = "w360dp-h720dp")
    fun aTripToChangeRouteKeepsTheSkipInTheItinerary() = skipTheMiddleStop { app, screen ->
        val banner = screen.childFragmentManager.findFragmentById(R.id.guidance_skip_waypoint_container)!!.requireView() as ViewGroup
        app.waitFor("the banner names the middle stop") { banner.isShown && (banner.getChildAt(0) as TextView).text.toString() == "1 Colfax Diner" }
        app.tap(banner.getChildAt(1))
        app.waitFor("the banner closes") { !banner.isShown }
        app.tap(screen.requireView().requireViewById(R.id.dashboard_group))
        app.waitFor("the menu opens") { (screen as GuidanceFragment).viewModel.last().menuIsOpen }
        app.tap(screen.requireView().requireViewById(R.id.guidance_menu_change_route))
        app.at(R.id.routeSelectionFragment)
        app.activity.onBackPressedDispatcher.onBackPressed()
        app.at(R.id.guidanceFragment)
        screen.childFragmentManager.findFragmentById(R.id.upcoming_maneuver_container)!!.requireView().performClick()
        val rows = screen.requireView().requireViewById<RecyclerView>(R.id.itinerary_list)
        app.waitFor("the itinerary opens") { rows.isShown && rows.childCount > 0 }
        val stops = mutableSetOf<String>()
        do {
            (0 until rows.childCount).mapNotNullTo(stops) { rows.getChildAt(it).findViewById<TextView>(R.id.item_address_primary)?.text?.toString() }
            val more = rows.canScrollVertically(1).also { rows.scrollBy(0, rows.height / 2); app.idle() }
        } while (more)
        assertFalse("the skipped stop is not listed: $stops", "Colfax Diner" in stops)
        assertEquals("the itinerary ends at the last stop", "North", stops.last())
    }
}
