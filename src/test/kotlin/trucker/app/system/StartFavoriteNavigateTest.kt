/*
 * Signs in a user and stores one favourite at Chicago. It then opens Saved and its favourites
 * list, selects the favourite's row, and taps the navigate button that selection reveals. Finally
 * it reads the stored route waypoints and expects the current location followed by the favourite's
 * coordinate with a FAVORITE origin.
 */
package trucker.app.system

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.truckersreport.hammer.R
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.koin.java.KoinJavaComponent.get
import org.robolectric.RobolectricTestRunner
import trucker.app.device.Navigation
import trucker.common.favorite.domain.FavoriteUseCase
import trucker.common.favorite.model.Favorite
import trucker.common.maps.model.Coordinate
import trucker.common.place.model.Poi
import trucker.common.room.domain.WaypointUseCase
import trucker.common.room.model.RoomWaypointOrigin
import trucker.common.room.model.WaypointEntry
import trucker.feature.saved.domain.SavedUseCase
import trucker.library.firebase.auth.domain.FirebaseAuthUseCase

/** "Navigate" on a selected favourite starts a new route: route definition opens on the current location to the favourite. */
@RunWith(RobolectricTestRunner::class)
class StartFavoriteNavigateTest {
    /**
     * Koin's global context is stopped so the next test can start its own.
     */
    @After fun tearDown() { stopKoin() }

    @Test
    fun navigatingToAFavouriteMakesItTheDestination() {
        val app = StartedApp()
        // Startup work settles before the use cases are called.
        app.idle()
        runBlocking {
            // Authorisation runs first in the same blocking call, so a user exists when the
            // favourite is stored.
            get<FirebaseAuthUseCase.AuthorizeUser>(FirebaseAuthUseCase.AuthorizeUser::class.java)()
            get<FavoriteUseCase.Store>(FavoriteUseCase.Store::class.java)(Favorite("", Favorite.Name("Depot 7"), Poi.Header(Poi.Id("f-1"), "Depot 7", Coordinate.fromDoubles(41.88, -87.63), emptyList(), null, null, null, null), null, null))
        }
        get<Navigation>(Navigation::class.java).navigateToSaved()
        app.at(R.id.savedFragment)
        // OpenFavorites moves from the Saved hub to the favourites list.
        get<SavedUseCase.OpenFavorites>(SavedUseCase.OpenFavorites::class.java).invoke(Unit)
        app.at(R.id.favoriteListFragment)
        val list = { app.screen().requireViewById<RecyclerView>(R.id.favorites) }
        // Exactly one row is expected because only one favourite was stored.
        app.waitFor("the favourite is listed") { list().childCount == 1 }
        // The first tap only selects the row, which brings up its navigate button.
        list().getChildAt(0).performClick()
        app.waitFor("the selected row offers navigate") { list().getChildAt(0).requireViewById<View>(R.id.navigate).isShown }
        list().getChildAt(0).requireViewById<View>(R.id.navigate).performClick()

        // The whole back stack is searched, so this passes even if another destination sits above
        // route definition.
        app.waitFor("route definition opens") { app.host.navController.currentBackStack.value.any { it.destination.id == R.id.routeDefinitionFragment } }
        val load = get<WaypointUseCase.Load>(WaypointUseCase.Load::class.java)
        // Each location entry becomes a (coordinate, origin) pair and every other entry becomes
        // its class. For example, a current-location entry maps to
        // WaypointEntry.CurrentLocation::class.
        val route = { runBlocking { load(null) }.map { (it as? WaypointEntry.Location)?.run { coordinate to origin } ?: it::class } }
        app.waitFor("the route runs from here to the favourite") { route() == listOf(WaypointEntry.CurrentLocation::class, WaypointEntry.Coordinate(41.88, -87.63) to RoomWaypointOrigin.FAVORITE) }
    }
}
