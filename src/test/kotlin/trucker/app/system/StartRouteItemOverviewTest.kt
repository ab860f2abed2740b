package trucker.app.system

import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.here.sdk.core.engine.AuthenticationMode
import com.here.sdk.core.engine.SDKNativeEngine
import com.here.sdk.core.engine.SDKOptions
import com.here.sdk.mapview.MapScene
import com.here.sdk.routing.RoutingEngine
import com.truckersreport.hammer.R
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.loadKoinModules
import org.koin.java.KoinJavaComponent.get
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import trucker.common.maps.data.HereSDKManager
import trucker.common.maps.model.Coordinate
import trucker.common.maps.model.MapInit
import trucker.common.maps.system.TruckersMapFragment
import trucker.common.place.domain.PoiResourcesRepository
import trucker.common.place.model.Place
import trucker.common.route.definition.domain.RouteDefinitionUseCase
import trucker.common.upcoming.poi.data.UpcomingPoiRepositoryImpl
import trucker.common.upcoming.poi.domain.UpcomingPoiRepository
import trucker.common.waypoint.domain.InitialWaypointsUseCase
import trucker.common.waypoint.model.Waypoint
import trucker.common.waypoint.model.WaypointDescription
import trucker.common.waypoint.model.WaypointOrigin
import trucker.feature.poi.here.PoiMarkerInfo
import trucker.feature.route.definition.di.RouteDefinitionModuleKt
import trucker.feature.route.definition.presentation.RouteDefinitionViewModel.State.CalculateEffect
import trucker.feature.route.definition.system.RouteDefinitionFragment
import trucker.feature.route.selection.system.SummaryDetailsAdapter
import trucker.stub.api.ApiStub
import trucker.common.fuel.domain.FuelPricesRepository
import kotlin.math.abs

/**
 * A route calculated from route definition past the two weigh stations the web API holds; the route summary's weigh-station
 * item opens the item overview, whose map and summary step through them (next, previous, a tap on
 * a station's marker), its scheme button switches the map's scheme (its controls' words each on one line, over the map's lower half at most), and the second joins the route.
 */
@RunWith(RobolectricTestRunner::class)
class StartRouteItemOverviewTest {
    companion object {
        // the web API stand-in, named before the app (and its API client) is built
        private lateinit var api: ApiStub
        @BeforeClass @JvmStatic fun startApi() { api = ApiStub.start(0); System.setProperty("trucker.api.url", api.apiUrl()) }
        @AfterClass @JvmStatic fun stopApi() { api.stop(); System.clearProperty("trucker.api.url") }
    }

    @After fun tearDown() = resetMapEngine()

    private fun waypoint(title: String, lat: Double, lon: Double) =
        Waypoint(WaypointDescription(null, Place(title, null, null)), Coordinate.fromDoubles(lat, lon), WaypointOrigin.POI)

