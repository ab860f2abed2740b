package trucker.app.system

import androidx.lifecycle.viewModelScope
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import android.widget.Spinner
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.textfield.TextInputLayout
import com.google.firebase.auth.FirebaseAuth
import com.here.sdk.routing.RoutingEngine
import com.truckersreport.hammer.R
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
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
import trucker.common.route.domain.SelectedRouteTagUseCase
import trucker.common.waypoint.model.Waypoint
import trucker.common.waypoint.model.WaypointOrigin
import trucker.feature.route.calculation.data.RouteCalculationRepositoryImpl
import trucker.feature.route.calculation.domain.RouteCalculationRepository
import trucker.feature.route.calculation.model.ErrorFallback
import trucker.feature.route.calculation.model.RouteCalculationRequest
import trucker.feature.route.plan.model.RouteName
import trucker.feature.route.plan.model.SavedRouteSortType
import trucker.feature.route.plan.presentation.RouteNameDefinitionViewModel
import trucker.feature.route.plan.presentation.SavedRouteListViewModel
import trucker.feature.route.plan.system.RouteRemoveWarningFragment
import trucker.feature.route.settings.model.RouteType

/** Saved routes in the started app: the calculated route (alternative A, as route selection shows it) is saved under a name (its field says so) and listed (its stops stacked from origin to destination); the same name again is taken; the list filters and sorts (its spinner in words), deletes after a warning that asks in words, and opens a route in route definition. */
@RunWith(RobolectricTestRunner::class)
class StartSavedRoutesTest {
    @After fun tearDown() {
        HereSDKManager.mapInit.value = MapInit.START
        HereSDKManager.routingEngine = null
        stopKoin()
    }

    private fun waypoint(lat: Double, lon: Double) = Waypoint(null, Coordinate.fromDoubles(lat, lon), WaypointOrigin.POI)

