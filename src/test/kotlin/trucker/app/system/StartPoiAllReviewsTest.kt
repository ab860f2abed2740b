/*
 * Seeds a POI's reviews in Firestore, opens that POI's overview through the saved and favourites
 * screens, and checks the short list in the detail sheet and the full list behind "see all". Four
 * reviews are written with status "confirmed" and a fifth without it, and the full list must
 * contain exactly the four. The list contents are read from the PoiReviewsListAdapter's current
 * list rather than from drawn rows, so the check does not depend on scrolling. The star check then
 * inspects the layout of the first row only.
 */
package trucker.app.system

import android.view.View
import androidx.recyclerview.widget.RecyclerView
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
import trucker.common.place.detail.domain.PoiDetailUseCase
import trucker.common.place.detail.model.PoiDetailResponse
import trucker.common.place.model.Poi
import trucker.feature.poi.reviews.data.PoiReviewRepositoryImpl
import trucker.feature.poi.reviews.system.PoiReviewsListAdapter
import trucker.feature.saved.domain.SavedUseCase
import trucker.library.firebase.auth.domain.FirebaseAuthUseCase

/** A POI's full details list three of its confirmed reviews (an unconfirmed one is left out); "see all" opens all of them, each with its stars in a row. */
@RunWith(RobolectricTestRunner::class)
class StartPoiAllReviewsTest {
    @After fun tearDown() { stopKoin() }

    @Test
    fun seeAllListsEveryConfirmedReview() {
        val app = StartedApp()
        fun screen() = app.host.childFragmentManager.primaryNavigationFragment!!
        app.idle()
        runBlocking {
            // The user is authorized before the Firestore writes that follow in the same blocking
            // block.
            get<FirebaseAuthUseCase.AuthorizeUser>(FirebaseAuthUseCase.AuthorizeUser::class.java)()
            // Reviews are written under the same POI id, "p-4", that the header below uses, so the
            // detail screens load these documents.
            val reviews = FirebaseFirestore.getInstance().collection("ugc").document("p-4").collection("reviews")
            // Ratings 1 to 4 match the review numbers; each document id is the reviewer id.
            for (i in 1..4) reviews.document("driver-$i").set(PoiReviewRepositoryImpl.FirebasePoiReviewModel("p-4", i, "Review $i", reviewerId = "driver-$i", status = "confirmed")).await()
            // Unlike the four above, no status is passed, and the full list below must leave this
            // review out.
            reviews.document("driver-5").set(PoiReviewRepositoryImpl.FirebasePoiReviewModel("p-4", 5, "Not yet confirmed", reviewerId = "driver-5")).await()
        }
        val stop = Poi.Header(Poi.Id("p-4"), "Truck Stop 4", Coordinate.fromDoubles(41.88, -87.63), emptyList(), null, null, null, null)
        // The overview is reached the way the favourites list reaches it: saved screen, then
        // favourites, then the stored detail with the OVERVIEW_FAVORITE target.
        get<Navigation>(Navigation::class.java).navigateToSaved()
        app.at(R.id.savedFragment)
        get<SavedUseCase.OpenFavorites>(SavedUseCase.OpenFavorites::class.java).invoke(Unit)
        app.at(R.id.favoriteListFragment)
        // The detail is stored before navigating, so the overview finds it when it opens.
        get<PoiDetailUseCase.Store>(PoiDetailUseCase.Store::class.java).invoke(PoiDetailResponse(Poi.Detail.Full(stop), Poi.Target.OVERVIEW_FAVORITE))
        get<Navigation>(Navigation::class.java).navigateToPoiDetail()
        app.at(R.id.poiOverviewFragment)
        val sheet = { screen().childFragmentManager.findFragmentById(R.id.poi_detail)!!.requireView() }
        // A missing list or adapter yields an empty list instead of failing, which lets the waits
        // keep polling.
        fun listed(view: View) = (view.findViewById<RecyclerView>(R.id.poi_reviews_list)?.adapter as? PoiReviewsListAdapter)?.currentList.orEmpty().map { it.description }
        app.waitFor("the details list three reviews") {  listed(sheet()).size == 3 && sheet().requireViewById<View>(R.id.see_all_reviews_poi_detail).isShown }

        sheet().requireViewById<View>(R.id.see_all_reviews_poi_detail).performClick()
        app.at(R.id.poiReviewsFullFragment)
        // The list is sorted before comparing, so only membership is checked, not display order.
        app.waitFor("all four confirmed reviews") { listed(app.screen()).sorted() == listOf("Review 1", "Review 2", "Review 3", "Review 4") }
        // a review's five stars stand side by side in a row
        val row = app.screen().requireViewById<RecyclerView>(R.id.poi_reviews_list).getChildAt(0)
        val stars = listOf(R.id.star_1, R.id.star_2, R.id.star_3, R.id.star_4, R.id.star_5).map { row.requireViewById<View>(it) }
        // Five stars give four neighbouring pairs; each pair must share a top edge, must not
        // overlap left to right, and the right star must have a width.
        assertEquals(listOf(true, true, true, true), stars.zipWithNext { a, b -> a.top == b.top && a.right <= b.left && b.width > 0 })
    }
}
