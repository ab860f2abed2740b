/*
 * Maps a snapshot of one review document into a PoiReview and pushes it, wrapped in a Result, into
 * the producer scope it was given. Listen errors are pushed as failures instead. The repository
 * instance supplies the mapping extension used for the conversion.
 */
package trucker.feature.poi.reviews.data

import com.google.firebase.firestore.DocumentSnapshot
import com.google.firebase.firestore.EventListener
import com.google.firebase.firestore.FirebaseFirestoreException

import kotlinx.coroutines.channels.ProducerScope

import trucker.library.channel.Channels

import trucker.feature.poi.reviews.model.PoiReview

class CurrentUserReviewListener(
    private val scope: ProducerScope<Result<PoiReview?>>,
    private val repository: PoiReviewRepositoryImpl,
    private val id: PoiReview.Id
) : EventListener<DocumentSnapshot> {

    override fun onEvent(
        snapshot: DocumentSnapshot?,
        error: FirebaseFirestoreException?
    ) {
        // On an error the event stops here, so an error is never followed by a mapped value from
        // the same event.
        if (error != null) {
            Channels.offerSafe(scope, Result.failure(error))
            return
        }

        // toObject returns null when the document does not exist, so a missing review is sent as a
        // success holding null rather than as an error. A null snapshot sends nothing.
        snapshot?.let {
            val review = it
                .toObject(PoiReviewRepositoryImpl.FirebasePoiReviewModel::class.java)
                ?.let { model ->
                    with(repository) { model.toDomain(poiId = id.value) }
                }

            Channels.offerSafe(scope, Result.success(review))
        }
    }
}
