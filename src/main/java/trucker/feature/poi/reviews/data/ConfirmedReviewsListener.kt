/*
 * Turns each Firestore query snapshot of reviews into a list of PoiReview objects and pushes it,
 * wrapped in a Result, into the producer scope it was given. A listen error is pushed as a failure
 * instead. The repository instance supplies the document-to-domain mapping, which is why it is
 * held here.
 */
package trucker.feature.poi.reviews.data

import com.google.firebase.firestore.EventListener
import com.google.firebase.firestore.FirebaseFirestoreException
import com.google.firebase.firestore.QuerySnapshot

import kotlin.Result

import kotlinx.coroutines.channels.ProducerScope

import trucker.library.channel.Channels

import trucker.feature.poi.reviews.model.PoiReview

class ConfirmedReviewsListener(
    private val scope: ProducerScope<Result<List<PoiReview>>>,
    private val repository: PoiReviewRepositoryImpl,
    private val id: PoiReview.Id
) : EventListener<QuerySnapshot> {

    override fun onEvent(
        snapshot: QuerySnapshot?,
        error: FirebaseFirestoreException?
    ) {
        // Returning here means that an event carrying an error never also sends a success for the
        // same callback.
        if (error != null) {
            Channels.offerSafe(scope, Result.failure(error))
            return
        }

        // A null snapshot without an error sends nothing. Every document is mapped with the POI id
        // passed in, not with its own stored poiId field, so all reviews in one list carry the
        // same POI id.
        snapshot?.let {
            val reviews = it
                .toObjects(PoiReviewRepositoryImpl.FirebasePoiReviewModel::class.java)
                .map { model ->
                    with(repository) { model.toDomain(poiId = id.value) }
                }

            Channels.offerSafe(scope, Result.success(reviews))
        }
    }
}