    @Test @GraphicsMode(GraphicsMode.Mode.NATIVE) // true text measuring
    fun theWeighStationsAlongTheRouteStepOnTheOverviewsMapAndSummaryAndOneJoinsTheRoute() {
        val app = StartedApp(120_000)
        loadKoinModules(RouteDefinitionModuleKt.routeDefinitionModule)
        val host = app.host
        // the POI update job's work: the web API's POIs into the local database
        runBlocking { get<PoiResourcesRepository>(PoiResourcesRepository::class.java).doPoiUpdate() }
        SDKNativeEngine.makeSharedInstance(ApplicationProvider.getApplicationContext(), SDKOptions(AuthenticationMode.withKeySecret("id", "secret")))
        HereSDKManager.mapInit.value = MapInit.FINISH
        HereSDKManager.routingEngine = RoutingEngine()
        // north-west of Des Moines to its east: the I-35 station at ~6 km, the I-80 one at ~34 km, both right of the road
        get<RouteDefinitionUseCase.SetSaved>(RouteDefinitionUseCase.SetSaved::class.java)(listOf(waypoint("Depot", 41.8596, -93.6156), waypoint("Yard", 41.6244, -93.2544)))
        app.waitFor("a calculation to start") { host.childFragmentManager.fragments.any { it is RouteDefinitionFragment && it.view != null && it.viewModel.states.value.calculateEffect is CalculateEffect.StartCalculation } }
        app.screen().findViewById<View>(R.id.calculate_route)!!.performClick()
        app.at(R.id.routeCalculationFragment)
        app.waitFor("the route to select") { app.screen().findViewById<View>(R.id.select_route_button_calculation_failed)?.isShown == true }
        app.screen().findViewById<View>(R.id.select_route_button_calculation_failed)!!.performClick()
        app.at(R.id.routeSelectionFragment)
        val upcoming = get<UpcomingPoiRepository>(UpcomingPoiRepository::class.java) as UpcomingPoiRepositoryImpl
        app.waitFor("the weigh stations along the route") { upcoming.routes.value.values.any { it.weightStation.size == 2 } }
        // the summary's weigh-station row opens the item overview
        val weighStations = app.activity.getString(R.string.place_category_weigh_station)
        fun weighStationRow() = app.activity.findViewById<RecyclerView>(R.id.route_summary_detail_list)?.let { list ->
            (0 until list.childCount).map { list.getChildAt(it) }.firstOrNull { (list.getChildViewHolder(it) as? SummaryDetailsAdapter.OnRouteViewHolder)?.title?.text?.toString() == weighStations }
        }
        app.waitFor("the weigh stations in the summary") { weighStationRow() != null }
        weighStationRow()!!.performClick()
        app.at(R.id.routeItemOverviewFragment)

        val overview = app.screen()
        val previous = overview.findViewById<Button>(R.id.route_overview_panel_previous)!!
        val next = overview.findViewById<Button>(R.id.route_overview_panel_next)!!
        val title = overview.findViewById<TextView>(R.id.overview_panel_title)!!
        val addToRoute = overview.findViewById<View>(R.id.add_to_route)!!
        val map = host.childFragmentManager.primaryNavigationFragment!!.childFragmentManager.fragments
            .first { it.view?.findViewById<View>(R.id.route_map) != null }.childFragmentManager.findFragmentById(R.id.route_map) as TruckersMapFragment
        fun markers(): List<PoiMarkerInfo> = map.mapViewValid?.markers().orEmpty().mapNotNull { it.metadata?.getCustomValue("info") as? PoiMarkerInfo }
        fun highlighted() = markers().filter { it.highlighted }.map { it.model.name }
        val first = "I-35 Weigh Station Northbound"
        val second = "I-80 Weigh Station Westbound"

        // the start of the list: the first station, with the address of its detail, highlighted among both on the map
        val address = overview.findViewById<TextView>(R.id.address)!!
        app.waitFor("the first station") {
            next.isEnabled && title.text.toString() == first && addToRoute.isShown && address.isShown && address.text.toString() == "Iowa, United States" &&
                markers().size == 2 && highlighted() == listOf(first)
        }
        // taps on screen: Zoom in and Zoom out step the zoom by one, North turns a rotated map to north; a pan stays, Route overview frames the route
        fun camera() = map.mapViewValid!!.camera.state
        fun tap(id: Int) = app.tap(overview.findViewById<View>(id)!!)
        assertTrue(listOf(R.id.switch_scheme, R.id.north_orientation, R.id.route_overview, R.id.zoom_in, R.id.zoom_out).all { overview.findViewById<View>(it)!!.shownWhole() })
        assertTrue("each control's words on one line", listOf(R.id.switch_scheme, R.id.north_orientation, R.id.route_overview, R.id.zoom_in, R.id.zoom_out).all { overview.findViewById<TextView>(it)!!.lineCount == 1 })
        val top = { view: View -> IntArray(2).also { view.getLocationInWindow(it) }[1] }
        assertTrue("the controls leave the map in view, over its lower half at most", top(map.requireView()) + map.requireView().height - top(overview.findViewById(R.id.switch_scheme)!!) <= map.requireView().height / 2)
        val zoom = camera().zoomLevel
        tap(R.id.zoom_in); app.waitFor("one step in") { camera().zoomLevel == zoom + 1 }
        tap(R.id.zoom_out); app.waitFor("one step out") { camera().zoomLevel == zoom }
        map.setCenter(map.mapState!!.copy(bearing = 70.0)); app.idle()
        tap(R.id.north_orientation); app.waitFor("north") { camera().orientationAtTarget.bearing == 0.0 }
        val center = camera().targetCoordinates
        app.drag(map.mapViewValid!!, 300f, 0f); app.idle()
        assertTrue(camera().targetCoordinates.longitude < center.longitude - 0.01)
        tap(R.id.route_overview); app.waitFor("the route framed") { abs(camera().targetCoordinates.longitude + 93.435) < 0.01 }
        // a tap on the scheme button switches the map's scheme
        fun scene() = MapScene::class.java.getDeclaredField("scene").apply { isAccessible = true }.get(map.mapViewValid!!.mapScene)
        val normal = scene()
        tap(R.id.switch_scheme)
        app.waitFor("the other map scheme") { scene() != normal }
        app.tap(next)
        app.waitFor("the second station, with its distance, to add") {
            title.text.toString() == second && overview.findViewById<TextView>(R.id.overview_panel_description)!!.text.toString() == "21.23 mi" &&
                addToRoute.isShown && previous.isEnabled && highlighted() == listOf(second)
        }
        // Next on the last station stays there, so Previous goes back to the first
        app.tap(next); app.idle()
        app.tap(previous)
        app.waitFor("the first station again") { title.text.toString() == first && addToRoute.isShown && highlighted() == listOf(first) }
        // a tap on the second station's marker makes it the current item
        map.mapViewValid!!.tapAt(41.652, -93.312)
        app.waitFor("the second station again") { addToRoute.isShown && title.text.toString() == second && highlighted() == listOf(second) }

        // added to the route: the route is calculated again through the station
        addToRoute.performClick()
        app.at(R.id.routeCalculationFragment)
        val waypoints = runBlocking { get<InitialWaypointsUseCase.Load>(InitialWaypointsUseCase.Load::class.java)() }.orEmpty()
        assertEquals(listOf(41.8596 to -93.6156, 41.652 to -93.312, 41.6244 to -93.2544), waypoints.map { it.coordinate.latitude.degrees to it.coordinate.longitude.degrees })
    }

