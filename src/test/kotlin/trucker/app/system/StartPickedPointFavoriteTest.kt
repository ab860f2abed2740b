package trucker.app.system

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.widget.ImageView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.truckersreport.hammer.R
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.koin.java.KoinJavaComponent.get
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import kotlin.math.abs
import trucker.common.favorite.domain.FirebaseFavoriteRepository
import trucker.feature.discover.system.DiscoverFragment
import trucker.feature.landing.domain.LandingNavigation
import trucker.library.firebase.auth.domain.FirebaseAuthUseCase

/** A point picked on Explore (long press on "lock location", then confirm) saved as a favourite: it is stored and Explore leaves the picker (as it does on Back from Map settings opened while picking); its Confirm/Cancel sheet shows only while picking, its crosshair drawn whole at the map's centre, over the map, taking no tap. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // Explore is drawn
class StartPickedPointFavoriteTest {
    @After fun tearDown() { stopKoin() }

    @Test
    fun aPickedPointSavedAsFavouriteLeavesThePicker() {
        val app = StartedApp()
        runBlocking { get<FirebaseAuthUseCase.AuthorizeUser>(FirebaseAuthUseCase.AuthorizeUser::class.java)() }
        get<LandingNavigation>(LandingNavigation::class.java).goToDiscover()
        app.at(R.id.discoverFragment)
        val explore = { app.host.childFragmentManager.fragments.first { it is DiscoverFragment }.requireView() }
        val sheetState = { BottomSheetBehavior.from(explore().requireViewById<View>(R.id.select_location_sheet)).state }
        app.waitFor("Explore opens without the picker's sheet") { sheetState() == BottomSheetBehavior.STATE_HIDDEN }
        explore().requireViewById<View>(R.id.lock_location).performLongClick()
        app.waitFor("the picker shows its crosshair and sheet") { explore().requireViewById<View>(R.id.select_location_crosshair).isShown && sheetState() == BottomSheetBehavior.STATE_EXPANDED }
        // the crosshair is drawn (not a blank block) at the map's centre, where the picked point is
        val crosshair = explore().requireViewById<View>(R.id.select_location_crosshair); val map = explore().requireViewById<View>(R.id.map)
        app.waitFor("the crosshair is drawn at the map's centre") { (crosshair as? ImageView)?.drawable != null && abs(crosshair.top + crosshair.height / 2 - map.height / 2) <= 1 && abs(crosshair.left + crosshair.width / 2 - map.width / 2) <= 1 }
        // it shows whole over the map and its buttons: Explore drawn shows all of it; it takes no tap
        val drawn = { v: View -> Bitmap.createBitmap(v.width, v.height, Bitmap.Config.ARGB_8888).also { v.draw(Canvas(it)) } }
        assertTrue("the crosshair shows whole", Bitmap.createBitmap(drawn(explore()), crosshair.left, crosshair.top, crosshair.width, crosshair.height).sameAs(drawn(crosshair)))
        assertTrue("the crosshair takes no tap", !crosshair.isClickable)
        // Map settings opened while picking, then Back: Explore comes back whole (search bar), not a picker layout without its picker
        explore().requireViewById<View>(R.id.map_settings).performClick()
        app.at(R.id.mapSettingsFragment)
        app.activity.onBackPressedDispatcher.onBackPressed()
        app.at(R.id.discoverFragment)
        app.waitFor("Explore shows its search bar and no crosshair") { explore().requireViewById<View>(R.id.search_group).isShown && !explore().requireViewById<View>(R.id.select_location_crosshair).isShown && sheetState() == BottomSheetBehavior.STATE_HIDDEN }
        explore().requireViewById<View>(R.id.lock_location).performLongClick()
        app.waitFor("the picker shows again") { explore().requireViewById<View>(R.id.select_location_crosshair).isShown && sheetState() == BottomSheetBehavior.STATE_EXPANDED }
        explore().requireViewById<View>(R.id.select_location_confirm).performClick()
        app.at(R.id.chooseLocationPurposeFragment)
        app.dialog().requireViewById<View>(R.id.purpose_favorite).performClick()
        app.at(R.id.favoriteNameDefinitionFragment)
        app.dialog().requireViewById<View>(R.id.confirm_favorite_name_definition).performClick()

        val repository = get<FirebaseFavoriteRepository>(FirebaseFavoriteRepository::class.java)
        app.waitFor("the point is a favourite") { runBlocking { repository.load() }.size == 1 }
        // Explore may offer the offline maps update over itself: the dialogs of the favourite are gone and the crosshair with them
        val favouriteDialogs = setOf(R.id.chooseLocationPurposeFragment, R.id.favoriteNameDefinitionFragment)
        app.waitFor("the favourite's dialogs are closed") { app.host.navController.currentBackStack.value.none { it.destination.id in favouriteDialogs } }
        app.waitFor("Explore has left the picker") { !explore().requireViewById<View>(R.id.select_location_crosshair).isShown && sheetState() == BottomSheetBehavior.STATE_HIDDEN }
    }
}
