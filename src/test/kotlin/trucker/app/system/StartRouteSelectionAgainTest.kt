/*
 * Robolectric tests of route selection, opened after a route calculation, checking what its map,
 * summary sheet and Directions tab show. Most tests make the map SDK's shared instance, mark map
 * init finished and set a routing engine. They then request a calculation straight from
 * RouteCalculationRepositoryImpl before navigating to routeSelectionFragment; the others go
 * through the openRouteSelection helper. The map's drawn state is read by reflection from
 * MapScene's private fields ("markers", "polylines", "scene"). Waits, taps and drags go through
 * StartedApp, and resetMapEngine runs after each test because each test makes the shared SDK
 * instance anew.
 */
package trucker.app.system

import android.Manifest
import android.app.Application
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import androidx.appcompat.widget.Toolbar
import androidx.test.core.app.ApplicationProvider
import com.here.sdk.core.GeoCoordinatesUpdate
import com.here.sdk.core.GeoOrientationUpdate
import com.here.sdk.core.engine.AuthenticationMode
import com.here.sdk.core.engine.SDKNativeEngine
import com.here.sdk.core.engine.SDKOptions
import com.here.sdk.mapview.MapCameraUpdateFactory
import com.here.sdk.mapview.MapMarker
import com.here.sdk.mapview.MapScene
import com.here.sdk.mapview.MapView
import com.here.sdk.routing.RoutingEngine
import androidx.recyclerview.widget.RecyclerView
import trucker.feature.itinerary.presentation.ItineraryViewModel
import trucker.feature.itinerary.system.ItineraryListAdapter
import com.truckersreport.hammer.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import kotlinx.coroutines.runBlocking
import org.koin.java.KoinJavaComponent.get
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.tabs.TabLayout
import trucker.common.guidance.data.GuidanceRepositoryImpl
import trucker.common.guidance.domain.GuidanceRepository
import trucker.common.maps.data.HereSDKManager
import trucker.common.maps.model.Coordinate
import trucker.common.maps.model.MapInit
import trucker.common.maps.system.TruckersMapFragment
import trucker.common.place.data.db.LocalAddedPoi
import trucker.common.place.data.db.LocalPoiRepository
import trucker.common.place.data.db.LocalPoiRepositoryImpl
import trucker.common.place.data.db.PositionEntity
import trucker.common.route.domain.SelectedRouteTagUseCase
import trucker.common.waypoint.model.Waypoint
import trucker.common.waypoint.model.WaypointOrigin
import trucker.feature.route.calculation.data.RouteCalculationRepositoryImpl
import trucker.feature.route.calculation.domain.RouteCalculationRepository
import trucker.feature.poi.here.PoiMarkerInfo
import trucker.feature.route.calculation.model.ErrorFallback
import trucker.feature.route.calculation.model.RouteCalculationProgress
import trucker.feature.route.calculation.model.RouteCalculationRequest
import trucker.feature.route.selection.system.RouteMapFragment
import trucker.feature.route.settings.model.RouteType

/** Route selection's map: opened a second time, after leaving it, it shows the newly calculated route, not the one of the first visit; its own controls and a tapped stop along the route. */
@RunWith(RobolectricTestRunner::class)
class StartRouteSelectionAgainTest {
    /**
     * Each test calls makeSharedInstance itself, so the engine is reset after every test, whether
     * it passed or failed.
     */
    @After fun tearDown() = resetMapEngine()