    @Test
    fun theTruckStopsOverviewSaysItIsOpenNowAndOpensWithItsAmenitiesCollapsed() {
        val app = StartedApp(120_000)
        loadKoinModules(RouteDefinitionModuleKt.routeDefinitionModule)
        runBlocking { get<PoiResourcesRepository>(PoiResourcesRepository::class.java).doPoiUpdate(); get<FuelPricesRepository>(FuelPricesRepository::class.java).doPriceUpdate() }
        SDKNativeEngine.makeSharedInstance(ApplicationProvider.getApplicationContext(), SDKOptions(AuthenticationMode.withKeySecret("id", "secret")))
        HereSDKManager.mapInit.value = MapInit.FINISH
        HereSDKManager.routingEngine = RoutingEngine()
        // through Des Moines past the truck stop the web API holds, open 24 hours, with showers and diesel and DEF prices
        get<RouteDefinitionUseCase.SetSaved>(RouteDefinitionUseCase.SetSaved::class.java)(listOf(waypoint("West", 41.60, -96.0), waypoint("Des Moines", 41.60, -93.60), waypoint("East", 41.60, -91.0)))
        app.waitFor("a calculation to start") { app.host.childFragmentManager.fragments.any { it is RouteDefinitionFragment && it.view != null && it.viewModel.states.value.calculateEffect is CalculateEffect.StartCalculation } }
        app.screen().findViewById<View>(R.id.calculate_route)!!.performClick()
        app.waitFor("the route to select") { app.screen().findViewById<View>(R.id.select_route_button_calculation_failed)?.isShown == true }
        app.screen().findViewById<View>(R.id.select_route_button_calculation_failed)!!.performClick()
        val truckStops = app.activity.getString(R.string.place_category_truck_stop)
        fun truckStopRow() = app.activity.findViewById<RecyclerView>(R.id.route_summary_detail_list)?.let { list ->
            (0 until list.childCount).map { list.getChildAt(it) }.firstOrNull { (list.getChildViewHolder(it) as? SummaryDetailsAdapter.OnRouteViewHolder)?.title?.text?.toString() == truckStops }
        }
        app.waitFor("the truck stops in the summary") { truckStopRow() != null }
        truckStopRow()!!.performClick()
        app.at(R.id.routeItemOverviewFragment)

        // open now, in words; the amenities show their icon row and expand button, not the list
        val overview = app.screen()
        val openNow = overview.findViewById<TextView>(R.id.open_now)!!
        app.waitFor("the truck stop's details") { overview.findViewById<TextView>(R.id.overview_panel_title)!!.text.toString() == "Prairie Truck Plaza" && openNow.isShown && overview.findViewById<View>(R.id.amenities_expand)!!.isShown }
        assertEquals("Open now", openNow.text.toString())
        app.waitFor("the fuel prices, each named") { overview.findViewById<TextView>(R.id.fuel_price_label)!!.text.toString() == "Diesel $3.899, DEF $3.499" }
        assertEquals(listOf(true, false, false), listOf(R.id.amenities_collapsed, R.id.amenities_collapse, R.id.amenities_expanded).map { overview.findViewById<View>(it)!!.isShown })
    }
}