    @Test
    fun aRouteSavedUnderANameIsListedFilteredDeletedAndOpened() {
        val app = StartedApp(180_000)
        val activity = app.activity
        val host = app.host
        fun idle() = repeat(6) { app.idle() } // six seconds of the looper's clock
        FirebaseAuth.getInstance().signInAnonymously()
        HereSDKManager.mapInit.value = MapInit.FINISH
        HereSDKManager.routingEngine = RoutingEngine()
        (get<RouteCalculationRepository>(RouteCalculationRepository::class.java) as RouteCalculationRepositoryImpl)
            .calculation(RouteCalculationRequest(listOf(waypoint(41.88, -87.63), waypoint(39.10, -84.51)), emptySet(), emptySet(), null, RouteType.FASTEST, ErrorFallback.NONE, emptyList(), null))
        get<SelectedRouteTagUseCase.Reset>(SelectedRouteTagUseCase.Reset::class.java)(Unit)
        idle()

        val list = get<SavedRouteListViewModel>(SavedRouteListViewModel::class.java)
        var names = emptyList<String>()
        var rows = emptyList<SavedRouteListViewModel.State.Row>()
        list.states.onEach { state -> rows = state.rows; names = rows.map { it.name } }.launchIn(list.viewModelScope)
        val visited = mutableListOf<Int>()
        host.navController.addOnDestinationChangedListener { _, destination, _ -> visited += destination.id }
        host.navController.navigate(R.id.routeNameDefinitionFragment)
        idle()
        assertEquals("Route name", app.dialog().requireViewById<TextInputLayout>(R.id.route_name).hint?.toString()) // the field says what it asks for
        val naming = get<RouteNameDefinitionViewModel>(RouteNameDefinitionViewModel::class.java)
        naming.storeRouteName(RouteName("Weekly run"))
        naming.viewModelScope.launch { naming.confirmRoutePlan() }
        app.waitFor("the route is saved") { names.isNotEmpty() && R.id.routeNameResultFragment in visited }
        assertEquals(listOf("Weekly run"), names)
        assertTrue(R.id.routeNameResultFragment in visited)

        // the dialog opened again (a view model per dialog: the first one closed with its dialog)
        host.navController.navigate(R.id.routeNameDefinitionFragment)
        idle()
        val again = get<RouteNameDefinitionViewModel>(RouteNameDefinitionViewModel::class.java)
        again.storeRouteName(RouteName("Weekly run"))
        again.viewModelScope.launch { again.confirmRoutePlan() }
        app.waitFor("the name is taken") { R.id.routeNameTakenFragment in visited }
        assertTrue(R.id.routeNameTakenFragment in visited)
        assertEquals(listOf("Weekly run"), names)

        // another name is saved; the list's query keeps the names holding it (case-sensitive), the sort orders by name
        host.navController.navigate(R.id.routeNameDefinitionFragment)
        idle()
        val third = get<RouteNameDefinitionViewModel>(RouteNameDefinitionViewModel::class.java)
        third.storeRouteName(RouteName("Airport run"))
        third.viewModelScope.launch { third.confirmRoutePlan() }
        app.waitFor("two routes") { names.size == 2 }
        list.updateFilterSortType(SavedRouteSortType.NAME_ASCENDING)
        app.waitFor("sorted by name") { names == listOf("Airport run", "Weekly run") }
        assertEquals(listOf("Airport run", "Weekly run"), names)
        list.updateFilterQuery("Week")
        app.waitFor("filtered") { names == listOf("Weekly run") }
        assertEquals(listOf("Weekly run"), names)
        list.updateFilterQuery("week")
        app.waitFor("none holds it") { names.isEmpty() }
        assertEquals(emptyList<String>(), names)

        // the saved routes screen lists both
        list.updateFilterQuery("")
        host.navController.navigate(R.id.savedRouteListFragment)
        app.waitFor("both listed") { activity.findViewById<RecyclerView>(R.id.route_list)?.adapter?.itemCount == 2 }
        val routeList = activity.requireViewById<RecyclerView>(R.id.route_list)
        assertEquals(2, routeList.adapter?.itemCount)
        // a row's stops stack from the origin down to the destination, each across the row
        app.waitFor("a row shows") { routeList.childCount > 0 }
        val stops = routeList.getChildAt(0).requireViewById<ViewGroup>(R.id.item_route_overview)
        assertEquals(2, stops.childCount)
        assertTrue(stops.getChildAt(1).top >= stops.getChildAt(0).bottom && stops.getChildAt(1).width == stops.width)
        assertEquals("No saved routes yet", activity.requireViewById<TextView>(R.id.no_routes).text.toString()) // its words once the list empties

        // the screen's sort spinner, picked by its words, orders the list
        val sort = activity.requireViewById<Spinner>(R.id.sort)
        sort.setSelection((0 until sort.count).first { sort.getItemAtPosition(it) == "Name (Z to A)" })
        app.waitFor("sorted by name, descending") { names == listOf("Weekly run", "Airport run") }
        assertEquals(listOf("Weekly run", "Airport run"), names)

        // deleting asks first; the warning's confirm removes the route
        list.onDeleteRoute(rows[0].raw)
        app.waitFor("the warning shows") { host.childFragmentManager.fragments.any { it is RouteRemoveWarningFragment } }
        assertTrue(R.id.routeRemoveWarningFragment in visited)
        val warning = host.childFragmentManager.fragments.first { it is RouteRemoveWarningFragment }
        assertEquals("Delete this saved route?", ((warning.requireView() as ViewGroup).getChildAt(0) as TextView).text.toString())
        warning.requireView().requireViewById<Button>(R.id.confirm).performClick()
        app.waitFor("one route left") { names.size == 1 }
        assertEquals(listOf("Airport run"), names)

        // choosing a saved route opens its waypoints in route definition
        list.onSelectRoute(rows.single().raw)
        app.waitFor("route definition") { host.navController.currentDestination?.id == R.id.routeDefinitionFragment }
        assertEquals(R.id.routeDefinitionFragment, host.navController.currentDestination?.id)
    }
}
