/*
 * Grants location permissions, starts the HERE map and routing engines, and feeds a GPS fix near
 * Chicago. It first saves a route from New York and checks route definition: a hint row leads the
 * list and has visible text, and tapping it makes the current location the first waypoint. It then
 * calculates a New York to Philadelphia route straight through the repository, opens route
 * selection, and waits for the guidance start restriction to emit FAR_FROM_START. Tapping Start
 * must then land on the far-from-start description. HereSDKManager's fields are process-wide, so
 * cleanup runs after the test.
 */
package trucker.app.system

import android.Manifest
import android.app.Application
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.here.sdk.core.GeoCoordinates
import com.here.sdk.routing.RoutingEngine
import com.truckersreport.hammer.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent.get
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import trucker.common.maps.data.HereSDKManager
import trucker.common.maps.model.Coordinate
import trucker.common.maps.model.MapInit
import trucker.common.place.model.Place
import trucker.common.route.definition.domain.RouteDefinitionUseCase
import trucker.common.route.domain.SelectedRouteTagUseCase
import trucker.common.waypoint.model.Waypoint
import trucker.common.waypoint.model.WaypointDescription
import trucker.common.waypoint.model.WaypointOrigin
import trucker.feature.route.calculation.data.RouteCalculationRepositoryImpl
import trucker.feature.route.calculation.domain.RouteCalculationRepository
import trucker.feature.route.calculation.model.ErrorFallback
import trucker.feature.route.calculation.model.RouteCalculationRequest
import trucker.feature.route.selection.domain.GuidanceStartRestrictionUseCase
import trucker.feature.route.selection.model.GuidanceStartRestriction
import trucker.feature.route.settings.model.RouteType

/** Start on the route summary, with the GPS fix ~1,150 km from the route's origin, opens the far-from-start description instead of guidance; before, route definition offers to start such a route from the current location. */
@RunWith(RobolectricTestRunner::class)
class StartFarFromStartTest {
    /**
     * The map engine state set below outlives the test, so it is handed to resetMapEngine.
     */
    @After fun tearDown() = resetMapEngine()

    @Test
    fun startFarFromTheFixOpensTheFarFromStartDescription() {
        // The permissions are granted before the app starts, so the location checks see them from
        // the very first check.
        shadowOf(ApplicationProvider.getApplicationContext<Application>()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        val app = StartedApp(180_000)
        val host = app.host
        app.startMapEngine()
        HereSDKManager.mapInit.value = MapInit.FINISH
        // Route calculation below needs a routing engine on the shared manager.
        HereSDKManager.routingEngine = RoutingEngine()
        app.fix(GeoCoordinates(41.88, -87.63)) // Chicago
        // route definition, for a route from New York, offers in words to start from the current location, and its tap does so
        get<RouteDefinitionUseCase.SetSaved>(RouteDefinitionUseCase.SetSaved::class.java)(listOf(Waypoint(WaypointDescription(null, Place("New York", null, null)), Coordinate.fromDoubles(40.71, -74.01), WaypointOrigin.POI), Waypoint(null, Coordinate.fromDoubles(39.95, -75.17), WaypointOrigin.POI)))
        // Saving the route leads to route definition, which this waits for.
        app.at(R.id.routeDefinitionFragment)
        val list = app.screen().requireViewById<RecyclerView>(R.id.waypoint_list)
        // The hint row is told apart from waypoint rows because it has no item_name. Binding is
        // asynchronous, so this waits.
        app.waitFor("the hint row leads the list") { list.findViewHolderForAdapterPosition(0)?.let { it.itemView.findViewById<View>(R.id.item_name) == null } == true }
        val hint = list.findViewHolderForAdapterPosition(0)!!.itemView
        // Its first child must be a TextView with non-blank text and a real height.
        assertTrue("the hint row shows in words", hint.height > 0 && ((hint as ViewGroup).getChildAt(0) as? TextView)?.text?.isNotBlank() == true)
        hint.performClick()
        // Success means the first waypoint row now carries the localised "my location" name.
        app.waitFor("the route starts from the current location") { list.findViewHolderForAdapterPosition(0)?.itemView?.findViewById<TextView>(R.id.item_name)?.text?.toString() == app.activity.getString(R.string.waypoint_my_location) }

        // Builds a waypoint with no description, so only its coordinate matters.
        fun waypoint(lat: Double, lon: Double) = Waypoint(null, Coordinate.fromDoubles(lat, lon), WaypointOrigin.POI)
        // This runs before the new calculation is started.
        get<SelectedRouteTagUseCase.Reset>(SelectedRouteTagUseCase.Reset::class.java).invoke(Unit)
        // New York to Philadelphia: the origin is ~1,150 km from the fix
        (get<RouteCalculationRepository>(RouteCalculationRepository::class.java) as RouteCalculationRepositoryImpl)
            .calculation(RouteCalculationRequest(listOf(waypoint(40.71, -74.01), waypoint(39.95, -75.17)), emptySet(), emptySet(), null, RouteType.FASTEST, ErrorFallback.NONE, emptyList(), null))
        // Navigates straight to route selection once the calculation has been requested.
        host.navController.navigate(R.id.routeSelectionFragment)
        app.at(R.id.routeSelectionFragment)
        // The button is looked up afresh each time because the panel's views may be rebound.
        fun start() = app.activity.findViewById<View>(R.id.route_panel_start)
        app.waitFor("the route summary offers Start") { start()?.isShown == true }
        // Collected on the main looper, which waitFor keeps running: the restriction's permission checks run there
        val farFromStart = CoroutineScope(Dispatchers.Main).launch { get<GuidanceStartRestrictionUseCase.Observe>(GuidanceStartRestrictionUseCase.Observe::class.java).invoke(Unit).first { it == GuidanceStartRestriction.FAR_FROM_START } }
        app.waitFor("the route's start is far from the fix") { farFromStart.isCompleted }
        // Pending main-looper work runs before the tap, so Start acts on the settled state.
        app.idle()
        start()!!.performClick()
        // at fails unless the far-from-start description is reached.
        app.at(R.id.farFromStartDescriptionFragment)
    }
}