    @Test
    fun aSecondCalculationShowsItsOwnDestination() {
        val app = StartedApp(180_000)
        val host = app.host
        // The engine, mapInit and the routing engine are set before any calculation is requested
        // or map fragment is shown; the key and secret are the strings given here.
        SDKNativeEngine.makeSharedInstance(ApplicationProvider.getApplicationContext(), SDKOptions(AuthenticationMode.withKeySecret("id", "secret")))
        HereSDKManager.mapInit.value = MapInit.FINISH
        HereSDKManager.routingEngine = RoutingEngine()
        // A waypoint with no description, since only its coordinate matters to these checks.
        fun waypoint(lat: Double, lon: Double) = Waypoint(null, Coordinate.fromDoubles(lat, lon), WaypointOrigin.POI)
        // Each visit resets the selected route tag, requests a Chicago-to-(lat, lon) calculation
        // on the repository, then navigates, so the selection screen opens on that calculation's
        // result.
        fun selectionTo(lat: Double, lon: Double) {
            get<SelectedRouteTagUseCase.Reset>(SelectedRouteTagUseCase.Reset::class.java).invoke(Unit)
            (get<RouteCalculationRepository>(RouteCalculationRepository::class.java) as RouteCalculationRepositoryImpl)
                .calculation(RouteCalculationRequest(listOf(waypoint(41.88, -87.63), waypoint(lat, lon)), emptySet(), emptySet(), null, RouteType.FASTEST, ErrorFallback.NONE, emptyList(), null))
            host.navController.navigate(R.id.routeSelectionFragment)
            app.at(R.id.routeSelectionFragment)
        }
        // the latitude of the destination marker on the route selection's map page
        fun destination() = host.childFragmentManager.primaryNavigationFragment?.childFragmentManager?.fragments?.filterIsInstance<RouteMapFragment>()
            ?.firstOrNull()?.childFragmentManager?.findFragmentById(R.id.route_map)?.view?.let { (it as MapView).mapScene }
            ?.let { MapScene::class.java.getDeclaredField("markers").apply { isAccessible = true }.get(it) as List<*> }
            ?.lastOrNull()?.let { (it as MapMarker).coordinates.latitude }

        // destination() reads the last entry of the scene's private markers list, so this wait
        // passes once the last-added marker sits at latitude 39.10.
        selectionTo(39.10, -84.51) // Cincinnati
        app.waitFor("the first destination on the map") { destination() == 39.10 }
        // Leaving is confirmed before the second visit, so the next navigate opens route selection
        // anew rather than while it is still current.
        host.navController.popBackStack()
        app.waitFor("route selection left") { host.navController.currentDestination?.id != R.id.routeSelectionFragment }

        // If the map kept the first visit's route, the last marker would stay at 39.10 and this
        // wait would fail on its time limit.
        selectionTo(39.77, -86.16) // Indianapolis
        app.waitFor("the second destination on the map") { destination() == 39.77 }
    }

