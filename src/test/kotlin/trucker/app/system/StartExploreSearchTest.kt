package trucker.app.system

import android.view.View
import android.widget.TextView
import androidx.navigation.FloatingWindow
import androidx.navigation.NavGraph
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.textfield.TextInputLayout
import com.here.sdk.core.engine.AuthenticationMode
import com.here.sdk.core.engine.SDKNativeEngine
import com.here.sdk.core.engine.SDKOptions
import com.truckersreport.hammer.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent.get
import org.robolectric.RobolectricTestRunner
import trucker.common.discover.domain.DiscoverModeUseCase
import trucker.common.discover.model.DiscoverMode
import trucker.common.maps.data.HereSDKManager
import trucker.common.maps.domain.MapOutlookUseCase
import trucker.common.maps.model.Coordinate
import trucker.common.maps.model.MapInit
import trucker.common.place.detail.data.PoiDetailRepositoryImpl
import trucker.common.place.detail.domain.PoiDetailRepository
import trucker.common.place.detail.model.PoiDetailStatus
import trucker.common.place.model.Poi
import trucker.common.poi.presentation.PoiCategoryNameFormat
import trucker.feature.discover.system.DiscoverFragment
import trucker.feature.landing.domain.LandingNavigation
import trucker.feature.route.definition.system.WaypointDefinitionFragment

/** The Explore search bar opens the place search (with no "Current location" to pick); a result picked there is selected on Explore with its sheet (picked again from the recent searches too), the search in the toolbar whose close button ends it, and listed among the recent searches, whose trash button takes it off the list; a coordinate picked there centres Explore on it; a category picked there shows on Explore. */
@RunWith(RobolectricTestRunner::class)
class StartExploreSearchTest {
    @After fun tearDown() = resetMapEngine()

