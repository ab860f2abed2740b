/*
 * Reads and marks profile-reminder prompts kept per user in Firestore under
 * users/{uid}/profile-prompts. load fetches a prompt whose displayed_at is null and maps it to a
 * ProfileReminder, and updateTime writes the reminder's display time back to that document, which
 * takes it out of later load results. Both return quietly when no user id is available, log and
 * swallow failures, and rethrow cancellation.
 */
package trucker.feature.inapp.notifications.data

import trucker.library.logging.ViewTree
import com.google.firebase.Timestamp
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.DocumentId
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.PropertyName
import kotlinx.coroutines.tasks.await
import org.threeten.bp.ZonedDateTime
import trucker.feature.inapp.notifications.domain.PromptsRepository
import trucker.feature.inapp.notifications.model.InAppNotification.MissingStep
import trucker.feature.inapp.notifications.model.InAppNotification.ProfileReminder
import trucker.library.firebase.data.Auth
import trucker.library.firebase.data.Firestore
import trucker.library.firebase.data.getUserId
import java.util.Date
import java.util.concurrent.CancellationException

class PromptsRepositoryImpl(
    auth: Auth, firestore: Firestore,
) : PromptsRepository {

    /**
     * Lazy, so the Firebase instances are only obtained on first use, not when the repository is
     * built.
     */
    private val auth: FirebaseAuth by lazy { auth.value }
    private val firestore: FirebaseFirestore by lazy { firestore.value }

    /**
     * displayedAt is set to now rather than read from the document, and a null or unmatched
     * profilePage falls back to NOT_FILLED.
     */
    private fun toDomain(model: FirebasePromptModel): ProfileReminder {
        return ProfileReminder(
            model.documentId,
            model.text ?: "",
            ZonedDateTime.now(),
            MissingStep.entries.firstOrNull { it.pageName == model.profilePage }
                ?: MissingStep.NOT_FILLED
        )
    }

    /**
     * Only whole seconds survive: a displayedAt of 12:00:05.9 is stored as 12:00:05.
     */
    private fun ProfileReminder.toFirebase(): FirebasePromptModel {
        return FirebasePromptModel(
            documentId = promptId,
            text = text,
            displayedAt = Timestamp(displayedAt.toEpochSecond(), 0),
            profilePage = missingStep.pageName,
        )
    }

    suspend fun load(): ProfileReminder? {
        return try {
            val userId = getUserId(auth) ?: return null
            val snapshot = firestore.collection("users")
                .document(userId)
                .collection("profile-prompts")
                .whereEqualTo("displayed_at", null)
                .limit(3)
                .get()
                .await()

            snapshot
                ?.toObjects(FirebasePromptModel::class.java)
                ?.firstOrNull()
                ?.let { toDomain(it) }
        } catch (e: Throwable) {
            // Catching Throwable would otherwise swallow coroutine cancellation.
            if (e is CancellationException) throw e
            ViewTree.logE(this, "Cant get prompts - $e")
            null
        }
    }

    suspend fun updateTime(reminder: ProfileReminder) {
        try {
            val userId = getUserId(auth) ?: return
            firestore.collection("users")
                .document(userId)
                .collection("profile-prompts")
                .document(reminder.promptId)
                .update("displayed_at", reminder.toFirebase().displayedAt)
                .await()
            ViewTree.logD(this, "Prompts time successfully updated")
        } catch (e: Throwable) {
            if (e is CancellationException) throw e
            ViewTree.logE(this, "Failed to update time: $e")
        }
    }

    private data class FirebasePromptModel(
        @DocumentId
        val documentId: String,
        val text: String?,
        @JvmField
        @PropertyName("displayed_at")
        val displayedAt: Timestamp?,
        @JvmField
        @PropertyName("profile_page")
        val profilePage: String?,
    ) {
        /**
         * toObjects needs a no-argument constructor; documentId is then filled from the document's
         * id.
         */
        constructor() : this("", "", Timestamp(Date()), "")
    }

    private companion object
}
