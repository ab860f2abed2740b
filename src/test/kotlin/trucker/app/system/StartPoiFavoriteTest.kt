/*
 * Walks one POI through Explore: it is stored as the selected detail, saved as a favourite through
 * the naming dialog, then removed, with the Firebase favourites repository checked after each
 * step. The same detail sheet, looked up inside DiscoverFragment each time, is then opened as a
 * marker tap would open it, to check the opening-hours text and the expanded Wi-Fi amenity. A real
 * touch near the bottom of "Close" must close it. After the POI is selected again, "Navigate" must
 * lead to route definition from the current location to it. Each step depends on the sheet state
 * the previous one left.
 */
package trucker.app.system

import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.navigation.FloatingWindow
import androidx.navigation.NavGraph
import com.truckersreport.hammer.R
import kotlinx.coroutines.runBlocking
import org.junit.After
import trucker.common.waypoint.domain.WaypointUseCase
import trucker.common.waypoint.model.WaypointEntry
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.koin.java.KoinJavaComponent.get
import org.robolectric.RobolectricTestRunner
import trucker.common.favorite.data.FirebaseFavoriteRepositoryImpl
import trucker.common.favorite.domain.FirebaseFavoriteRepository
import trucker.common.discover.domain.DiscoverBottomSheetUseCase
import trucker.common.discover.model.DiscoverBottomSheetMode
import trucker.common.maps.model.Coordinate
import trucker.common.place.detail.domain.PoiDetailUseCase
import trucker.common.place.detail.model.PoiDetailResponse
import trucker.common.place.model.Amenities
import trucker.common.place.model.OpeningHours
import trucker.common.place.model.Poi
import trucker.feature.discover.system.DiscoverFragment
import trucker.feature.landing.domain.LandingNavigation
import trucker.library.firebase.auth.domain.FirebaseAuthUseCase

/** A POI selected on Explore is saved as a favourite from its details (named in the dialog, Explore stays) and removed again; its sheet says in words that it is open now and, its amenities expanded, names its Wi-Fi; a finger on its "Close" closes it; its "Navigate" opens route definition to it. */
@RunWith(RobolectricTestRunner::class)
class StartPoiFavoriteTest {
    /**
     * Koin is stopped after the test so the next StartedApp starts from a fresh container.
     */
    @After fun tearDown() { stopKoin() }

