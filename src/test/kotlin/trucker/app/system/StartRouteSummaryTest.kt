/*
 * Runs the started app under Robolectric and checks the route selection summary once a saved route
 * has been calculated. A web API server is started once for the class and its URL reaches the app
 * through a system property; the first test also adds a fuel stop and its price to that server's
 * data and pulls them into the app's database. Each test makes a shared HERE engine, marks the map
 * as initialised, sets a routing engine, saves waypoints, starts the calculation and moves on to
 * route selection. The later tests then overwrite the calculated route's details in the repository
 * and wait for the summary rows to follow. Most checks poll with waitFor and walk the attached
 * views, holders or fields read by reflection.
 */
package trucker.app.system

import android.graphics.PixelFormat
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.Marker
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.here.sdk.core.engine.AuthenticationMode
import com.here.sdk.core.engine.SDKNativeEngine
import com.here.sdk.core.engine.SDKOptions
import com.here.sdk.mapview.MapScene
import com.here.sdk.routing.RoutingEngine
import com.truckersreport.hammer.R
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.AfterClass
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent.get
import org.robolectric.RobolectricTestRunner
import trucker.common.maps.data.HereSDKManager
import trucker.common.maps.model.Coordinate
import trucker.common.maps.model.MapInit
import trucker.common.maps.system.TruckersMapFragment
import trucker.common.place.model.Place
import trucker.common.route.definition.domain.RouteDefinitionUseCase
import trucker.common.route.model.CalculatedRouteTruckRestrictions
import trucker.common.route.model.InclineType
import trucker.common.route.model.RouteDetail
import trucker.common.route.model.RouteRestriction
import trucker.common.route.model.RouteSteepElevation
import trucker.feature.route.calculation.data.RouteDetailRepositoryImpl
import trucker.feature.route.calculation.domain.RouteDetailRepository
import trucker.common.waypoint.model.Waypoint
import trucker.common.waypoint.model.WaypointDescription
import trucker.common.waypoint.model.WaypointOrigin
import trucker.feature.debug.domain.DebugUseCase
import trucker.feature.route.definition.presentation.RouteDefinitionViewModel.State.CalculateEffect
import trucker.feature.route.definition.system.RouteDefinitionFragment
import trucker.feature.route.selection.system.SummaryDetailsAdapter
import trucker.stub.api.ApiStub

/** A route through Des Moines, where the web API stand-in holds a truck stop and fuel stops with diesel prices: its summary lists the diesel prices switch and the items along the route on a sheet that hides the screen under it, and its fuel-saving row opens cheapest fuel along the route with the route drawn on its map, the saving, the cheapest station and its price on a sheet that hides the controls under it. */
@RunWith(RobolectricTestRunner::class)
class StartRouteSummaryTest {
    companion object {
        // the web API stand-in, named before the app (and its API client) is built
        private lateinit var api: ApiStub
        /**
         * Runs before the class's first test, so every test's app reads the same URL from the
         * property.
         */
        @BeforeClass @JvmStatic fun startApi() { api = ApiStub.start(0); System.setProperty("trucker.api.url", api.apiUrl()) }
        /**
         * Clears the property after the last test, so later test classes do not see this server's
         * URL.
         */
        @AfterClass @JvmStatic fun stopApi() { api.stop(); System.clearProperty("trucker.api.url") }
    }

    @After fun tearDown() = resetMapEngine()

