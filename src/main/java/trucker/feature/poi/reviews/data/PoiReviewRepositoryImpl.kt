/*
 * Reads, writes and observes POI reviews in Firestore. Each review is stored under
 * ugc/{poiId}/reviews, using the author's user id as the document id, so a user has at most one
 * review per POI. loadById and send make one-shot awaited calls. observeAll joins two snapshot
 * listeners, built from the two listener classes, into one flow. The nested model and the two
 * mapping extensions convert between stored documents and PoiReview.
 */
package trucker.feature.poi.reviews.data

import trucker.library.logging.AppLog
import trucker.library.logging.ViewTree

import com.google.firebase.Timestamp
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.CollectionReference
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.GeoPoint

import java.util.Date
import java.util.concurrent.CancellationException

import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.tasks.await

import org.threeten.bp.Instant
import org.threeten.bp.ZoneId
import org.threeten.bp.ZonedDateTime

import trucker.common.maps.model.Coordinate
import trucker.feature.poi.reviews.domain.PoiReviewRepository
import trucker.feature.poi.reviews.model.PoiReview
import trucker.library.firebase.data.Auth
import trucker.library.firebase.data.Firestore
import trucker.library.firebase.data.getUserId
import trucker.library.firebase.data.userId

class PoiReviewRepositoryImpl(
    auth: Auth,
    firestore: Firestore
) : PoiReviewRepository {

    /**
     * This is resolved only on first access, whereas the Firestore instance is taken eagerly at
     * construction.
     */
    val auth: FirebaseAuth by lazy { auth.level.value }
    private val firestore: FirebaseFirestore = firestore.level.value

    /**
     * Every public caller returns early on a blank poiId before building this path.
     */
    fun reviewsCollection(poiId: String): CollectionReference =
        firestore
            .collection("ugc")
            .document(poiId)
            .collection("reviews")

    /**
     * Despite its Id type, id holds the POI id, and the document fetched is the current user's
     * review under that POI. The method returns null for a blank POI or user id, for a missing
     * document, and for any failure other than cancellation.
     */
    suspend fun loadById(id: PoiReview.Id): PoiReview? {
        val uid = auth.getUserId()
        if (id.value.isBlank() || uid.isNullOrBlank()) {
            ViewTree.logE(this, "Poi id or user id for review is empty")
            return null
        }

        return runCatching {
            reviewsCollection(id.value)
                .document(uid)
                .get()
                .await()
                ?.toObject(FirebasePoiReviewModel::class.java)
                ?.toDomain(poiId = id.value)
        }.onFailure {
            // runCatching would otherwise swallow cancellation. Rethrowing it lets the calling
            // coroutine stop as cancelled.
            if (it is CancellationException) throw it
        }.getOrNull()
    }

    suspend fun send(review: PoiReview) {
        // Without a signed-in user or a POI id the call does nothing. Write failures are only
        // logged, so the caller cannot tell success from failure.
        val uid = auth.getUserId() ?: return
        if (review.poiId.value.isBlank()) return

        runCatching {
            // set replaces the whole user document. Sending again therefore overwrites that user's
            // earlier review, and toFirebase resets its status to "new".
            reviewsCollection(review.poiId.value)
                .document(uid)
                .set(review.toFirebase())
                .await()
            ViewTree.logD(this, "Review send successfully")
        }.onFailure {
            if (it is CancellationException) throw it
            ViewTree.logE(this, "Failed to send review: $it")
        }
    }

    /**
     * The POI's confirmed reviews, oldest first, after the signed-in user's own review, which
     * shows even before it is confirmed; kept up to date. A failed listen is logged and reads as
     * no review.
     */
    fun observeAll(poiId: String): Flow<List<PoiReview>> {
        if (poiId.isBlank()) return flowOf(emptyList())
        val id = PoiReview.Id(poiId)
        // The user id is read once, when the flow is built. A sign-in or sign-out afterwards does
        // not change which document is watched.
        val userId = auth.userId
        // The user's own document is watched by id, whatever its status, which is how an
        // unconfirmed review still shows.
        val own: Flow<PoiReview?> = if (userId == null) flowOf(null) else callbackFlow {
            val registration = reviewsCollection(poiId).document(userId)
                .addSnapshotListener(CurrentUserReviewListener(this, this@PoiReviewRepositoryImpl, id))
            // awaitClose keeps the producer open until the collector cancels, then removes the
            // Firestore listener so it stops firing.
            awaitClose { registration.remove() }
        }.map { it.getOrElse { error -> AppLog.logE(this, "Can't get current user review $error"); null } }
        val confirmed: Flow<List<PoiReview>> = callbackFlow {
            val registration = reviewsCollection(poiId).orderBy("createdAt").whereEqualTo("status", "confirmed")
                .addSnapshotListener(ConfirmedReviewsListener(this, this@PoiReviewRepositoryImpl, id))
            awaitClose { registration.remove() }
        }.map { it.getOrElse { error -> AppLog.logE(this, "Can't get reviews $error"); emptyList() } }
        // combine emits only once both flows have emitted, then again on any change to either. For
        // example, if mine is by A and confirmed is [A, B], the result is [A(mine), B], because
        // the confirmed copy of A is dropped. When mine is null, its reviewer id is null, so no
        // confirmed review is removed.
        return combine(own, confirmed) { mine, others ->
            listOfNotNull(mine) + others.filterNot { it.reviewerId == mine?.reviewerId }
        }
    }

    /* ---------- Firestore model ---------- */

    data class FirebasePoiReviewModel(
        val poiId: String = "",
        val rating: Int = 0,
        val text: String = "",
        val photos: List<String> = emptyList(),
        val location: GeoPoint = GeoPoint(0.0, 0.0),
        val reviewerId: String = "",
        val createdAt: Timestamp = Timestamp(Date()),
        val status: String = "new"
    )

    /* ---------- Mapping ---------- */

    internal fun FirebasePoiReviewModel.toDomain(poiId: String): PoiReview =
        PoiReview(
            poiId = PoiReview.Id(poiId),
            rating = rating,
            text = text,
            photos = photos,
            location = Coordinate.fromDoubles(
                location.latitude,
                location.longitude
            ),
            PoiReview.Id(reviewerId),
            createdAt = ZonedDateTime.ofInstant(
                Instant.ofEpochSecond(createdAt.seconds, 0),
                ZoneId.systemDefault()
            )
        )

    private fun PoiReview.toFirebase(): FirebasePoiReviewModel =
        FirebasePoiReviewModel(
            poiId = poiId.value,
            rating = rating,
            text = text,
            photos = photos.map { it.toString() },
            location = GeoPoint(
                location.latitude.degrees,
                location.longitude.degrees
            ),
            reviewerId = auth.getUserId() ?: "",
            createdAt = Timestamp(
                (createdAt ?: ZonedDateTime.now()).toEpochSecond(),
                0
            ),
            status = "new"
        )
}
