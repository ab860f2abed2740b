/*
 * Drives the started app through use cases and view clicks. Setup authorizes a user and stores one
 * favourite, then a waypoint definition is started. The favourites list, the refinement map and
 * the naming dialog are reached in turn, and the stored favourites are then read back from the
 * repository. Each click waits first on a screen condition, because the test polls for rows and
 * buttons rather than assuming they are already there.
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
import trucker.common.favorite.domain.FavoriteUseCase
import trucker.common.favorite.domain.FirebaseFavoriteRepository
import trucker.common.favorite.model.Favorite
import trucker.common.maps.model.Coordinate
import trucker.common.place.model.Poi
import trucker.common.route.definition.domain.WaypointDefinitionUseCase
import trucker.common.route.definition.model.NewWaypointPlacement
import trucker.library.firebase.auth.domain.FirebaseAuthUseCase

/** "Refine" on a favourite picked from the waypoint search opens place refinement on it; the map is dragged and the point confirmed there is named and stored as a favourite. */
@RunWith(RobolectricTestRunner::class)
class StartFavoriteRefineTest {
    /**
     * Stopping Koin after each test lets the next StartedApp start its own context, which every
     * KoinJavaComponent.get in these tests resolves from.
     */
    @After fun tearDown() { stopKoin() }

    @Test
    fun aRefinedFavouritePointIsStored() {
        val app = StartedApp()
        app.idle()
        // runBlocking holds the test until authorization and then the store have both returned, so
        // the favourite exists before any screen asks for it.
        runBlocking {
            get<FirebaseAuthUseCase.AuthorizeUser>(FirebaseAuthUseCase.AuthorizeUser::class.java)()
            get<FavoriteUseCase.Store>(FavoriteUseCase.Store::class.java)(Favorite("", Favorite.Name("Depot 7"), Poi.Header(Poi.Id("f-1"), "Depot 7", Coordinate.fromDoubles(41.88, -87.63), emptyList(), null, null, null, null), null, null))
        }
        // a stop is added to a route: the place search opens, and its favourites entry opens the list
        get<WaypointDefinitionUseCase.Define>(WaypointDefinitionUseCase.Define::class.java)(NewWaypointPlacement.Append(0))
        app.at(R.id.waypointDefinitionFragment)
        app.screen().requireViewById<View>(R.id.select_favorite).performClick()
        app.at(R.id.favoriteListFragment)
        // A lambda, so every call looks the RecyclerView up again on the current screen instead of
        // keeping a view from an earlier layout.
        val list = { app.screen().requireViewById<RecyclerView>(R.id.favorites) }
        // Exactly one row is expected, the favourite stored above, so row 0 is that favourite in
        // the steps below.
        app.waitFor("the favourite is listed") { list().childCount == 1 }
        // The first click selects the row; its refine button is only awaited after that.
        list().getChildAt(0).performClick()
        app.waitFor("the selected row offers refine") { list().getChildAt(0).requireViewById<View>(R.id.refine).isShown }
        list().getChildAt(0).requireViewById<View>(R.id.refine).performClick()

        app.at(R.id.placeRefinementFragment)
        // Dragging the map one tile left moves the confirmed location east of the stored point,
        // which is what the final check looks for.
        app.dragRefinementMapOneTileLeft()
        app.screen().requireViewById<View>(R.id.select_location_confirm).performClick()

        app.at(R.id.favoriteNameDefinitionFragment)
        app.dialog().requireViewById<View>(R.id.confirm_favorite_name_definition).performClick()
        val repository = get<FirebaseFavoriteRepository>(FirebaseFavoriteRepository::class.java)
        // The original favourite at 41.88, -87.63 stays stored, so any is used. The check passes
        // once some stored favourite lies one tile east of it, and load runs blocking inside each
        // poll.
        app.waitFor("the refined point is a favourite") { runBlocking { repository.load() }.any { it.poi.coordinate.isOneTileEastOf(41.88, -87.63) } }
    }
}
