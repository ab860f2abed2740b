/*
 * Stores three favourites in a blocking setup and opens the favourites list through the saved
 * screen. It then checks the rows' titles after each change: the default order, a selected row, a
 * descending sort chosen on the spinner, and a search query. Titles come from the RecyclerView's
 * attached children. Every check polls with waitFor because the list redraws after each change.
 * The last steps select the one remaining row and open its detail.
 */
package trucker.app.system

import android.view.View
import android.widget.Spinner
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import com.truckersreport.hammer.R
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertTrue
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
import trucker.feature.favorite.list.model.FavoriteSortType
import trucker.feature.saved.domain.SavedUseCase
import trucker.library.firebase.auth.domain.FirebaseAuthUseCase

/** The favourites list keeps its add button and sort on screen while a row shows its buttons, sorts by name both ways, its search keeps the names holding the query (any case), and a selected favourite's detail opens its POI overview. */
@RunWith(RobolectricTestRunner::class)
class StartFavoritesSearchTest {
    @After fun tearDown() { stopKoin() }

    @Test
    fun favouritesAreSortedSearchedAndOpened() {
        val app = StartedApp()
        app.idle()
        runBlocking {
            get<FirebaseAuthUseCase.AuthorizeUser>(FirebaseAuthUseCase.AuthorizeUser::class.java)()
            val store = get<FavoriteUseCase.Store>(FavoriteUseCase.Store::class.java)
            // withIndex gives each favourite its own id and latitude: f-0 at 41.0, f-1 at 42.0 and
            // f-2 at 43.0. They are stored in the order Depot, Bob's, Home.
            for ((i, name) in listOf("Depot 7", "Bob's Truck Stop", "Home yard").withIndex())
                store(Favorite("", Favorite.Name(name), Poi.Header(Poi.Id("f-$i"), name, Coordinate.fromDoubles(41.0 + i, -87.0), emptyList(), null, null, null, null), null, null))
        }
        get<Navigation>(Navigation::class.java).navigateToSaved()
        app.at(R.id.savedFragment)
        get<SavedUseCase.OpenFavorites>(SavedUseCase.OpenFavorites::class.java).invoke(Unit)
        app.at(R.id.favoriteListFragment)
        val list = { app.screen().requireViewById<RecyclerView>(R.id.favorites) }
        // Reads only the rows the RecyclerView has attached; the checks below expect all three of
        // them.
        val titles = { (0 until list().childCount).map { list().getChildAt(it).requireViewById<TextView>(R.id.title).text.toString() } }
        // Ascending by name reorders the stored Depot, Bob's, Home into Bob's, Depot, Home,
        // because B comes before D and D before H.
        app.waitFor("sorted by name") { titles() == listOf("Bob's Truck Stop", "Depot 7", "Home yard") }
        // a selected row with its buttons leaves the add button and the sort on screen; a second tap unselects it
        list().getChildAt(0).performClick()
        app.waitFor("the selected row offers delete") { list().getChildAt(0).requireViewById<View>(R.id.delete).isShown }
        // A height above zero shows neither view was collapsed out of the layout while the
        // selected row's buttons are visible.
        assertTrue("the add button and the sort keep their height", app.screen().requireViewById<View>(R.id.add_to_favorites).height > 0 && app.screen().requireViewById<View>(R.id.sort).height > 0)
        list().getChildAt(0).performClick()
        // The second click on the same row must hide its delete button again before the sort is
        // changed.
        app.waitFor("unselected") { !list().getChildAt(0).requireViewById<View>(R.id.delete).isShown }

        // Selecting by ordinal relies on the spinner's entries following the declaration order of
        // FavoriteSortType.
        app.screen().requireViewById<Spinner>(R.id.sort).setSelection(FavoriteSortType.NAME_DESCENDING.ordinal)
        app.waitFor("sorted by name, descending") { titles() == listOf("Home yard", "Depot 7", "Bob's Truck Stop") }

        val search = app.screen().requireViewById<Toolbar>(R.id.toolbar).menu.findItem(R.id.search).actionView as SearchView
        // false sets the query without submitting it, so the filter follows the text alone. TRUCK
        // matches Bob's Truck Stop when case is ignored, and neither other name holds truck.
        search.setQuery("TRUCK", false)
        app.waitFor("only the name holding the query") { titles() == listOf("Bob's Truck Stop") }

        // After the filter, the only row, index 0, is Bob's Truck Stop.
        list().getChildAt(0).performClick()
        app.waitFor("the selected row offers its detail") { list().getChildAt(0).requireViewById<View>(R.id.detail).isShown }
        list().getChildAt(0).requireViewById<View>(R.id.detail).performClick()
        app.at(R.id.poiOverviewFragment)
    }
}
