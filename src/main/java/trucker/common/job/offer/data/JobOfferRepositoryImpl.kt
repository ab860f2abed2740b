/*
 * Reads job offers from the signed-in user's job-adviser chat in Firestore and reports offer
 * actions through callable Cloud Functions. Every read first resolves the chat id with
 * loadJobAdviserChatId, which reads the DataStore cache and otherwise queries the chats collection
 * and stores the result. latestJobOffer runs a one-shot query, while getAvailableJobOffers keeps a
 * live query open through AvailableJobOffersListener. Both map message documents with toJobOffer.
 * applyToOffer and presentOffer send the chat and message ids and return a Result instead of
 * throwing.
 */
package trucker.common.job.offer.data

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import com.google.firebase.Timestamp
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.functions.FirebaseFunctions
import com.google.firebase.functions.HttpsCallableReference
import java.util.Date
import java.util.concurrent.CancellationException
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.tasks.await
import trucker.common.job.offer.model.JobOffer
import trucker.common.job.offer.model.JobOfferStatus
import trucker.library.firebase.data.Auth
import trucker.library.firebase.data.Firestore
import trucker.library.firebase.data.Functions
import trucker.library.firebase.data.getUserId

class JobOfferRepositoryImpl(
    val context: Context,
    private val dataStore: DataStore<Preferences>,
    auth: Auth,
    firestore: Firestore,
    functions: Functions,
) {
    /**
     * FirebaseAuth is taken from the wrapper on first use, while firestore and functions are read
     * at construction.
     */
    private val auth: FirebaseAuth by lazy { auth.value }
    private val firestore: FirebaseFirestore =
        firestore.value
    private val functions: FirebaseFunctions =
        functions.value

    /**
     * Without a user id this is blank; loadJobAdviserChatId checks for that before any query.
     */
    private fun userUid(): String = getUserId(auth) ?: ""

    private fun chatCollection() = firestore.collection("users").document(userUid()).collection("chats")

    /**
     * Takes the first chat whose type is job-adviser. Cancellation is rethrown so the coroutine
     * still stops, and any other failure yields null.
     */
    private suspend fun getJobAdviserChatId(): String? = try {
        chatCollection().whereEqualTo("type","job-adviser").get().await().firstOrNull()?.id
    } catch (e: CancellationException) {
        throw e
    } catch (_: Throwable) {
        null
    }

    // Cached chat id first, otherwise looked up in Firestore and cached
    suspend fun loadJobAdviserChatId(): String? {
        if (userUid().isBlank()) return null
        // A cached id returns at once, with no Firestore read.
        dataStore.data.map { it[CHAT_ID] }.first()?.let { return it }
        // When no chat is found, nothing is cached, so the next call queries again.
        val chatId = getJobAdviserChatId() ?: return null
        dataStore.edit { it[CHAT_ID] = chatId }
        return chatId
    }

    suspend fun latestJobOffer(): JobOffer?  = try {
        val chatId = loadJobAdviserChatId() ?: return null
        // Keeps only offers whose expired_at is after now, ascending, limited to one, which gives
        // the soonest-expiring open offer. For example, with offers expiring in 1 hour and in 3
        // hours, the 1-hour one is returned.
        val offerDocs = chatCollection().document(chatId).collection("messages")
            .whereEqualTo("type","job-offer")
            .whereGreaterThan("expired_at",Timestamp(Date()))
            .orderBy("expired_at")
            .limit(1)
            .get()
            .await()
        val offerDoc = offerDocs.documents.firstOrNull()
        val rawOffer = offerDoc?.data
        if (offerDoc == null || rawOffer == null) null else rawOffer.toJobOffer(offerDoc.id,chatId)
    } catch (e: CancellationException) {
        throw e
    } catch (_: Throwable) {
        null
    }

    /**
     * Without a chat id the flow closes without emitting. The "now" bound is fixed when the
     * listener is added, not re-evaluated per snapshot.
     */
    fun getAvailableJobOffers() = callbackFlow<List<JobOffer>> {
        val chatId = loadJobAdviserChatId()
        if (chatId != null ) {
            val listener = chatCollection().document(chatId).collection("messages")
                .whereEqualTo("type","job-offer")
                .whereGreaterThan("expired_at",Timestamp(Date()))
                .orderBy("expired_at")
                .addSnapshotListener(AvailableJobOffersListener(this, this@JobOfferRepositoryImpl, chatId))
            // Suspends until the collector cancels, then detaches the Firestore listener.
            awaitClose { listener.remove() }
        } else close()
    }

    suspend fun applyToOffer(chatId: String, messageId: String) = functions
        .getHttpsCallable("applyMessageOffer")
        .let { coCall(it,chatId,messageId) }

    suspend fun presentOffer(chatId: String, messageId: String) = functions
        .getHttpsCallable("markOfferPresented")
        .let { coCall(it,chatId,messageId) }

    /**
     * Cancellation is rethrown; any other call failure is returned as Result.failure.
     */
    private suspend fun coCall(callable: HttpsCallableReference, chatId: String, messageId: String): Result<Unit> = try {
        callable.call(mapOf("chatId" to chatId, "messageId" to messageId)).await()
        Result.success(Unit)
    } catch (e: CancellationException) { throw e } catch (e: Throwable) {
        Result.failure(e)
    }

    /**
     * Public so that AvailableJobOffersListener can call it through with(repository).
     */
    fun Map<String, Any?>.toJobOffer(id: String, chatId: String): JobOffer {
        // A missing or non-text field reads as "".
        val jobId = this["job_id"] as? String ?: ""
        val text = this["text"] as? String ?: ""
        val link = this["link"] as? String ?: ""
        val phone = this["phone"] as? String ?: ""
        val appliedAt = this["applied_at"] as? Timestamp
        val presentedAt = this["presented_at"] as? Timestamp
        // applied_at wins over presented_at, so a message with both timestamps is APPLIED; NEW
        // only when neither is a Timestamp.
        val jobOfferStatus = when {
            appliedAt != null -> JobOfferStatus.APPLIED
            presentedAt != null -> JobOfferStatus.PRESENTED
            else -> JobOfferStatus.NEW
        }
        return JobOffer(id, chatId, jobId, text, link, phone, jobOfferStatus)
    }

    companion object {
        /** The cached id of the job adviser chat. */
        private val CHAT_ID = stringPreferencesKey("JOB_ADVISER_CHAT_ID")
    }
}
