package trucker.app.system

import android.graphics.PixelFormat
import android.view.ViewGroup
import android.view.View
import android.widget.TextView
import com.truckersreport.hammer.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.koin.java.KoinJavaComponent.get
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import trucker.app.device.Navigation
import trucker.common.maps.model.Coordinate
import trucker.common.maps.model.Latitude
import trucker.common.maps.model.Longitude
import trucker.common.place.detail.domain.PoiDetailUseCase
import trucker.common.place.detail.model.PoiDetailResponse
import trucker.common.place.model.Poi
import com.google.android.material.textfield.TextInputLayout
import kotlinx.coroutines.runBlocking
import trucker.feature.poi.reviews.system.PoiReviewCreateFragment
import trucker.library.firebase.auth.domain.FirebaseAuthUseCase
import trucker.feature.saved.domain.SavedUseCase

/** A POI (as from the favourites list) on its own overview map with its detail sheet, opaque, which stays when the POI is saved as a favourite; a tap on the fourth star opens the review screen with a rating of four, its box and button named; a review with a long text (wrapped in its box, whole) is posted and "review saved" shows. */
@RunWith(RobolectricTestRunner::class)
class StartPoiOverviewTest {
    @After fun tearDown() { stopKoin() }

    @Test @GraphicsMode(GraphicsMode.Mode.NATIVE) // text measured as drawn
    fun theOverviewShowsThePoiAndAReviewIsWrittenFromItsStars() {
        val app = StartedApp()
        fun screen() = app.host.childFragmentManager.primaryNavigationFragment!!
        app.idle()
        runBlocking { get<FirebaseAuthUseCase.AuthorizeUser>(FirebaseAuthUseCase.AuthorizeUser::class.java)() }
        val depot = Poi.Header(Poi.Id("p-1"), "Depot 7", Coordinate(Latitude(41.88), Longitude(-87.63)), emptyList(), null, null, null, null)
        get<Navigation>(Navigation::class.java).navigateToSaved()
        app.at(R.id.savedFragment)
        get<SavedUseCase.OpenFavorites>(SavedUseCase.OpenFavorites::class.java).invoke(Unit)
        app.at(R.id.favoriteListFragment)
        get<PoiDetailUseCase.Store>(PoiDetailUseCase.Store::class.java).invoke(PoiDetailResponse(Poi.Detail.Simple(depot), Poi.Target.OVERVIEW_FAVORITE))
        get<Navigation>(Navigation::class.java).navigateToPoiDetail()
        app.at(R.id.poiOverviewFragment)
        val sheet = { screen().childFragmentManager.findFragmentById(R.id.poi_detail)!!.requireView() }
        app.waitFor("the sheet names the POI") { sheet().requireViewById<TextView>(R.id.name_poi_detail).text == "Depot 7" }
        assertTrue("the sheet hides the map's buttons under it", screen().requireView().requireViewById<View>(R.id.poi_detail_sheet).background?.opacity == PixelFormat.OPAQUE)
        // saved as a favourite from the sheet: the sheet stays on screen, offering Remove
        sheet().requireViewById<View>(R.id.save_poi_detail).performClick()
        app.at(R.id.favoriteNameDefinitionFragment)
        app.dialog().requireViewById<View>(R.id.confirm_favorite_name_definition).performClick()
        app.waitFor("saved: the sheet stays, offering Remove") { app.host.navController.currentDestination?.id == R.id.poiOverviewFragment && sheet().requireViewById<View>(R.id.remove_poi_detail).shownWhole() }

        sheet().requireViewById<ViewGroup>(R.id.add_review_stars).getChildAt(3).performClick()
        app.at(R.id.poiReviewFragment)
        assertEquals(4, app.host.navController.currentBackStackEntry?.arguments?.getInt("rating"))
        app.waitFor("the review screen shows") { (screen() as? PoiReviewCreateFragment)?.view?.findViewById<View>(R.id.poi_review_post_review) != null }

        // its box and button say what they are for
        assertEquals("Your review" to "Post review", app.screen().requireViewById<TextInputLayout>(R.id.poi_review_message).hint?.toString() to app.screen().requireViewById<TextView>(R.id.poi_review_post_review).text.toString())
        // a text makes the review postable; posting stores it and shows "review saved"
        app.screen().requireViewById<TextInputLayout>(R.id.poi_review_message).editText!!.setText("Clean lot, easy access off I-80, showers kept clean, but the lot is full by six in the evening")
        app.idle()
        // the review wraps in its box, all of it in view
        app.screen().requireViewById<TextInputLayout>(R.id.poi_review_message).editText!!.let { assertTrue("the review shows whole", it.lineCount > 1 && it.layout.height <= it.height - it.totalPaddingTop - it.totalPaddingBottom) }
        app.waitFor("post is offered") { app.screen().requireViewById<View>(R.id.poi_review_post_review).isEnabled }
        app.screen().requireViewById<View>(R.id.poi_review_post_review).performClick()
        app.at(R.id.poiReviewsSavedFragment)
    }
}
