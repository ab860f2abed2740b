package trucker.app.system

import android.os.Looper
import android.view.ViewGroup
import android.view.View
import android.widget.TextView
import androidx.navigation.fragment.NavHostFragment
import com.truckersreport.hammer.R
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
import java.time.Duration

/** A POI (as from the favourites list) on its own overview map with its detail sheet; a tap on the fourth star opens the review screen with a rating of four; a review with a text is posted and "review saved" shows. */
@RunWith(RobolectricTestRunner::class)
class StartPoiOverviewTest {
    @After fun tearDown() { stopKoin() }

    @Test
    fun theOverviewShowsThePoiAndAReviewIsWrittenFromItsStars() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val host = activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
        fun idle() { for (i in 0 until 10) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)) }
        val deadline = System.currentTimeMillis() + 90_000
        fun waitFor(what: String, condition: () -> Boolean) {
            while (!condition() && System.currentTimeMillis() < deadline) idle()
            assertTrue(what, condition())
        }
        fun at(destination: Int) { waitFor(activity.resources.getResourceEntryName(destination)) { host.navController.currentDestination?.id == destination }; idle() }
        fun screen() = host.childFragmentManager.primaryNavigationFragment!!
        idle()
        runBlocking { get<FirebaseAuthUseCase.AuthorizeUser>(FirebaseAuthUseCase.AuthorizeUser::class.java)() }
        val depot = Poi.Header(Poi.Id("p-1"), "Depot 7", Coordinate(Latitude(41.88), Longitude(-87.63)), emptyList(), null, null, null, null)
        get<Navigation>(Navigation::class.java).navigateToSaved()
        at(R.id.savedFragment)
        get<SavedUseCase.OpenFavorites>(SavedUseCase.OpenFavorites::class.java).invoke(Unit)
        at(R.id.favoriteListFragment)
        get<PoiDetailUseCase.Store>(PoiDetailUseCase.Store::class.java).invoke(PoiDetailResponse(Poi.Detail.Simple(depot), Poi.Target.OVERVIEW_FAVORITE))
        get<Navigation>(Navigation::class.java).navigateToPoiDetail()
        at(R.id.poiOverviewFragment)
        val sheet = { screen().childFragmentManager.findFragmentById(R.id.poi_detail)!!.requireView() }
        waitFor("the sheet names the POI") { sheet().requireViewById<TextView>(R.id.name_poi_detail).text == "Depot 7" }

        sheet().requireViewById<ViewGroup>(R.id.add_review_stars).getChildAt(3).performClick()
        at(R.id.poiReviewFragment)
        assertEquals(4, host.navController.currentBackStackEntry?.arguments?.getInt("rating"))
        waitFor("the review screen shows") { (screen() as? PoiReviewCreateFragment)?.view?.findViewById<View>(R.id.poi_review_post_review) != null }

        // a text makes the review postable; posting stores it and shows "review saved"
        screen().requireView().requireViewById<TextInputLayout>(R.id.poi_review_message).editText!!.setText("Clean lot, easy access")
        waitFor("post is offered") { screen().requireView().requireViewById<View>(R.id.poi_review_post_review).isEnabled }
        screen().requireView().requireViewById<View>(R.id.poi_review_post_review).performClick()
        at(R.id.poiReviewsSavedFragment)
    }
}
