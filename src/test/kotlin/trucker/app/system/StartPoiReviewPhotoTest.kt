/*
 * Drives the review screen end to end on Robolectric. In the first test, a camera is declared on
 * the device so the photo slot opens a camera-or-gallery dialog. Two gallery picks are then
 * answered by registering in-memory JPEGs, one 800×600 and one 300×900, under content URIs and
 * delivering them as activity results. The test waits for each upload to show in the view model's
 * photo list, checks the tile layout, then posts and reads the stored Firestore document. The
 * second test sends a review with one photo URL through the repository and checks that reopening
 * shows that photo with posting disabled. Both tests reach the review screen through saved,
 * favourites and the POI overview.
 */
package trucker.app.system

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.textfield.TextInputLayout
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FirebaseFirestore
import com.truckersreport.hammer.R
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.tasks.await
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.koin.java.KoinJavaComponent.get
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import trucker.app.device.Navigation
import trucker.common.maps.model.Coordinate
import trucker.common.place.detail.domain.PoiDetailUseCase
import trucker.common.place.detail.model.PoiDetailResponse
import trucker.common.place.model.Poi
import trucker.feature.poi.reviews.data.PoiReviewRepositoryImpl
import trucker.feature.poi.reviews.domain.PoiReviewRepository
import trucker.feature.poi.reviews.model.PoiReview
import trucker.feature.poi.reviews.presentation.PoiReviewCreateViewModel
import trucker.feature.poi.reviews.system.PoiReviewCreateFragment
import trucker.feature.saved.domain.SavedUseCase
import trucker.library.firebase.auth.domain.FirebaseAuthUseCase
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import javax.imageio.ImageIO

/** A review with a photo: on a device with a camera the photo slot asks camera or gallery; two gallery pictures (one wide, one tall) are uploaded, shown whole side by side with the add tile, level and as tall as each other, near their width, and posted with the review. */
@RunWith(RobolectricTestRunner::class)
class StartPoiReviewPhotoTest {
    /**
     * Koin is stopped after each test so the next StartedApp starts a new container.
     */
    @After fun tearDown() { stopKoin() }

