package trucker.app.system

import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.here.sdk.core.engine.AuthenticationMode
import com.here.sdk.core.engine.SDKNativeEngine
import com.here.sdk.core.engine.SDKOptions
import com.here.sdk.mapview.MapMarker
import com.truckersreport.hammer.R
import kotlinx.coroutines.runBlocking
import android.Manifest
import android.app.Application
import androidx.test.core.app.ApplicationProvider
import org.robolectric.Shadows.shadowOf
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import trucker.stub.api.ApiStub
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent.get
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import trucker.common.discover.filter.domain.SelectedFiltersUseCase
import trucker.common.discover.filter.model.FilterItem
import trucker.common.maps.data.HereSDKManager
import trucker.common.maps.model.Coordinate
import trucker.common.maps.model.MapInit
import trucker.common.maps.model.MapOutlook
import trucker.common.maps.model.Orientation
import trucker.common.maps.model.Tilt
import trucker.common.maps.model.ZoomLevel
import trucker.common.place.data.db.LocalAddedPoi
import trucker.common.place.data.db.LocalPoiRepository
import trucker.common.place.data.db.LocalPoiRepositoryImpl
import trucker.common.place.data.db.PositionEntity
import trucker.common.maps.system.TruckersMapFragment
import trucker.feature.discover.system.DiscoverFragment
import trucker.feature.landing.domain.LandingNavigation
import trucker.feature.poi.here.PoiMarkerInfo

/** Explore draws the local truck stops on its map: zoomed out under a chosen category as one cluster, zoomed in one marker each; the hide-markers button takes them off and puts them back; a tapped marker opens its sheet, and after closing it the next one tapped does too, whose review form left by Back and discard brings back the markers; on a 360 x 720 phone each category filter's name shows whole; weigh stations, picked with a tap on their filter and narrowed to the open ones, show those the web API reports open. */
@RunWith(RobolectricTestRunner::class)
class StartExploreMarkersTest {
    companion object {
        // the web API stand-in, named before the app (and its API client) is built
        private lateinit var api: ApiStub
        @BeforeClass @JvmStatic fun startApi() { api = ApiStub.start(0); System.setProperty("trucker.api.url", api.apiUrl()) }
        @AfterClass @JvmStatic fun stopApi() { api.stop(); System.clearProperty("trucker.api.url") }
    }

    @After fun tearDown() = resetMapEngine()

