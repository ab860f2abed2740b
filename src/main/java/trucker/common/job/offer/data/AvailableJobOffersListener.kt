/*
 * Turns each Firestore snapshot of job-offer messages into a list of JobOffer and passes it to
 * Channels.offerSafe with the producer scope.
 */
package trucker.common.job.offer.data

import com.google.firebase.firestore.EventListener
import com.google.firebase.firestore.FirebaseFirestoreException
import com.google.firebase.firestore.QuerySnapshot
import kotlinx.coroutines.channels.ProducerScope
import trucker.library.channel.Channels
import trucker.common.job.offer.model.JobOffer

class AvailableJobOffersListener(
    private val scope: ProducerScope<List<JobOffer>>,
    private val repository: JobOfferRepositoryImpl,
    private val chatId: String,
): EventListener<QuerySnapshot?> {
    override fun onEvent(value: QuerySnapshot?, error: FirebaseFirestoreException?) {
        // A listener error is ignored, so nothing is sent for that event.
        if (error != null) return
        // A null snapshot sends an empty list; null documents or data are skipped.
        val jobOffers = value?.documents?.mapNotNull {
            with(repository) { it?.data?.toJobOffer(it.id,chatId) }
        } ?: emptyList()
        Channels.offerSafe(scope, jobOffers)
    }
}
