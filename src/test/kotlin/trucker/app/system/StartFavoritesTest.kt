package trucker.app.system

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.textfield.TextInputLayout
import com.truckersreport.hammer.R
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.koin.java.KoinJavaComponent.get
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import trucker.common.maps.model.Coordinate
import trucker.common.maps.model.Latitude
import trucker.common.maps.model.Longitude
import trucker.common.place.model.Poi
import trucker.feature.favorite.definition.domain.FavoriteDefinitionUseCase
import trucker.feature.favorite.list.domain.FavoriteListUseCase
import trucker.app.device.Navigation
import trucker.feature.saved.domain.SavedUseCase
import trucker.library.firebase.auth.domain.FirebaseAuthUseCase
import java.time.Duration

/** Favourites in the started app: adding one from the list names it in the name dialog and lists it; deleting it asks first, then empties the list. */
@RunWith(RobolectricTestRunner::class)
class StartFavoritesTest {
    @After fun tearDown() { stopKoin() }

    @Test
    fun aNamedFavouriteIsListedAndDeletedAfterConfirmation() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val host = activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
        fun idle() { for (i in 0 until 20) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)) }
        val deadline = System.currentTimeMillis() + 90_000
        fun waitFor(what: String, condition: () -> Boolean) {
            while (!condition() && System.currentTimeMillis() < deadline) idle()
            assertTrue(what, condition())
        }
        fun at(destination: Int) { waitFor(activity.resources.getResourceEntryName(destination)) { host.navController.currentDestination?.id == destination }; idle() }
        fun screen() = host.childFragmentManager.primaryNavigationFragment!!.requireView()
        idle()
        runBlocking { get<FirebaseAuthUseCase.AuthorizeUser>(FirebaseAuthUseCase.AuthorizeUser::class.java)() }
        get<Navigation>(Navigation::class.java).navigateToSaved()
        at(R.id.savedFragment)
        get<SavedUseCase.OpenFavorites>(SavedUseCase.OpenFavorites::class.java).invoke(Unit)
        at(R.id.favoriteListFragment)
        waitFor("no favourites yet") { screen().requireViewById<View>(R.id.no_favorites).visibility == View.VISIBLE }

        // add: the place search opens; the picked place is named in the dialog, saved, and the list is back
        get<FavoriteListUseCase.Add>(FavoriteListUseCase.Add::class.java).invoke(Unit)
        at(R.id.waypointDefinitionFragment)
        val depot = Poi.Header(Poi.Id("p-1"), "Depot 7", Coordinate(Latitude(41.88), Longitude(-87.63)), emptyList(), null, null, null, null)
        get<FavoriteDefinitionUseCase.DefineFromPoiDetail>(FavoriteDefinitionUseCase.DefineFromPoiDetail::class.java).invoke(Poi.Detail.Simple(depot))
        at(R.id.favoriteNameDefinitionFragment)
        val dialog = host.childFragmentManager.fragments.last { it is androidx.fragment.app.DialogFragment }.requireView()
        assertEquals("Depot 7", dialog.requireViewById<TextInputLayout>(R.id.favorite_name).editText?.text.toString())
        dialog.requireViewById<View>(R.id.confirm_favorite_name_definition).performClick()
        at(R.id.favoriteListFragment)
        val list = { screen().requireViewById<RecyclerView>(R.id.favorites) }
        waitFor("the favourite is listed") { list().childCount == 1 && list().getChildAt(0).requireViewById<TextView>(R.id.title).text == "Depot 7" }

        // delete: select the row, delete asks for confirmation, confirming removes it
        list().getChildAt(0).performClick()
        waitFor("the selected row offers delete") { list().getChildAt(0).requireViewById<View>(R.id.delete).isShown }
        list().getChildAt(0).requireViewById<View>(R.id.delete).performClick()
        at(R.id.favoriteRemoveWarningFragment)
        host.childFragmentManager.fragments.last { it is androidx.fragment.app.DialogFragment }.requireView().requireViewById<View>(R.id.confirm).performClick()
        waitFor("the list is empty again") { host.navController.currentDestination?.id == R.id.favoriteListFragment && screen().requireViewById<View>(R.id.no_favorites).visibility == View.VISIBLE }
    }
}