    @Test @Config(qualifiers = "w360dp-h720dp") @GraphicsMode(GraphicsMode.Mode.NATIVE) // a phone's screen, text measured as drawn
    fun truckStopsShowAsAClusterThenAsMarkersThatTheHideButtonHides() {
        shadowOf(ApplicationProvider.getApplicationContext<Application>()).grantPermissions(Manifest.permission.INTERNET)
        val app = StartedApp()
        fun stop(id: String, lat: Double, lon: Double, category: String = "truck_stop") = LocalAddedPoi(id, id, PositionEntity(lat, lon), listOf(category), null, null, null, null, null, null, null, null, category, null, null, null, null, null, null)
        runBlocking { (get<LocalPoiRepository>(LocalPoiRepository::class.java) as LocalPoiRepositoryImpl).update(arrayListOf(stop("A", 41.87, -87.64), stop("B", 41.88, -87.62), stop("C", 41.89, -87.63)), arrayListOf(), arrayListOf(), null) }
        // Explore opens zoomed out over Chicago with the truck stop category chosen; the HERE map is up (Google Maps has no renderer on the JVM)
        get<SelectedFiltersUseCase.Select>(SelectedFiltersUseCase.Select::class.java)(FilterItem.TRUCK_STOP)
        HereSDKManager.outlookValues.value = MapOutlook(Tilt.UPRIGHT, Orientation.NORTH, ZoomLevel(7.0), Coordinate.fromDoubles(41.88, -87.63))
        SDKNativeEngine.makeSharedInstance(app.activity, SDKOptions(AuthenticationMode.withKeySecret("id", "secret")))
        HereSDKManager.mapInit.value = MapInit.FINISH
        get<LandingNavigation>(LandingNavigation::class.java).goToDiscover()
        // the maps update prompt may open over Explore: its screen is found by type
        val explore = { app.host.childFragmentManager.fragments.firstOrNull { it is DiscoverFragment }?.view }
        app.waitFor("Explore is shown") { explore() != null }
        val map = { app.host.childFragmentManager.fragments.first { it is DiscoverFragment }.childFragmentManager.findFragmentById(R.id.map) as TruckersMapFragment }
        fun markers(): List<MapMarker> = map().mapViewValid?.markers().orEmpty()
        fun names() = markers().mapNotNull { (it.metadata?.getCustomValue("info") as? PoiMarkerInfo)?.model?.name }.sorted()
        fun cluster() = markers().singleOrNull()?.takeIf { it.metadata == null }?.coordinates?.let { Math.round(it.latitude * 100) to Math.round(it.longitude * 100) }
        app.waitFor("one cluster at the truck stops' middle") { cluster() == 4188L to -8763L }

        // the category cleared and one level in (zoom 8): each truck stop its own marker
        explore()!!.requireViewById<View>(R.id.filter_category_back).performClick()
        explore()!!.requireViewById<View>(R.id.zoom_in).performClick()
        app.waitFor("three truck stop markers") { names() == listOf("A", "B", "C") }
        // the categories lie side by side in the filter list: the second shows whole beside the first
        fun filters() = explore()!!.requireViewById<RecyclerView>(R.id.filters_list)
        app.waitFor("the second filter beside the first") { filters().childCount > 1 && filters().getChildAt(1).shownWhole() }
        // on a 360 x 720 phone each category's name shows whole, the list scrolled sideways to the later ones and back
        for (i in 4 downTo 0) {
            filters().scrollToPosition(i)
            app.waitFor("filter $i's name whole") { filters().findViewHolderForAdapterPosition(i)?.itemView?.findViewById<TextView>(R.id.filter_name)?.run { lineCount == 1 && layout.getEllipsisCount(0) == 0 && width >= paint.measureText(text.toString()) && Rect().let { getGlobalVisibleRect(it) && it.width() == width } } == true }
        }
        val hide = explore()!!.requireViewById<View>(R.id.hide_markers)
        app.waitFor("the hide button is offered") { hide.visibility == View.VISIBLE && hide.alpha == 1f }
        hide.performClick()
        app.waitFor("markers hidden, the button pressed") { markers().isEmpty() && hide.alpha == 0.65f }
        hide.performClick()
        app.waitFor("markers back, the button released") { names() == listOf("A", "B", "C") && hide.alpha == 1f }
        // a tapped marker opens its sheet (the map picks from the finger down and right); closed, the next marker tapped opens it again
        fun tap(name: String) {
            val at = markers().first { (it.metadata?.getCustomValue("info") as? PoiMarkerInfo)?.model?.name == name }.coordinates
            map().mapViewValid!!.tapAt(at.latitude, at.longitude)
        }
        val sheet = { BottomSheetBehavior.from(explore()!!.requireViewById<View>(R.id.poi_detail_sheet)).state }
        tap("A")
        app.waitFor("A's sheet opens") { sheet() == BottomSheetBehavior.STATE_COLLAPSED }
        app.host.childFragmentManager.fragments.first { it is DiscoverFragment }.childFragmentManager.findFragmentById(R.id.poi_detail)!!.requireView().requireViewById<View>(R.id.close_poi_detail).performClick()
        app.waitFor("the sheet is closed") { sheet() == BottomSheetBehavior.STATE_HIDDEN }
        tap("B")
        app.waitFor("B's sheet opens") { sheet() == BottomSheetBehavior.STATE_COLLAPSED }
        // stars on B's sheet open the review form; left by Back and discard, Explore is back with its markers,
        // those north-west of its centre too (D, added meanwhile)
        runBlocking { (get<LocalPoiRepository>(LocalPoiRepository::class.java) as LocalPoiRepositoryImpl).update(arrayListOf(stop("D", 42.45, -87.75)), arrayListOf(), arrayListOf(), null) }
        app.host.childFragmentManager.fragments.first { it is DiscoverFragment }.childFragmentManager.findFragmentById(R.id.poi_detail)!!.requireView().requireViewById<ViewGroup>(R.id.add_review_stars).getChildAt(2).performClick()
        app.at(R.id.poiReviewFragment)
        app.activity.onBackPressedDispatcher.onBackPressed()
        app.at(R.id.poiReviewSaveFragment)
        app.dialog().requireViewById<View>(R.id.discard).performClick()
        app.at(R.id.discoverFragment)
        app.waitFor("the markers are back after the review") { names() == listOf("A", "B", "C", "D") }

        // two weigh stations, whose statuses the web API holds (p-1003 open, p-1004's closed report too old to count),
        // picked with a tap on the second filter and narrowed to the open ones: the station reported open
        runBlocking { (get<LocalPoiRepository>(LocalPoiRepository::class.java) as LocalPoiRepositoryImpl).update(arrayListOf(stop("p-1003", 41.86, -87.66, "weigh_station"), stop("p-1004", 41.90, -87.60, "weigh_station")), arrayListOf(), arrayListOf(), null) }
        app.tap(filters().getChildAt(1))
        app.waitFor("weigh stations picked") { filters().getChildAt(1).isActivated }
        // the picked filter is told apart by its colour, the others plain
        fun look(i: Int) = (filters().getChildAt(i).background?.current as? ColorDrawable)?.color
        assertTrue("the picked filter's colour", look(1) != look(0) && look(0) == look(2))
        get<SelectedFiltersUseCase.Select>(SelectedFiltersUseCase.Select::class.java)(FilterItem.OPEN)
        app.waitFor("the open weigh station's marker") { names() == listOf("p-1003") }
        // the category bar's Back clears the choice: every filter plain again
        app.tap(explore()!!.requireViewById(R.id.filter_category_back))
        app.waitFor("every filter plain") { (0 until filters().childCount).all { look(it) == look(0) && !filters().getChildAt(it).isActivated } }
    }
}
