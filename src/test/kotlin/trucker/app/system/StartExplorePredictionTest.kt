/*
 * Walks the full app under Robolectric from the landing screen to Explore and opens the place
 * search from Explore's search bar. It types a query and taps the matching prediction row, then
 * reads Koin-resolved use cases and the waypoint repository to check three things: Explore is in
 * search mode on that place, the stored map centre is the place's coordinate, and no route
 * waypoint for it exists. HereSDKManager.mapInit is process-wide state, so it is set to FINISH
 * only after the tap.
 */
package trucker.app.system

import android.view.View
import android.widget.TextView
import androidx.navigation.FloatingWindow
import androidx.navigation.NavGraph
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
import trucker.common.discover.domain.DiscoverModeUseCase
import trucker.common.discover.model.DiscoverMode
import trucker.common.maps.data.HereSDKManager
import trucker.common.maps.domain.MapOutlookUseCase
import trucker.common.maps.model.MapInit
import trucker.common.maps.model.Coordinate
import trucker.common.waypoint.data.WaypointRepositoryImpl
import trucker.common.waypoint.domain.WaypointRepository
import trucker.feature.discover.system.DiscoverFragment
import trucker.feature.landing.domain.LandingNavigation
import trucker.feature.route.definition.system.WaypointDefinitionFragment

/** A prediction tapped in Explore's search opens its place on Explore; it adds no waypoint to the route. */
@RunWith(RobolectricTestRunner::class)
class StartExplorePredictionTest {
    /**
     * Both HereSDKManager.mapInit and the Koin context are global, so they are reset here;
     * otherwise the next test would start with a finished map and a Koin context still running.
     */
    @After fun tearDown() {
        HereSDKManager.mapInit.value = MapInit.START
        stopKoin()
    }

    @Test
    fun aTappedPredictionOpensItsPlaceOnExplore() {
        val app = StartedApp(180_000)
        // Places keeps its initialised state for the whole process, so it is only initialised when
        // a previous test has not already done so.
        if (!Places.isInitialized()) Places.initialize(app.activity, "k")
        get<LandingNavigation>(LandingNavigation::class.java).goToDiscover()
        // Gives the id of the screen on top. Graph entries are dropped, and so are floating
        // windows such as dialogs. For a stack of [graph, discoverFragment, dialog], this gives
        // discoverFragment.
        val top = { app.host.navController.currentBackStack.value.map { it.destination }.filter { it !is NavGraph }.lastOrNull { it !is FloatingWindow }?.id }
        // Returns null while the fragment's view is not yet created or has been destroyed, so
        // waits keep polling until the screen is really built.
        fun shown(type: Class<*>) = app.host.childFragmentManager.fragments.firstOrNull { type.isInstance(it) && it.view != null }?.view
        // The destination changes before the fragment's view exists, so both conditions are
        // awaited together.
        app.waitFor("Explore is shown") { top() == R.id.discoverFragment && shown(DiscoverFragment::class.java) != null }
        shown(DiscoverFragment::class.java)!!.requireViewById<View>(R.id.search_group).performClick()
        app.waitFor("the place search is shown") { top() == R.id.waypointDefinitionFragment && shown(WaypointDefinitionFragment::class.java) != null }

        shown(WaypointDefinitionFragment::class.java)!!.requireViewById<TextInputLayout>(R.id.query_waypoint_definition).editText!!.setText("Lone Star")
        // The row is searched again on every call because RecyclerView rebinds its children. A row
        // matches when its description starts with the name, and the result is null until the list
        // is shown.
        val prediction = { shown(WaypointDefinitionFragment::class.java)?.findViewById<RecyclerView>(R.id.result_list_waypoint_definition)?.let { list -> (0 until list.childCount).map(list::getChildAt).firstOrNull { it.findViewById<TextView>(R.id.item_description)?.text?.startsWith("Lone Star Fuel Center") == true } } }
        app.waitFor("the search offers the prediction") { prediction() != null }
        prediction()!!.performClick()
        // the HERE map comes up now: Explore draws its markers there (Google Maps, the fallback, has no renderer on the JVM)
        HereSDKManager.mapInit.value = MapInit.FINISH

        // This is null unless Explore's current mode is Search.
        val mode = { get<DiscoverModeUseCase.Load>(DiscoverModeUseCase.Load::class.java)(Unit) as? DiscoverMode.Search }
        app.waitFor("back on Explore with the predicted place") { top() == R.id.discoverFragment && mode()?.header?.name == "Lone Star Fuel Center" }
        // The stored centre must equal the predicted place's coordinate exactly.
        assertEquals(Coordinate.fromDoubles(32.7462, -96.7380), get<MapOutlookUseCase.LoadCenter>(MapOutlookUseCase.LoadCenter::class.java)(Unit))
        // Only real, valid waypoints titled with the place are counted. Zero proves the pick went
        // to Explore and not to the route.
        assertEquals(0, (get<WaypointRepository>(WaypointRepository::class.java) as WaypointRepositoryImpl).values.value.count { it is trucker.common.waypoint.model.WaypointEntry.Valid.Real && it.waypoint.description?.place?.title == "Lone Star Fuel Center" })
    }
}
