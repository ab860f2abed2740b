/*
 * Drives the whole route-definition flow against the started app: two saved waypoints are put in
 * place, the second is opened for replacement, a typed query brings up a place prediction, and
 * tapping it must put that place into the waypoint repository at index 1. Each wait re-reads
 * fragments and views through lambdas, because the screens appear asynchronously after navigation.
 * The steps must run in this order, since each wait relies on the screen the previous step opened.
 */
package trucker.app.system

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.libraries.places.api.Places
import com.google.android.material.textfield.TextInputLayout
import com.truckersreport.hammer.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.koin.java.KoinJavaComponent.get
import org.robolectric.RobolectricTestRunner
import trucker.common.maps.model.Coordinate
import trucker.common.place.model.Place
import trucker.common.route.definition.domain.RouteDefinitionUseCase
import trucker.common.route.definition.model.NewWaypointPlacement
import trucker.common.waypoint.data.WaypointRepositoryImpl
import trucker.common.waypoint.domain.WaypointRepository
import trucker.common.waypoint.model.Waypoint
import trucker.common.waypoint.model.WaypointDescription
import trucker.common.waypoint.model.WaypointEntry
import trucker.common.waypoint.model.WaypointOrigin
import trucker.feature.route.definition.presentation.RouteDefinitionViewModel.State.Row
import trucker.feature.route.definition.system.RouteDefinitionFragment
import trucker.feature.route.definition.system.WaypointDefinitionFragment

/** Before the map engine is up the place search offers Google Places predictions; a tapped prediction is resolved to its place, which becomes the waypoint being defined. */
@RunWith(RobolectricTestRunner::class)
class StartPlacePredictionTest {
    /**
     * Koin is stopped after each test so the next StartedApp can start its own container.
     */
    @After fun tearDown() { stopKoin() }

    /**
     * Builds a POI-origin waypoint whose description carries only a title; the seeded waypoints
     * start as POI so the later SEARCH origin shows the replacement took effect.
     */
    private fun waypoint(title: String, lat: Double, lon: Double) =
        Waypoint(WaypointDescription(null, Place(title, null, null)), Coordinate.fromDoubles(lat, lon), WaypointOrigin.POI)

    @Test
    fun aTappedPredictionReplacesTheWaypoint() {
        val app = StartedApp(180_000)
        val host = app.host
        // Places holds process-wide state, so it is initialized only when an earlier test in the
        // same process has not done it already.
        if (!Places.isInitialized()) Places.initialize(app.activity, "k")
        get<RouteDefinitionUseCase.SetSaved>(RouteDefinitionUseCase.SetSaved::class.java)(listOf(waypoint("Depot", 32.78, -96.80), waypoint("Yard", 41.59, -93.62)))
        // Defining a waypoint before both saved waypoints reach the view model would not match the
        // later check at index 1.
        app.waitFor("route definition with two waypoints") { host.childFragmentManager.fragments.any { it is RouteDefinitionFragment && it.viewModel.states.value.rows.filterIsInstance<Row.Item>().size == 2 } }
        val definition = host.childFragmentManager.fragments.first { it is RouteDefinitionFragment } as RouteDefinitionFragment
        // Replace(1) targets the second saved waypoint, "Yard", which is why the result is read at
        // index 1 of the repository.
        definition.viewModel.defineWaypoint(NewWaypointPlacement.Replace(1))
        app.at(R.id.waypointDefinitionFragment)
        // Returns null until a WaypointDefinitionFragment exists and has created its view, so the
        // waits can poll it safely.
        val search = { host.childFragmentManager.fragments.firstOrNull { it is WaypointDefinitionFragment && it.view != null }?.view }
        app.waitFor("the place search is shown") { search() != null }

        search()!!.requireViewById<TextInputLayout>(R.id.query_waypoint_definition).editText!!.setText("Lone Star")
        val results = { search()?.findViewById<RecyclerView>(R.id.result_list_waypoint_definition) }
        // Only children the RecyclerView has currently laid out are scanned; a row matches when
        // its description starts with the expected place name.
        val prediction = { results()?.let { list -> (0 until list.childCount).map(list::getChildAt).firstOrNull { it.findViewById<TextView>(R.id.item_description)?.text?.startsWith("Lone Star Fuel Center") == true } } }
        app.waitFor("the search offers the prediction") { prediction() != null }
        prediction()!!.performClick()

        // Null unless index 1 exists and is a real waypoint entry, so the wait keeps polling while
        // the repository still holds the old or an unresolved entry.
        val destination = { ((get<WaypointRepository>(WaypointRepository::class.java) as WaypointRepositoryImpl).values.value.getOrNull(1) as? WaypointEntry.Valid.Real)?.waypoint }
        app.waitFor("the predicted place is the destination") { destination()?.description?.place?.title == "Lone Star Fuel Center" }
        // Pairing coordinate with origin lets one assertion check both the resolved location and
        // that the waypoint came from search.
        assertEquals(Coordinate.fromDoubles(32.7462, -96.7380) to WaypointOrigin.SEARCH, destination()!!.let { it.coordinate to it.origin })
        app.waitFor("back in route definition") { host.navController.currentDestination?.id == R.id.routeDefinitionFragment }
    }
}