    /**
     * Collects text depth-first from the view tree, in child order. A Button counts as a TextView
     * and is read once, because TextView is not a ViewGroup. A null view or any other kind of view
     * adds nothing.
     */
    private fun texts(view: View?): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    @Test
    fun summaryListsTheItemsAlongTheRouteAndItsFuelRowOpensCheapestFuel() {
        val app = StartedApp(240_000)
        val host = app.host
        // a dearer fuel stop beside the stand-in's two, so that stopping at the cheapest saves 30 on the way; the places and prices
        // of the stand-in fetched as the scheduled refresh (or the developer tools' update) fetches them
        @Suppress("UNCHECKED_CAST") (api.data["pois"] as MutableList<Any>).add(mapOf("v" to 150, "id" to "p-1007", "title" to "Downtown Diesel", "position" to listOf(41.60, -93.65), "icon" to "gas", "categories" to listOf("gas")))
        // The price is keyed by the added place's id; both entries are added before the database
        // update below, which fetches them.
        @Suppress("UNCHECKED_CAST") (api.data["prices"] as MutableList<Any>).add(mapOf("poi" to "p-1007", "price" to 5.099, "age_min" to 30))
        // Blocks until the update finishes, so the added fuel stop is in the database before any
        // route is calculated.
        runBlocking { get<DebugUseCase.UpdateDatabase>(DebugUseCase.UpdateDatabase::class.java).invoke() }
        // The engine, the map state and the routing engine are all set before the waypoints are
        // saved, ahead of the calculation this test starts.
        SDKNativeEngine.makeSharedInstance(ApplicationProvider.getApplicationContext(), SDKOptions(AuthenticationMode.withKeySecret("id", "secret")))
        HereSDKManager.mapInit.value = MapInit.FINISH
        HereSDKManager.routingEngine = RoutingEngine()
        // Every waypoint lies on latitude 41.60, as does the added fuel stop at longitude -93.65,
        // which sits beside the Des Moines waypoint at -93.60.
        fun waypoint(title: String, lon: Double) = Waypoint(WaypointDescription(null, Place(title, null, null)), Coordinate.fromDoubles(41.60, lon), WaypointOrigin.POI)
        // Saves three stops from west (-96.0) to east (-91.0) through Des Moines; route definition
        // is expected to offer a calculation for them.
        get<RouteDefinitionUseCase.SetSaved>(RouteDefinitionUseCase.SetSaved::class.java)(listOf(waypoint("West", -96.0), waypoint("Des Moines", -93.60), waypoint("East", -91.0)))
        // Waits for a route definition fragment that has a view and whose state carries
        // StartCalculation; before that, the calculate button may be absent.
        app.waitFor("a calculation to start") { host.childFragmentManager.fragments.any { it is RouteDefinitionFragment && it.view != null && it.viewModel.states.value.calculateEffect is CalculateEffect.StartCalculation } }
        app.screen().findViewById<View>(R.id.calculate_route)!!.performClick()
        // Passes only once navigation has reached route calculation and the select button is
        // actually shown, not merely inflated.
        app.waitFor("the route to select") { host.navController.currentDestination?.id == R.id.routeCalculationFragment && app.screen().findViewById<View>(R.id.select_route_button_calculation_failed)?.isShown == true }
        app.screen().findViewById<View>(R.id.select_route_button_calculation_failed)!!.performClick()
        app.at(R.id.routeSelectionFragment)

        // the summary: the diesel prices switch, the truck stop on the route and the fuel-saving row
        fun list() = app.activity.findViewById<RecyclerView>(R.id.route_summary_detail_list)
        // All three must hold in the same poll: the truck stop's category label, the fuel-saving
        // label and the visible diesel prices switch.
        app.waitFor("the diesel prices and the items along the route") {
            val shown = texts(list())
            shown.contains(app.activity.getString(R.string.place_category_truck_stop)) && shown.contains(app.activity.getString(R.string.route_summary_fuel_saving)) &&
                list()?.findViewById<View>(R.id.show_diesel_prices)?.isShown == true
        }
        // A height above zero means the destination row's map has been laid out, not just
        // attached.
        app.waitFor("the destination's map shows") { list()?.findViewById<View>(R.id.item_map)?.let { it.isShown && it.height > 0 } == true }
        // the sheet, opened by its handle, scrolls down to its last button
        app.activity.requireViewById<View>(R.id.route_panel_pull_icon_holder).performClick()
        // The sheet's behaviour is read from the view itself; the test goes on only once it
        // reports STATE_EXPANDED.
        app.waitFor("the sheet opens") { BottomSheetBehavior.from(app.activity.requireViewById<View>(R.id.summary_sheet)).state == BottomSheetBehavior.STATE_EXPANDED }
        // A missing background gives null, which fails the check just as a translucent one does.
        assertTrue("the sheet hides the screen under it", app.activity.requireViewById<View>(R.id.summary_sheet).background?.opacity == PixelFormat.OPAQUE)
        val edit = app.activity.requireViewById<View>(R.id.route_panel_edit)
        // A lambda, so each call measures Edit again after a drag.
        val onScreen = { edit.shownWhole() }
        // At most five upward drags of 200 pixels on the summary's first child; dragging stops as
        // soon as Edit is wholly on screen.
        repeat(5) { if (!onScreen()) app.drag(app.activity.requireViewById<ViewGroup>(R.id.route_summary).getChildAt(0), 0f, -200f) }
        assertTrue("the summary's Edit scrolls into view", onScreen())
        // Takes the first attached row whose holder is the fuel-saving holder; first throws if
        // that row is not attached.
        val fuelSaving = list()!!.let { list -> (0 until list.childCount).map { list.getChildAt(it) }.first { list.getChildViewHolder(it) is SummaryDetailsAdapter.FuelSavingTruckStopsViewHolder } }
        fuelSaving.performClick()
        app.at(R.id.cheapestFuelFragment)
        // The expected texts are a saving of 30, the cheapest station with its $3.899 price and
        // one excluded stop; containsAll ignores order and any other texts on the sheet.
        app.waitFor("the saving, the cheapest station along the route with its price and the dearer ones left out") {
            texts(app.screen().findViewById(R.id.summary_sheet)).containsAll(listOf(app.activity.getString(R.string.fuel_saving_amount, 30), "Prairie Truck Plaza", "$3.899", app.activity.getString(R.string.fuel_saving_stops_excluded, 1)))
        }
        // The same opacity check as the summary sheet, here on the cheapest fuel screen's sheet.
        assertTrue("the fuel sheet hides the controls under it", app.screen().requireViewById<View>(R.id.summary_sheet).background?.opacity == PixelFormat.OPAQUE)
        // its map draws the route, which the screen's first state (before the route is loaded) does not carry yet
        val fuelMap = (app.host.childFragmentManager.primaryNavigationFragment!!.childFragmentManager.findFragmentById(R.id.route_map) as TruckersMapFragment).mapViewValid!!
        // Reads the scene's declared polylines field by reflection; the wait ends once that list
        // holds at least one entry.
        app.waitFor("the route drawn on the fuel map") { (MapScene::class.java.getDeclaredField("polylines").apply { isAccessible = true }.get(fuelMap.mapScene) as List<*>).isNotEmpty() }
        // the cheapest station's row shows its badge, in words
        val sheet = app.screen().requireViewById<RecyclerView>(R.id.summary_sheet)
        // Picks the attached row whose name reads Prairie Truck Plaza; first throws if that row is
        // not attached.
        val row = (0 until sheet.childCount).map { sheet.getChildAt(it) }.first { it.findViewById<TextView>(R.id.name)?.text?.toString() == "Prairie Truck Plaza" }
        val badge = row.requireViewById<View>(R.id.cheapest_badge)
        // A badge that is not a TextView fails, because the safe cast gives null.
        assertTrue("the cheapest badge shows in words", badge.isShown && badge.height > 0 && (badge as? TextView)?.text?.isNotBlank() == true)
        // its price strip shows the price tag's colour
        val strip = row.requireViewById<View>(R.id.vertical_line)
        // Compares the tint's default colour with the green resource, and also requires a
        // background drawable to be set.
        assertTrue("the price strip is green", strip.background != null && strip.backgroundTintList?.defaultColor == app.activity.getColor(R.color.green))
    }

