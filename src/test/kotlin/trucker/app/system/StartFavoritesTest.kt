package trucker.app.system

import android.view.View
import android.view.ViewGroup
import android.widget.Spinner
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.textfield.TextInputLayout
import com.google.android.libraries.places.api.Places
import com.truckersreport.hammer.R
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.koin.java.KoinJavaComponent.get
import org.robolectric.RobolectricTestRunner
import trucker.common.maps.model.Coordinate
import trucker.common.maps.model.Latitude
import trucker.common.maps.model.Longitude
import trucker.common.place.model.Place
import trucker.common.place.model.Poi
import trucker.common.place.model.SearchResult
import trucker.feature.favorite.definition.domain.FavoriteDefinitionUseCase
import trucker.feature.favorite.list.domain.FavoriteListUseCase
import trucker.app.device.Navigation
import trucker.feature.saved.domain.SavedUseCase
import trucker.library.firebase.auth.domain.FirebaseAuthUseCase

/** Favourites in the started app: the empty list says so and the sort reads in words; adding one from the list names it in the name dialog and lists it; deleting it asks first (in words), then empties the list; a search prediction tapped while adding is named and listed. */
@RunWith(RobolectricTestRunner::class)
class StartFavoritesTest {
    @After fun tearDown() { stopKoin() }

    @Test
    fun aNamedFavouriteIsListedAndDeletedAfterConfirmation() {
        val app = StartedApp()
        app.idle()
        runBlocking { get<FirebaseAuthUseCase.AuthorizeUser>(FirebaseAuthUseCase.AuthorizeUser::class.java)() }
        get<Navigation>(Navigation::class.java).navigateToSaved()
        app.at(R.id.savedFragment)
        get<SavedUseCase.OpenFavorites>(SavedUseCase.OpenFavorites::class.java).invoke(Unit)
        app.at(R.id.favoriteListFragment)
        app.waitFor("no favourites yet") { app.screen().requireViewById<View>(R.id.no_favorites).visibility == View.VISIBLE }
        assertEquals("No favorites yet", app.screen().requireViewById<TextView>(R.id.no_favorites).text.toString())
        // the sort offers words, not the names of its types
        assertEquals("Name (A to Z)", app.screen().requireViewById<Spinner>(R.id.sort).selectedItem.toString())

        // add: the place search opens; the picked place is named in the dialog, saved, and the list is back
        get<FavoriteListUseCase.Add>(FavoriteListUseCase.Add::class.java).invoke(Unit)
        app.at(R.id.waypointDefinitionFragment)
        val depot = Poi.Header(Poi.Id("p-1"), "Depot 7", Coordinate(Latitude(41.88), Longitude(-87.63)), emptyList(), null, null, null, null)
        runBlocking { get<FavoriteDefinitionUseCase.DefineFromSearchResult>(FavoriteDefinitionUseCase.DefineFromSearchResult::class.java).invoke(SearchResult(SearchResult.Origin.HERE_SEARCH, Place("Depot 7", null, null), depot)) }
        app.at(R.id.favoriteNameDefinitionFragment)
        val dialog = app.dialog()
        assertEquals("Depot 7", dialog.requireViewById<TextInputLayout>(R.id.favorite_name).editText?.text.toString())
        dialog.requireViewById<View>(R.id.confirm_favorite_name_definition).performClick()
        app.at(R.id.favoriteListFragment)
        val list = { app.screen().requireViewById<RecyclerView>(R.id.favorites) }
        app.waitFor("the favourite is listed") { list().childCount == 1 && list().getChildAt(0).requireViewById<TextView>(R.id.title).text == "Depot 7" }

        // delete: select the row, delete asks for confirmation, confirming removes it
        list().getChildAt(0).performClick()
        app.waitFor("the selected row offers delete") { list().getChildAt(0).requireViewById<View>(R.id.delete).isShown }
        list().getChildAt(0).requireViewById<View>(R.id.delete).performClick()
        app.at(R.id.favoriteRemoveWarningFragment)
        assertEquals("Remove this favorite?", ((app.dialog() as ViewGroup).getChildAt(0) as TextView).text.toString())
        app.dialog().requireViewById<View>(R.id.confirm).performClick()
        app.waitFor("the list is empty again") { app.host.navController.currentDestination?.id == R.id.favoriteListFragment && app.screen().requireViewById<View>(R.id.no_favorites).visibility == View.VISIBLE }
    }

    /** Before the map engine is up the place search offers predictions: one tapped while adding a favourite opens the name dialog, and the place is listed. */
    @Test
    fun aPredictionTappedWhileAddingIsNamedAndListed() {
        val app = StartedApp()
        runBlocking { get<FirebaseAuthUseCase.AuthorizeUser>(FirebaseAuthUseCase.AuthorizeUser::class.java)() }
        if (!Places.isInitialized()) Places.initialize(app.activity, "k")
        get<Navigation>(Navigation::class.java).navigateToSaved()
        app.at(R.id.savedFragment)
        get<SavedUseCase.OpenFavorites>(SavedUseCase.OpenFavorites::class.java).invoke(Unit)
        app.at(R.id.favoriteListFragment)
        app.tap(app.screen().requireViewById(R.id.add_to_favorites))
        app.at(R.id.waypointDefinitionFragment)
        app.screen().requireViewById<TextInputLayout>(R.id.query_waypoint_definition).editText!!.setText("Lone Star")
        val results = { app.screen().findViewById<RecyclerView>(R.id.result_list_waypoint_definition) }
        val prediction = { results()?.let { list -> (0 until list.childCount).map(list::getChildAt).firstOrNull { it.findViewById<TextView>(R.id.item_description)?.text?.startsWith("Lone Star Fuel Center") == true } } }
        app.waitFor("the search offers the prediction") { prediction() != null }
        app.tap(prediction()!!)
        app.at(R.id.favoriteNameDefinitionFragment)
        app.dialog().requireViewById<View>(R.id.confirm_favorite_name_definition).performClick()
        app.at(R.id.favoriteListFragment)
        val list = { app.screen().requireViewById<RecyclerView>(R.id.favorites) }
        app.waitFor("the place is listed") { list().childCount == 1 && list().getChildAt(0).requireViewById<TextView>(R.id.title).text == "Lone Star Fuel Center" }
    }
}