    @Test
    fun theMapShowsTheRoutesWithItsControlsAndATappedStopAlongTheRouteOpensIt() {
        val app = StartedApp(180_000)
        val host = app.host
        SDKNativeEngine.makeSharedInstance(ApplicationProvider.getApplicationContext(), SDKOptions(AuthenticationMode.withKeySecret("id", "secret")))
        HereSDKManager.mapInit.value = MapInit.FINISH
        HereSDKManager.routingEngine = RoutingEngine()
        // a truck stop half way between Chicago and Cincinnati, in the local POI list
        runBlocking { (get<LocalPoiRepository>(LocalPoiRepository::class.java) as LocalPoiRepositoryImpl).update(arrayListOf(LocalAddedPoi("Half Way Stop", "Half Way Stop", PositionEntity(40.49, -86.03), listOf("truck_stop"), null, null, null, null, null, null, null, null, "truck_stop", null, null, null, null, null, null)), arrayListOf(), arrayListOf(), null) }
        // The tag is reset before the calculation, as in the first test.
        get<SelectedRouteTagUseCase.Reset>(SelectedRouteTagUseCase.Reset::class.java).invoke(Unit)
        val calculation = get<RouteCalculationRepository>(RouteCalculationRepository::class.java) as RouteCalculationRepositoryImpl
        calculation.calculation(RouteCalculationRequest(listOf(Waypoint(null, Coordinate.fromDoubles(41.88, -87.63), WaypointOrigin.POI), Waypoint(null, Coordinate.fromDoubles(39.10, -84.51), WaypointOrigin.POI)), emptySet(), emptySet(), null, RouteType.FASTEST, ErrorFallback.NONE, emptyList(), null))
        host.navController.navigate(R.id.routeSelectionFragment)
        app.at(R.id.routeSelectionFragment)
        // The page is looked up afresh on each call because the RouteMapFragment may not be added
        // yet; first() throws on an empty list and !! on a missing primary fragment.
        val page = { host.childFragmentManager.primaryNavigationFragment!!.childFragmentManager.fragments.filterIsInstance<RouteMapFragment>().first() }
        // runCatching turns those throws into null, so the wait simply polls until the page has a
        // view.
        app.waitFor("the map page") { runCatching { page().view }.getOrNull() != null }
        // The map view is read once, after the page's view exists, and reused for every camera
        // check below.
        val mapView = (page().childFragmentManager.findFragmentById(R.id.route_map) as TruckersMapFragment).mapViewValid!!
        // Reads a private MapScene field by name through reflection; the values are compared, not
        // changed.
        fun scene(field: String) = MapScene::class.java.getDeclaredField(field).apply { isAccessible = true }.get(mapView.mapScene)
        // requireViewById throws if the id is not in the page's view, so a missing control fails
        // at once.
        fun button(id: Int) = page().requireView().requireViewById<View>(id)
        // The calculation must be Done by now; any other progress state makes this cast throw.
        val routes = (calculation.progress.value as RouteCalculationProgress.Done).routes

        // One polyline per calculated route, and at least two markers for start and destination;
        // POI markers may add more.
        app.waitFor("each route drawn with its start and destination") { (scene("polylines") as List<*>).size == routes.size && (scene("markers") as List<*>).size >= 2 }
        // The private scene object is compared by equality, so any change to it after the scheme
        // button counts as a switch.
        val normal = scene("scene")
        button(R.id.switch_scheme).performClick()
        app.waitFor("the other map scheme") { scene("scene") != normal }
        // Zoom in is expected to step exactly one level, for example 7 to 8.
        val zoom = mapView.camera.state.zoomLevel
        button(R.id.zoom_in).performClick()
        app.waitFor("one level closer") { mapView.camera.state.zoomLevel == zoom + 1 }
        app.waitFor("no north button while the map faces north") { button(R.id.north_orientation).visibility == View.GONE }
        // Bearing 45 with a null tilt turns the map about its current target without moving it,
        // which should bring back the north button.
        mapView.camera.applyUpdate(MapCameraUpdateFactory.lookAt(GeoCoordinatesUpdate(mapView.camera.state.targetCoordinates), GeoOrientationUpdate(45.0, null)))
        app.waitFor("the north button on a turned map") { button(R.id.north_orientation).isShown }
        // The button must both reset the bearing to exactly 0.0 and hide itself again.
        button(R.id.north_orientation).performClick()
        app.waitFor("the map faces north again, the button gone") { mapView.camera.state.orientationAtTarget.bearing == 0.0 && button(R.id.north_orientation).visibility == View.GONE }

        // closer in, the stop along the route has its marker; tapped (centred under the finger), it opens
        fun stop() = (scene("markers") as List<*>).map { it as MapMarker }.firstOrNull { (it.metadata?.getCustomValue("info") as? PoiMarkerInfo)?.model?.name == "Half Way Stop" }
        // A second zoom in, one level past the first, brings the map close enough for the stop's
        // marker.
        button(R.id.zoom_in).performClick()
        app.waitFor("the stop's marker") { stop() != null }
        // The hide_markers button is a toggle: an alpha of 0.65 is how its pressed state shows,
        // and the stop's marker leaves the scene.
        button(R.id.hide_markers).performClick()
        app.waitFor("the stop hidden, the button pressed") { stop() == null && button(R.id.hide_markers).alpha == 0.65f }
        // A second click undoes the first, putting the stop's marker back.
        button(R.id.hide_markers).performClick()
        app.waitFor("the stop back") { stop() != null }
        // The camera is centred on the stop so that a touch at the view's centre lands on its
        // marker.
        mapView.camera.applyUpdate(MapCameraUpdateFactory.lookAt(GeoCoordinatesUpdate(stop()!!.coordinates), GeoOrientationUpdate(null, null)))
        // Down and up share one down time and are 50 ms apart at the same point, which the map
        // reads as a tap rather than a drag.
        val time = SystemClock.uptimeMillis()
        mapView.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, mapView.width / 2f, mapView.height / 2f, 0))
        mapView.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, mapView.width / 2f, mapView.height / 2f, 0))
        // A tapped POI marker leads to the POI overview screen.
        app.at(R.id.poiOverviewFragment)
    }

    @Test // 320 x 470 dp
    fun withTheSheetOpenDirectionsShowsTheDirectionsWhole() {
        val app = StartedApp(60_000)
        SDKNativeEngine.makeSharedInstance(ApplicationProvider.getApplicationContext(), SDKOptions(AuthenticationMode.withKeySecret("id", "secret")))
        app.openRouteSelection(Coordinate.fromDoubles(41.88, -87.63), Coordinate.fromDoubles(39.10, -84.51))
        app.at(R.id.routeSelectionFragment)
        // The toolbar title checks that route selection's own toolbar is showing, not another
        // screen's.
        assertEquals("Select route", app.screen().requireViewById<Toolbar>(R.id.toolbar).title?.toString())
        val sheet = BottomSheetBehavior.from(app.screen().requireViewById<View>(R.id.summary_sheet))
        // One tap on the pull handle is expected to expand the sheet fully.
        app.tap(app.screen().requireViewById(R.id.route_panel_pull_icon_holder))
        app.waitFor("the sheet open") { sheet.state == BottomSheetBehavior.STATE_EXPANDED }
        // Tab 1 is the Directions tab; choosing it must collapse the sheet so the itinerary list
        // shows whole.
        app.tap(app.screen().requireViewById<TabLayout>(R.id.section_tabs).getTabAt(1)!!.view)
        app.waitFor("the directions whole, the sheet closed off them") { app.screen().findViewById<View>(R.id.itinerary_list)?.shownWhole() == true && sheet.state == BottomSheetBehavior.STATE_COLLAPSED }
    }

    /** At 360 x 720 dp, the handle's one tap opens the sheet with Start whole above the route's details (destination map and all), and a tap on it starts guidance. */
    @Test @Config(qualifiers = "w360dp-h720dp")
    fun theOpenedSheetShowsStartWholeAboveTheDetailsAndItStartsGuidance() {
        // The permissions are granted before the app starts, so the location and notification
        // checks on the way to guidance pass without a prompt.
        shadowOf(ApplicationProvider.getApplicationContext<Application>()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_BACKGROUND_LOCATION, Manifest.permission.POST_NOTIFICATIONS)
        val app = StartedApp(180_000)
        // startMapEngine sets up the map engine here in place of the three manual setup lines the
        // other tests use.
        app.startMapEngine()
        app.openRouteSelection(Coordinate.fromDoubles(41.88, -87.63), Coordinate.fromDoubles(39.10, -84.51))
        app.at(R.id.routeSelectionFragment)
        // A shown view can still be zero high before layout, so the wait asks for a positive
        // height too.
        app.waitFor("the destination's map in the details") { app.screen().findViewById<View>(R.id.item_map)?.let { it.isShown && it.height > 0 } == true }
        app.tap(app.screen().requireViewById(R.id.route_panel_pull_icon_holder))
        val start = app.screen().requireViewById<View>(R.id.route_panel_start)
        // The sheet's state alone is not enough; Start must also lie wholly on screen for the tap
        // below to reach it.
        app.waitFor("the sheet open, Start whole") { BottomSheetBehavior.from(app.screen().requireViewById<View>(R.id.summary_sheet)).state == BottomSheetBehavior.STATE_EXPANDED && start.shownWhole() }
        app.tap(start)
        // Starting passes through the cache-mode warning dialog, whose confirm button leads on to
        // guidance.
        app.at(R.id.routeCacheModeWarningFragment)
        app.dialog().requireViewById<View>(R.id.confirm).performClick()
        app.at(R.id.guidanceFragment)
        // Reaching guidanceFragment is not enough; the guidance repository must also hold a guided
        // route.
        app.waitFor("guidance starts") { (get<GuidanceRepository>(GuidanceRepository::class.java) as GuidanceRepositoryImpl).guidedRoute.value != null }
    }

    /** On a route over a middle stop, the Directions tab lists the route's rows, the middle stop's too, with no Skip waypoint (a skip is guidance's alone). */
    @Test // 320 x 470 dp
    fun directionsListTheMiddleStopWithoutSkipWaypoint() {
        val app = StartedApp(120_000)
        SDKNativeEngine.makeSharedInstance(ApplicationProvider.getApplicationContext(), SDKOptions(AuthenticationMode.withKeySecret("id", "secret")))
        HereSDKManager.mapInit.value = MapInit.FINISH
        HereSDKManager.routingEngine = RoutingEngine()
        get<SelectedRouteTagUseCase.Reset>(SelectedRouteTagUseCase.Reset::class.java).invoke(Unit)
        (get<RouteCalculationRepository>(RouteCalculationRepository::class.java) as RouteCalculationRepositoryImpl)
            .calculation(RouteCalculationRequest(listOf(41.88 to -87.63, 40.49 to -86.03, 39.10 to -84.51).map { Waypoint(null, Coordinate.fromDoubles(it.first, it.second), WaypointOrigin.POI) }, emptySet(), emptySet(), null, RouteType.FASTEST, ErrorFallback.NONE, emptyList(), null))
        app.host.navController.navigate(R.id.routeSelectionFragment)
        app.at(R.id.routeSelectionFragment)
        app.tap(app.screen().requireViewById<TabLayout>(R.id.section_tabs).getTabAt(1)!!.view)
        val rows = { app.screen().findViewById<RecyclerView>(R.id.itinerary_list) }
        // More than two items means rows beyond the start and destination, and a nonzero child
        // count means the list has laid some rows out.
        app.waitFor("the directions' rows listed") { (rows()?.adapter?.itemCount ?: 0) > 2 && rows()!!.childCount > 0 }
        // The middle stop is the WaypointItem row whose order number is 1; first() throws if no
        // such row is listed.
        val middle = (0 until rows()!!.adapter!!.itemCount).first { ((rows()!!.adapter as ItineraryListAdapter).currentList[it] as? ItineraryViewModel.State.Row.WaypointItem)?.rawItem?.orderNumber == 1 }
        // Its view holder exists only once the row is scrolled into view and bound.
        rows()!!.scrollToPosition(middle)
        // A null holder keeps the wait polling; skip_waypoint may be missing or just not shown,
        // and either passes.
        app.waitFor("the middle stop's row shows, with no Skip waypoint") { rows()!!.findViewHolderForAdapterPosition(middle)?.itemView?.let { it.isShown && it.findViewById<View>(R.id.skip_waypoint)?.isShown != true } == true }
    }

    /**
     * NATIVE graphics mode gives real text measuring, so the controls' sizes match a device; this
     * variant runs at the default size.
     */
    @GraphicsMode(GraphicsMode.Mode.NATIVE) @Test // 320 x 470 dp
    fun withTheSheetClosedTapsReachTheMapsZoomAndOverviewButtonsAndTheHandleOpensTheSheet() = tapTheMapButtonsThenTheHandle()

    /**
     * The same steps on a taller 411 x 891 dp screen.
     */
    @GraphicsMode(GraphicsMode.Mode.NATIVE) @Test @Config(qualifiers = "w411dp-h891dp")
    fun onATallPhoneTooTapsReachTheMapsButtonsAndTheHandle() = tapTheMapButtonsThenTheHandle()

    /** With route selection's summary sheet closed, its map's controls (their words truly measured) leave the map in view, and taps at the centres on screen of Zoom in, Route overview and Zoom out reach them, and one on the pull handle opens the sheet, its handle then pointing down. */
    private fun tapTheMapButtonsThenTheHandle() {
        val app = StartedApp(180_000)
        SDKNativeEngine.makeSharedInstance(ApplicationProvider.getApplicationContext(), SDKOptions(AuthenticationMode.withKeySecret("id", "secret")))
        app.openRouteSelection(Coordinate.fromDoubles(41.88, -87.63), Coordinate.fromDoubles(39.10, -84.51))
        app.at(R.id.routeSelectionFragment)
        val page = { app.host.childFragmentManager.primaryNavigationFragment!!.childFragmentManager.fragments.filterIsInstance<RouteMapFragment>().first() }
        app.waitFor("the map page") { runCatching { page().view }.getOrNull() != null }
        val mapView = (page().childFragmentManager.findFragmentById(R.id.route_map) as TruckersMapFragment).mapViewValid!!
        // Taps are made only after at least one route is drawn, so Route overview has a route to
        // frame.
        app.waitFor("the routes drawn") { (MapScene::class.java.getDeclaredField("polylines").apply { isAccessible = true }.get(mapView.mapScene) as List<*>).isNotEmpty() }
        app.idle()
        val sheet = BottomSheetBehavior.from(app.screen().requireViewById<View>(R.id.summary_sheet))
        // Each tap is followed by idle so the camera update and layout settle before the next
        // check.
        fun tap(id: Int) {
            app.tap(app.screen().requireViewById(id))
            app.idle()
        }
        // The sheet must start collapsed, or it could cover the map's buttons.
        assertEquals(BottomSheetBehavior.STATE_COLLAPSED, sheet.state)
        val top = { view: View -> IntArray(2).also { view.getLocationInWindow(it) }[1] }
        val controls = listOf(R.id.switch_scheme, R.id.hide_markers, R.id.route_overview, R.id.zoom_in, R.id.zoom_out).map { app.screen().requireViewById<View>(it) }
        // The lowest control's bottom, measured from the map's top in window coordinates, may
        // reach at most half the map's height.
        assertTrue("the controls leave the map in view, over its upper half at most", controls.maxOf { top(it) + it.height } - top(mapView) <= mapView.height / 2)
        // Route overview is tapped first to set the framed zoom used as the baseline below.
        tap(R.id.route_overview)
        val framed = mapView.camera.state.zoomLevel
        // With a framed zoom of, say, 7: Zoom in gives 8, Route overview returns to 7, and Zoom
        // out then gives 6.
        tap(R.id.zoom_in)
        app.waitFor("one level closer") { mapView.camera.state.zoomLevel == framed + 1 }
        tap(R.id.route_overview)
        app.waitFor("the route framed again") { mapView.camera.state.zoomLevel == framed }
        tap(R.id.zoom_out)
        app.waitFor("one level farther") { mapView.camera.state.zoomLevel == framed - 1 }
        tap(R.id.route_panel_pull_icon_holder)
        app.waitFor("the sheet open") { sheet.state == BottomSheetBehavior.STATE_EXPANDED }
        // The handle's icon is checked by the resource its drawable was made from; it must point
        // down once the sheet is open.
        assertEquals("the handle points down", R.drawable.ic_chevron_down, shadowOf(app.screen().requireViewById<ImageView>(R.id.route_panel_pull_icon).drawable).createdFromResId)
    }
}