    @Test
    fun theRestrictionAndSteepRowsShowTheirLength() {
        val app = StartedApp(240_000)
        SDKNativeEngine.makeSharedInstance(ApplicationProvider.getApplicationContext(), SDKOptions(AuthenticationMode.withKeySecret("id", "secret")))
        HereSDKManager.mapInit.value = MapInit.FINISH
        HereSDKManager.routingEngine = RoutingEngine()
        fun waypoint(title: String, lon: Double) = Waypoint(WaypointDescription(null, Place(title, null, null)), Coordinate.fromDoubles(41.60, lon), WaypointOrigin.POI)
        // Only two stops here, so the route has a single leg from west to east.
        get<RouteDefinitionUseCase.SetSaved>(RouteDefinitionUseCase.SetSaved::class.java)(listOf(waypoint("West", -96.0), waypoint("East", -91.0)))
        app.waitFor("a calculation to start") { app.host.childFragmentManager.fragments.any { it is RouteDefinitionFragment && it.view != null && it.viewModel.states.value.calculateEffect is CalculateEffect.StartCalculation } }
        app.screen().findViewById<View>(R.id.calculate_route)!!.performClick()
        app.waitFor("the route to select") { app.screen().findViewById<View>(R.id.select_route_button_calculation_failed)?.isShown == true }
        app.screen().findViewById<View>(R.id.select_route_button_calculation_failed)!!.performClick()
        app.at(R.id.routeSelectionFragment)
        // the HERE stand-in's spans carry no notices nor altitudes, so a road closed to trucks and a steep climb are put on the calculated route's details
        val details = (get<RouteDetailRepository>(RouteDetailRepository::class.java) as RouteDetailRepositoryImpl).values
        // The details must exist before they are rewritten below, or the !! would throw.
        app.waitFor("the route's details") { details.value != null }
        // Every detail keeps its tag, length, destination and index, but its restrictions and
        // steep elevations are swapped for exactly one no-through restriction and one upward
        // climb.
        details.value = details.value!!.map {
            RouteDetail(it.tag, it.routeLength, it.destination, it.destinationIndex, listOf(RouteRestriction(CalculatedRouteTruckRestrictions.TRUCK_NO_THROUGH, 19_312, 50_000, emptyList<Any>())),
                listOf(RouteSteepElevation(3_219, 90_000, emptyList<Any>(), InclineType.UPWARDS, "6")))
        }
        // Formatted with an empty argument, these give each row's text without its length, and the
        // check below looks for rows that begin with that text.
        val closed = app.activity.getString(R.string.route_calculation_truck_restricted_roads, "")
        val climb = app.activity.getString(R.string.route_summary_steep_elevation_on_route, "")
        app.waitFor("both rows with their length") {
            val shown = texts(app.activity.findViewById(R.id.route_summary_detail_list))
            // Each row must also hold a digit, which shows that a length was put into it.
            shown.any { it.startsWith(closed) && it.any(Char::isDigit) } && shown.any { it.startsWith(climb) && it.any(Char::isDigit) }
        }
    }