    @Test
    fun aPlacePickedInTheSearchIsSelectedOnExploreAndRecent() {
        val app = StartedApp()
        // the HERE map is up, so Explore binds its states (Google Maps has no renderer on the JVM)
        SDKNativeEngine.makeSharedInstance(app.activity, SDKOptions(AuthenticationMode.withKeySecret("id", "secret")))
        HereSDKManager.mapInit.value = MapInit.FINISH
        get<LandingNavigation>(LandingNavigation::class.java).goToDiscover()
        val stack = { app.host.navController.currentBackStack.value.map { it.destination }.filter { it !is NavGraph } }
        val top = { stack().lastOrNull { it !is FloatingWindow }?.id }
        fun shown(type: Class<*>) = app.host.childFragmentManager.fragments.firstOrNull { type.isInstance(it) && it.view != null }?.view
        val results = { shown(WaypointDefinitionFragment::class.java)!!.requireViewById<RecyclerView>(R.id.result_list_waypoint_definition) }
        fun row(title: String) = results().let { list -> (0 until list.childCount).map(list::getChildAt).firstOrNull { it.findViewById<TextView>(R.id.item_title)?.text == title } }
        val query = { shown(WaypointDefinitionFragment::class.java)!!.requireViewById<TextInputLayout>(R.id.query_waypoint_definition).editText!! }
        fun openSearch() {
            app.waitFor("Explore is shown") { top() == R.id.discoverFragment && shown(DiscoverFragment::class.java) != null }
            // the bar is a finger's touch target (48 dp tall), tapped through the window
            val bar = shown(DiscoverFragment::class.java)!!.requireViewById<View>(R.id.search_group)
            app.waitFor("the search bar is 48 dp tall") { bar.isShown && !bar.isLayoutRequested && bar.height >= 48 * app.activity.resources.displayMetrics.density }
            app.tap(bar)
            app.waitFor("the place search is shown") { top() == R.id.waypointDefinitionFragment && shown(WaypointDefinitionFragment::class.java) != null }
        }

        openSearch()
        // it offers no "Current location" (the app stopped on a tap there)
        assertFalse("the search offers no Current location", shown(WaypointDefinitionFragment::class.java)!!.requireViewById<View>(R.id.select_location).isShown)
        query().setText("Windy City")
        app.waitFor("the search lists Windy City Fuel") { row("Windy City Fuel") != null }
        row("Windy City Fuel")!!.performClick()

        val detail = (get<PoiDetailRepository>(PoiDetailRepository::class.java) as PoiDetailRepositoryImpl).values
        val selected = { when (val status = detail.value) { is PoiDetailStatus.Request -> status.request.header.name to status.request.target; is PoiDetailStatus.Done -> status.response.detail.header.name to status.response.target; else -> null } }
        app.waitFor("back on Explore with Windy City Fuel selected") { top() == R.id.discoverFragment && selected() == "Windy City Fuel" to Poi.Target.DISCOVER }
        assertEquals(listOf(R.id.discoverFragment), stack().map { it.id }.filter { it == R.id.discoverFragment || it == R.id.waypointDefinitionFragment })
        assertEquals("Windy City Fuel", (get<DiscoverModeUseCase.Load>(DiscoverModeUseCase.Load::class.java)(Unit) as DiscoverMode.Search).header?.name)
        // its sheet shows on Explore, with no prompt over it
        val sheet = { (app.host.childFragmentManager.fragments.first { it is DiscoverFragment }.childFragmentManager.findFragmentById(R.id.poi_detail))!!.requireView() }
        // (its container shows before Explore's first state, the sheet hidden: the sheet's own state tells)
        fun sheetShows() = top() == R.id.discoverFragment && BottomSheetBehavior.from(shown(DiscoverFragment::class.java)!!.requireViewById<View>(R.id.poi_detail_sheet)).state == BottomSheetBehavior.STATE_COLLAPSED &&
            sheet().requireViewById<TextView>(R.id.name_poi_detail).let { it.isShown && it.text == "Windy City Fuel" }
        app.waitFor("the place's sheet shows") { sheetShows() }
        // Explore's toolbar shows the search with its close button, which ends the search: the search bar is back
        val explore = { shown(DiscoverFragment::class.java)!! }
        app.waitFor("the toolbar shows the search") { explore().requireViewById<View>(R.id.toolbar_search_query_text).isShown && !explore().requireViewById<View>(R.id.search_group).isShown }
        explore().requireViewById<View>(R.id.toolbar_close_search_mode).also { assertTrue(it.isShown && it.width > 0) }.performClick()
        app.waitFor("the search bar is back") { explore().requireViewById<View>(R.id.search_group).isShown && get<DiscoverModeUseCase.Load>(DiscoverModeUseCase.Load::class.java)(Unit) == DiscoverMode.Normal }

        // the search again, with its query cleared: the picked place heads the recent searches
        openSearch()
        query().setText("")
        app.waitFor("Windy City Fuel is a recent search") { row("Windy City Fuel")?.findViewById<View>(R.id.item_delete)?.visibility == View.VISIBLE }
        assertEquals(R.id.label, results().getChildAt(0).findViewById<View>(R.id.label)?.id)
        // picked again from there, it opens its sheet on Explore again
        row("Windy City Fuel")!!.performClick()
        app.waitFor("the place's sheet shows again") { sheetShows() }
        explore().requireViewById<View>(R.id.toolbar_close_search_mode).performClick()
        app.waitFor("the search bar is back again") { explore().requireViewById<View>(R.id.search_group).isShown }
        // its trash button takes it off the recent searches shown
        openSearch()
        query().setText("")
        app.waitFor("Windy City Fuel is still a recent search") { row("Windy City Fuel") != null }
        row("Windy City Fuel")!!.requireViewById<View>(R.id.item_delete).performClick()
        app.waitFor("Windy City Fuel is no longer listed") { row("Windy City Fuel") == null }
        app.activity.onBackPressedDispatcher.onBackPressed()

        // a coordinate typed there: picked, it brings back Explore centred on it
        openSearch()
        query().setText("39.74, -104.99")
        app.waitFor("the search offers the coordinate") { row("39.74, -104.99") != null }
        row("39.74, -104.99")!!.performClick()
        val center = { get<MapOutlookUseCase.LoadCenter>(MapOutlookUseCase.LoadCenter::class.java)(Unit) }
        app.waitFor("back on Explore centred on the coordinate") { top() == R.id.discoverFragment && center() == Coordinate.fromDoubles(39.74, -104.99) }
        assertEquals(listOf(R.id.discoverFragment), stack().map { it.id }.filter { it == R.id.discoverFragment || it == R.id.waypointDefinitionFragment })

        // a category offered for the query: picked, Explore shows that category
        openSearch()
        query().setText("parking")
        val category = app.activity.getString(get<PoiCategoryNameFormat>(PoiCategoryNameFormat::class.java).format(Poi.Kind.Category.PARKING))
        app.waitFor("the search offers the parking category") { row(category) != null }
        row(category)!!.performClick()
        app.waitFor("back on Explore with the parking category") { top() == R.id.discoverFragment && (get<DiscoverModeUseCase.Load>(DiscoverModeUseCase.Load::class.java)(Unit) as? DiscoverMode.Category)?.category == Poi.Kind.Category.PARKING }
    }
}