    @Test
    fun aGalleryPhotoIsUploadedAndPostedWithTheReview() {
        val app = StartedApp()
        // With this feature reported, tapping the photo slot opens the selectPhotoFragment dialog
        // that offers camera or gallery.
        shadowOf(app.activity.packageManager).setSystemFeature("android.hardware.camera.any", true)
        fun screen() = app.host.childFragmentManager.primaryNavigationFragment!!
        app.idle()
        runBlocking { get<FirebaseAuthUseCase.AuthorizeUser>(FirebaseAuthUseCase.AuthorizeUser::class.java)() }
        val stop = Poi.Header(Poi.Id("p-5"), "Truck Stop 5", Coordinate.fromDoubles(41.88, -87.63), emptyList(), null, null, null, null)
        get<Navigation>(Navigation::class.java).navigateToSaved()
        app.at(R.id.savedFragment)
        get<SavedUseCase.OpenFavorites>(SavedUseCase.OpenFavorites::class.java).invoke(Unit)
        app.at(R.id.favoriteListFragment)
        get<PoiDetailUseCase.Store>(PoiDetailUseCase.Store::class.java).invoke(PoiDetailResponse(Poi.Detail.Simple(stop), Poi.Target.OVERVIEW_FAVORITE))
        get<Navigation>(Navigation::class.java).navigateToPoiDetail()
        app.at(R.id.poiOverviewFragment)
        val sheet = { screen().childFragmentManager.findFragmentById(R.id.poi_detail)!!.requireView() }
        app.waitFor("the sheet shows its stars") { sheet().findViewById<ViewGroup>(R.id.add_review_stars)?.isShown == true }
        // The fifth star opens the review screen.
        sheet().requireViewById<ViewGroup>(R.id.add_review_stars).getChildAt(4).performClick()
        app.at(R.id.poiReviewFragment)
        // Reads the view model anew each time, so the waits see whichever PoiReviewCreateFragment
        // is current.
        val review = { (screen() as PoiReviewCreateFragment).viewModel }
        val photos = { app.screen().requireViewById<RecyclerView>(R.id.poi_review_photos) }
        // Position of the add-photo tile in the photo list held in the state returned by last();
        // it moves right as photos are added.
        val addPhoto = { review().last().photoList.indexOfFirst { it is PoiReviewCreateViewModel.State.Photo.AddPhoto } }
        app.waitFor("the photo slot shows") { photos().findViewHolderForAdapterPosition(addPhoto()) != null }
        photos().findViewHolderForAdapterPosition(addPhoto())!!.itemView.performClick()
        app.at(R.id.selectPhotoFragment)
        app.dialog().requireViewById<android.view.View>(R.id.gallery).performClick()
        app.at(R.id.poiReviewFragment)

        // the picker answers with a picture
        fun picture(width: Int, height: Int) = ByteArrayOutputStream().also { ImageIO.write(BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "jpg", it) }.toByteArray().inputStream()
        // Choosing gallery must have launched an activity for result, whose intent is then
        // answered below.
        val picked = shadowOf(app.activity).nextStartedActivityForResult
        assertEquals(Intent.ACTION_GET_CONTENT, picked.intent.action)
        val picture = Uri.parse("content://media/external/images/media/42")
        // Reads of this URI return an 800×600 JPEG, the wide picture.
        shadowOf(app.activity.contentResolver).registerInputStream(picture, picture(800, 600))
        // An OK result with the URI as data stands in for the user choosing that picture.
        shadowOf(app.activity).receiveResult(picked.intent, Activity.RESULT_OK, Intent().setData(picture))
        // A Done photo with a non-empty path is taken as uploaded.
        app.waitFor("the photo is uploaded") { review().last().photoList.any { it is PoiReviewCreateViewModel.State.Photo.Done && it.path.isNotEmpty() } }

        // a second photo: both photos and the add tile show whole, side by side, within the list's width
        photos().findViewHolderForAdapterPosition(addPhoto())!!.itemView.performClick()
        app.at(R.id.selectPhotoFragment)
        app.dialog().requireViewById<android.view.View>(R.id.gallery).performClick()
        app.at(R.id.poiReviewFragment)
        val yard = Uri.parse("content://media/external/images/media/43")
        // The second picture is 300×900, tall, to check that both orientations fit their tiles.
        shadowOf(app.activity.contentResolver).registerInputStream(yard, picture(300, 900))
        shadowOf(app.activity).receiveResult(shadowOf(app.activity).nextStartedActivityForResult.intent, Activity.RESULT_OK, Intent().setData(yard))
        // Positions 0 and 1 are the photos and 2 the add tile; null when a holder is not laid out.
        fun tiles() = (0..2).map { photos().findViewHolderForAdapterPosition(it)?.itemView }
        // The wait needs both uploads done, all three holders laid out and both photo images
        // holding a drawable, so the layout checks measure loaded content.
        app.waitFor("two photos and the add tile are laid out") { review().last().photoList.count { it is PoiReviewCreateViewModel.State.Photo.Done && it.path.isNotEmpty() } == 2 && tiles().all { it != null } && (0..1).all { tiles()[it]!!.requireViewById<ImageView>(R.id.photo_poi_review).drawable != null } }
        app.idle()
        // Each tile must lie within the list horizontally and have a width.
        assertEquals(listOf(true, true, true), tiles().map { it!!.left >= 0 && it.right <= photos().width && it.width > 0 })
        // Each tile must end before the next begins, left to right.
        assertEquals(listOf(true, true), tiles().zipWithNext { a, b -> a!!.right <= b!!.left })
        // each tile as tall as the others and near its width, the add tile level with the photos, each picture within its tile
        assertEquals(listOf(true, true, true), tiles().map { it!!.top == tiles()[0]!!.top && it.height == tiles()[0]!!.height && Math.abs(it.height - it.width) <= it.width / 4 })
        // Each picture must have a height, no taller than its tile.
        assertEquals(listOf(true, true), (0..1).map { tiles()[it]!!.requireViewById<ImageView>(R.id.photo_poi_review).let { p -> p.height in 1..tiles()[it]!!.height } })

        app.screen().requireViewById<TextInputLayout>(R.id.poi_review_message).editText!!.setText("Showers are clean")
        // Posting waits until the typed text is in the view model and the button is enabled.
        app.waitFor("the text is taken") { review().last().description == "Showers are clean" && app.screen().requireViewById<android.view.View>(R.id.poi_review_post_review).isEnabled }
        app.screen().requireViewById<android.view.View>(R.id.poi_review_post_review).performClick()
        app.at(R.id.poiReviewsSavedFragment)
        val uid = FirebaseAuth.getInstance().currentUser!!.uid
        // The review is stored under the signed-in user's id.
        val stored = runBlocking { FirebaseFirestore.getInstance().collection("ugc").document("p-5").collection("reviews").document(uid).get().await().data!! }
        // The stored text and both uploaded photos must be in the document.
        assertEquals(listOf("Showers are clean", 2), listOf(stored["text"], (stored["photos"] as List<*>).size))
    }