    @Test
    fun aPoiIsSavedAsFavouriteAndRemovedFromItsDetails() {
        val app = StartedApp()
        // Favourites go through a Firebase repository, so the user is authorized first.
        runBlocking { get<FirebaseAuthUseCase.AuthorizeUser>(FirebaseAuthUseCase.AuthorizeUser::class.java)() }
        // Top screen id, skipping graph entries and floating windows such as dialogs, so Explore
        // still counts as on top while a dialog covers it.
        val top = { app.host.navController.currentBackStack.value.map { it.destination }.filter { it !is NavGraph }.lastOrNull { it !is FloatingWindow }?.id }
        get<LandingNavigation>(LandingNavigation::class.java).goToDiscover()
        app.waitFor("Explore is shown") { top() == R.id.discoverFragment }
        val stop = Poi.Header(Poi.Id("p-6"), "Truck Stop 6", Coordinate.fromDoubles(41.88, -87.63), emptyList(), null, null, null, null)
        // Reused after the sheet is closed. The detail carries an opening-hours text with its open
        // flag set true and a single "wifi" amenity, which the sheet later shows as "Open now" and
        // "Wi-Fi".
        val select = { get<PoiDetailUseCase.Store>(PoiDetailUseCase.Store::class.java).invoke(PoiDetailResponse(Poi.Detail.Full(stop, openingHours = OpeningHours("Mon-Sun: 00:00 - 24:00", true), amenities = Amenities(listOf("wifi"))), Poi.Target.DISCOVER)) }
        select()
        // first throws when no DiscoverFragment exists and requireView throws before its view is
        // created; the wait below checks both conditions first.
        val sheet = { app.host.childFragmentManager.fragments.first { it is DiscoverFragment }.childFragmentManager.findFragmentById(R.id.poi_detail)!!.requireView() }
        // The any-check is evaluated before sheet() through &&, so the wait polls instead of
        // throwing while Explore is still being created.
        app.waitFor("the details offer saving") { app.host.childFragmentManager.fragments.any { it is DiscoverFragment && it.view != null } && sheet().requireViewById<View>(R.id.save_poi_detail).visibility == View.VISIBLE }

        sheet().requireViewById<View>(R.id.save_poi_detail).performClick()
        app.at(R.id.favoriteNameDefinitionFragment)
        // The dialog is confirmed with its prefilled name, which the repository check expects to
        // be the POI's title.
        app.dialog().requireViewById<View>(R.id.confirm_favorite_name_definition).performClick()
        // The current destination must still be Explore, so saving must not navigate away from it.
        app.waitFor("saved: Explore offers removing") { app.host.navController.currentDestination?.id == R.id.discoverFragment && sheet().requireViewById<View>(R.id.remove_poi_detail).visibility == View.VISIBLE }
        // Loads the stored favourites straight from the repository and keeps only their names.
        val stored = { runBlocking { (get<FirebaseFavoriteRepository>(FirebaseFavoriteRepository::class.java) as FirebaseFavoriteRepositoryImpl).load() }.map { it.name?.value } }
        assertEquals(listOf("Truck Stop 6"), stored())

        sheet().requireViewById<View>(R.id.remove_poi_detail).performClick()
        app.waitFor("removed: the details offer saving again") { sheet().requireViewById<View>(R.id.save_poi_detail).visibility == View.VISIBLE }
        assertEquals(emptyList<String>(), stored())

        // its sheet open, as a marker's tap opens it: open now, in words; its amenities expanded name its Wi-Fi
        get<DiscoverBottomSheetUseCase.Store>(DiscoverBottomSheetUseCase.Store::class.java).invoke(DiscoverBottomSheetMode.POI)
        app.waitFor("the sheet shows") { sheet().requireViewById<View>(R.id.open_now).isShown }
        // takeIf turns a hidden view into null, whose text prints as "null", so the assertion
        // fails unless the text is visible.
        assertEquals("Open now", sheet().requireViewById<TextView>(R.id.open_now).takeIf { it.isShown }?.text.toString())
        app.waitFor("the amenities show") { sheet().requireViewById<View>(R.id.amenities_expand).isShown }
        sheet().requireViewById<View>(R.id.amenities_expand).performClick()
        app.idle()
        // The first child of the Wi-Fi group must be shown with a nonzero height, not just exist.
        assertEquals("Wi-Fi", (sheet().requireViewById<ViewGroup>(R.id.wifi_expanded_group).getChildAt(0) as? TextView)?.takeIf { it.isShown && it.height > 0 }?.text.toString())

        // a finger on the foot of its "Close" closes the sheet (the sheet lies over the map's buttons)
        val close = sheet().requireViewById<View>(R.id.close_poi_detail); val at = IntArray(2).also { close.getLocationInWindow(it) }
        // Down and up are sent through the decor view at the horizontal centre, 3 px above the
        // bottom edge of "Close", so whatever view is on top at that point receives the touch, as
        // a finger's would.
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) app.activity.window.decorView.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, at[0] + close.width / 2f, at[1] + close.height - 3f, 0))
        app.waitFor("the sheet closes") { !sheet().isShown }
        // Closing the sheet may clear the selection, so the POI is stored again and the POI mode
        // set before "Navigate" is used.
        select()
        get<DiscoverBottomSheetUseCase.Store>(DiscoverBottomSheetUseCase.Store::class.java).invoke(DiscoverBottomSheetMode.POI)
        app.waitFor("the sheet shows again") { sheet().requireViewById<View>(R.id.navigate_poi_detail).isShown }

        // "Navigate" opens route definition from the current location to the POI
        sheet().requireViewById<View>(R.id.navigate_poi_detail).performClick()
        app.at(R.id.routeDefinitionFragment)
        val waypoints = get<WaypointUseCase.Load>(WaypointUseCase.Load::class.java).invoke()
        // The route starts from the current location entry.
        assertEquals(WaypointEntry.Valid.CurrentLocation, waypoints[0])
        // originalCoordinate is compared, so the POI's own coordinate must be kept on the second
        // waypoint.
        assertEquals(stop.coordinate, (waypoints[1] as WaypointEntry.Valid.Real).waypoint.originalCoordinate)
    }
}
