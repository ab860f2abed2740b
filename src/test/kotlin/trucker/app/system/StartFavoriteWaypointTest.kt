/*
 * Checks the navigation back stack around the favourites list opened from route definition. Setup
 * authorizes a user and stores one favourite. Route definition is then opened by a global action
 * and a stop is appended to reach the place search. The list is entered twice. The first visit is
 * left with Back and the filtered stack is compared with an expected order. The second ends by
 * confirming the favourite as a stop, after which destinations on the stack are counted.
 */
package trucker.app.system

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.truckersreport.hammer.R
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.koin.java.KoinJavaComponent.get
import org.robolectric.RobolectricTestRunner
import trucker.common.favorite.domain.FavoriteUseCase
import trucker.common.favorite.model.Favorite
import trucker.common.maps.model.Coordinate
import trucker.common.place.model.Poi
import trucker.common.route.definition.domain.WaypointDefinitionUseCase
import trucker.common.route.definition.model.NewWaypointPlacement
import trucker.library.firebase.auth.domain.FirebaseAuthUseCase

/** Back from the favourites list opened from route definition's place search returns to that search; a favourite chosen there as a stop: route definition is back alone, with no place search or list under it. */
@RunWith(RobolectricTestRunner::class)
class StartFavoriteWaypointTest {
    @After fun tearDown() { stopKoin() }

    @Test
    fun aFavouriteAddedAsAStopReturnsToTheOneRouteDefinition() {
        val app = StartedApp()
        app.idle()
        runBlocking {
            get<FirebaseAuthUseCase.AuthorizeUser>(FirebaseAuthUseCase.AuthorizeUser::class.java)()
            get<FavoriteUseCase.Store>(FavoriteUseCase.Store::class.java)(Favorite("", Favorite.Name("Depot 7"), Poi.Header(Poi.Id("f-1"), "Depot 7", Coordinate.fromDoubles(41.88, -87.63), emptyList(), null, null, null, null), null, null))
        }
        // The global action reaches route definition from wherever the started app stands after
        // idling.
        app.host.navController.navigate(R.id.action_global_to_routeDefinition)
        app.at(R.id.routeDefinitionFragment)
        // Defining a new waypoint opens the place search above route definition.
        get<WaypointDefinitionUseCase.Define>(WaypointDefinitionUseCase.Define::class.java)(NewWaypointPlacement.Append(0))
        app.at(R.id.waypointDefinitionFragment)
        app.screen().requireViewById<View>(R.id.select_favorite).performClick()
        app.at(R.id.favoriteListFragment)
        // Back from the list returns to the one place search under it
        app.activity.onBackPressedDispatcher.onBackPressed()
        app.at(R.id.waypointDefinitionFragment)
        // currentBackStack also holds entries for other destinations, such as the navigation graph
        // itself, so only these three ids are kept. The expected list means the favourites list
        // was popped and the search sits once above route definition.
        assertEquals(listOf(R.id.routeDefinitionFragment, R.id.waypointDefinitionFragment), app.host.navController.currentBackStack.value.map { it.destination.id }.filter { it in setOf(R.id.routeDefinitionFragment, R.id.waypointDefinitionFragment, R.id.favoriteListFragment) })
        app.screen().requireViewById<View>(R.id.select_favorite).performClick()
        app.at(R.id.favoriteListFragment)
        val list = { app.screen().requireViewById<RecyclerView>(R.id.favorites) }
        app.waitFor("the favourite is listed") { list().childCount == 1 }
        list().getChildAt(0).performClick()
        // The confirm button is only awaited after the click has selected the row.
        app.waitFor("the selected row offers it as a stop") { list().getChildAt(0).requireViewById<View>(R.id.confirm).isShown }
        list().getChildAt(0).requireViewById<View>(R.id.confirm).performClick()

        app.at(R.id.routeDefinitionFragment)
        val stack = app.host.navController.currentBackStack.value.map { it.destination.id }
        // Route definition must appear exactly once: the stop leads back to the existing entry,
        // not to a second one.
        assertEquals(1, stack.count { it == R.id.routeDefinitionFragment })
        // Neither the place search nor the favourites list may remain anywhere on the stack.
        assertEquals(0, stack.count { it == R.id.waypointDefinitionFragment || it == R.id.favoriteListFragment })
    }
}