    /** The destination moved twice (the second row takes back the first row's map): that map shows the new destination's marker alone. */
    @Test
    fun aReboundDestinationMapShowsOnlyItsOwnMarker() {
        val app = StartedApp(240_000)
        SDKNativeEngine.makeSharedInstance(ApplicationProvider.getApplicationContext(), SDKOptions(AuthenticationMode.withKeySecret("id", "secret")))
        // Opens route selection for a trip from Chicago to Cincinnati; the destination's longitude
        // -84.51 is kept by both moves below.
        app.openRouteSelection(Coordinate.fromDoubles(41.88, -87.63), Coordinate.fromDoubles(39.10, -84.51))
        app.at(R.id.routeSelectionFragment)
        val details = (get<RouteDetailRepository>(RouteDetailRepository::class.java) as RouteDetailRepositoryImpl).values
        // Returns the first attached destination holder, or null when the list or such a holder is
        // missing, so the waits can poll it.
        fun holder() = app.activity.findViewById<RecyclerView>(R.id.route_summary_detail_list)?.let { list -> (0 until list.childCount).map { list.getChildViewHolder(list.getChildAt(it)) } }
            ?.filterIsInstance<SummaryDetailsAdapter.DestinationViewHolder>()?.firstOrNull()
        app.waitFor("the destination's map") { holder()?.map != null && details.value != null }
        // Two moves, to 39.20 and then to 39.30, and each wait ends only when the holder's
        // latitude equals the new value exactly.
        for (lat in listOf(39.20, 39.30)) {
            // Rebuilds every detail with only its destination changed; the restrictions and steep
            // elevations carry over.
            details.value = details.value!!.map { RouteDetail(it.tag, it.routeLength, Coordinate.fromDoubles(lat, -84.51), it.destinationIndex, it.restrictions, it.steepElevations) }
            app.waitFor("the map of the destination moved to $lat") { holder()?.map != null && holder()!!.latLng.latitude == lat }
        }
        // Reads the map's declared markers field by reflection from the holder shown after the
        // second move.
        @Suppress("UNCHECKED_CAST") val markers = GoogleMap::class.java.getDeclaredField("markers").apply { isAccessible = true }.get(holder()!!.map) as List<Marker>
        // Exactly one marker may remain, at 39.30; a marker left at 39.10 or 39.20 would add a
        // latitude and fail the check.
        assertEquals(listOf(39.30), markers.map { it.position.latitude })
    }
}
