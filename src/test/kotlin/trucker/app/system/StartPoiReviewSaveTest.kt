/*
 * Drives the whole app through leaving a POI review and checks the saved result in three places:
 * the dialogs, Firestore and the POI's reviews list. The driver is signed in first, so a Firestore
 * user id exists to key the stored review by. Koin use cases and Navigation move the app from
 * Saved through Favorites to the POI overview. The review screen is then reached by tapping a star
 * on the POI sheet. Each step waits on the destination or a view condition before touching the
 * next screen.
 */
package trucker.app.system

import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.textfield.TextInputLayout
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FirebaseFirestore
import com.truckersreport.hammer.R
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.tasks.await
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.koin.java.KoinJavaComponent.get
import org.robolectric.RobolectricTestRunner
import trucker.app.device.Navigation
import trucker.common.maps.model.Coordinate
import trucker.common.maps.model.Latitude
import trucker.common.maps.model.Longitude
import trucker.common.place.detail.domain.PoiDetailUseCase
import trucker.common.place.detail.model.PoiDetailResponse
import trucker.common.place.model.Poi
import trucker.feature.poi.reviews.system.PoiReviewsListAdapter
import trucker.feature.poi.reviews.system.PoiReviewCreateFragment
import trucker.feature.saved.domain.SavedUseCase
import trucker.library.firebase.auth.domain.FirebaseAuthUseCase

/** The review screen's stars stand in a row and a tap sets the rating; leaving a written review asks in words to save it; "save" stores it under ugc/{poi}/reviews, shows "Review saved.", and the POI's reviews list shows it. */
@RunWith(RobolectricTestRunner::class)
class StartPoiReviewSaveTest {
    /**
     * Koin is started again by each new StartedApp, so it must be stopped after every test.
     */
    @After fun tearDown() { stopKoin() }

    @Test
    fun aReviewLeftUnpostedIsSavedFromTheConfirmationAndListedUnderThePoi() {
        val app = StartedApp()
        // This is a function, not a value, because the primary fragment changes with every
        // navigation and must be looked up again each time.
        fun screen() = app.host.childFragmentManager.primaryNavigationFragment!!
        app.idle()
        runBlocking { get<FirebaseAuthUseCase.AuthorizeUser>(FirebaseAuthUseCase.AuthorizeUser::class.java)() }
        val depot = Poi.Header(Poi.Id("p-2"), "Depot 8", Coordinate(Latitude(41.88), Longitude(-87.63)), emptyList(), null, null, null, null)
        get<Navigation>(Navigation::class.java).navigateToSaved()
        app.at(R.id.savedFragment)
        get<SavedUseCase.OpenFavorites>(SavedUseCase.OpenFavorites::class.java).invoke(Unit)
        app.at(R.id.favoriteListFragment)
        // The detail is stored before navigating, so the overview opens with this POI to show.
        get<PoiDetailUseCase.Store>(PoiDetailUseCase.Store::class.java).invoke(PoiDetailResponse(Poi.Detail.Simple(depot), Poi.Target.OVERVIEW_FAVORITE))
        get<Navigation>(Navigation::class.java).navigateToPoiDetail()
        app.at(R.id.poiOverviewFragment)
        val sheet = { screen().childFragmentManager.findFragmentById(R.id.poi_detail)!!.requireView() }
        app.waitFor("the sheet shows its stars") { sheet().findViewById<ViewGroup>(R.id.add_review_stars)?.isShown == true }
        // Child index 2 is the third star, and tapping it opens the review screen.
        sheet().requireViewById<ViewGroup>(R.id.add_review_stars).getChildAt(2).performClick()
        app.at(R.id.poiReviewFragment)
        app.waitFor("the review screen shows") { screen().view?.findViewById<TextInputLayout>(R.id.poi_review_message) != null }
        // the stars stand side by side, 48dp squares; a tap at the fourth's middle makes it four stars
        val (third, fourth) = listOf(R.id.star_3, R.id.star_4).map { app.screen().requireViewById<android.view.View>(it) }
        // This checks that the fourth star shares the third's top, starts at its right edge, and
        // is 48dp high in pixels. For example, at density 2.0 the expected height is 96, and toInt
        // drops any fraction.
        assertEquals(listOf(third.top, third.right, (48 * app.activity.resources.displayMetrics.density).toInt()), listOf(fourth.top, fourth.left, fourth.height))
        app.tap(fourth)
        app.screen().requireViewById<TextInputLayout>(R.id.poi_review_message).editText!!.setText("Wide bays, quiet at night")
        // Back is pressed only once the typed text has reached the view model's latest state.
        app.waitFor("the text is taken") { (screen() as PoiReviewCreateFragment).viewModel.last().description == "Wide bays, quiet at night" }

        // back with an unposted review asks to save it
        app.activity.onBackPressedDispatcher.onBackPressed()
        app.at(R.id.poiReviewSaveFragment)
        assertEquals("Save your review?", ((app.dialog() as ViewGroup).getChildAt(0) as TextView).text.toString())
        app.dialog().requireViewById<android.view.View>(R.id.save).performClick()
        app.at(R.id.poiReviewsSavedFragment)
        assertEquals("Review saved.", ((app.dialog() as ViewGroup).getChildAt(0) as TextView).text.toString())
        val uid = FirebaseAuth.getInstance().currentUser!!.uid
        val stored = runBlocking { FirebaseFirestore.getInstance().collection("ugc").document("p-2").collection("reviews").document(uid).get().await().data!! }
        // Firestore hands back whole numbers as Long, so the rating is read through Number before
        // comparing it with 4.
        assertEquals(listOf("Wide bays, quiet at night", 4), listOf(stored["text"], (stored["rating"] as Number).toInt()))

        app.dialog().requireViewById<android.view.View>(R.id.ok).performClick()
        app.at(R.id.poiOverviewFragment)
        // The safe cast and orEmpty give an empty list while the list or its adapter is not
        // attached yet. This lets waitFor keep polling instead of throwing.
        val reviews = { (sheet().findViewById<RecyclerView>(R.id.poi_reviews_list)?.adapter as? PoiReviewsListAdapter)?.currentList.orEmpty() }
        app.waitFor("the POI lists the review") { reviews().map { it.description } == listOf("Wide bays, quiet at night") }
    }
}