    /** A review posted with a photo, opened again: the photo is back in its slot and, nothing changed, posting is not offered. */
    @Test
    fun aPostedReviewsPhotoIsBackWhenTheReviewIsOpenedAgain() {
        val app = StartedApp()
        fun screen() = app.host.childFragmentManager.primaryNavigationFragment!!
        app.idle()
        runBlocking { get<FirebaseAuthUseCase.AuthorizeUser>(FirebaseAuthUseCase.AuthorizeUser::class.java)() }
        val stop = Poi.Header(Poi.Id("p-6"), "Truck Stop 6", Coordinate.fromDoubles(41.88, -87.63), emptyList(), null, null, null, null)
        val yard = "https://example.com/reviews/yard.jpg"
        // A review with rating 4, text and the yard URL as its only photo is sent through the
        // repository before the screens open.
        runBlocking { (get<PoiReviewRepository>(PoiReviewRepository::class.java) as PoiReviewRepositoryImpl).send(PoiReview(PoiReview.Id("p-6"), 4, "Wide bays", listOf(yard), stop.coordinate, PoiReview.Id(""), null)) }
        get<Navigation>(Navigation::class.java).navigateToSaved()
        app.at(R.id.savedFragment)
        get<SavedUseCase.OpenFavorites>(SavedUseCase.OpenFavorites::class.java).invoke(Unit)
        app.at(R.id.favoriteListFragment)
        get<PoiDetailUseCase.Store>(PoiDetailUseCase.Store::class.java).invoke(PoiDetailResponse(Poi.Detail.Simple(stop), Poi.Target.OVERVIEW_FAVORITE))
        get<Navigation>(Navigation::class.java).navigateToPoiDetail()
        app.at(R.id.poiOverviewFragment)
        val sheet = { screen().childFragmentManager.findFragmentById(R.id.poi_detail)!!.requireView() }
        app.waitFor("the sheet shows its stars") { sheet().findViewById<ViewGroup>(R.id.add_review_stars)?.isShown == true }
        // The fourth star reopens the review for the same POI.
        sheet().requireViewById<ViewGroup>(R.id.add_review_stars).getChildAt(3).performClick()
        app.at(R.id.poiReviewFragment)
        val review = { (screen() as PoiReviewCreateFragment).viewModel }
        // The text being back shows the stored review was loaded.
        app.waitFor("the review's text is back") { review().last().description == "Wide bays" }
        app.idle()
        // The Done photos must hold exactly the stored URL.
        assertEquals(listOf(yard), review().last().photoList.filterIsInstance<PoiReviewCreateViewModel.State.Photo.Done>().map { it.path })
        // Nothing differs from the stored review, so posting must be disabled.
        assertFalse(app.screen().requireViewById<android.view.View>(R.id.poi_review_post_review).isEnabled)
    }
}
