/*
 * Reads and writes the smsOptIn boolean on the user's Firestore document at users/{uid}. load and
 * store resolve the uid from the auth wrapper and delegate to getSmsOptIn and updateSmsOptIn,
 * which swallow every failure except coroutine cancellation.
 */
package trucker.common.sms.opt.`in`.data

import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.SetOptions
import java.util.concurrent.CancellationException
import kotlinx.coroutines.tasks.await
import trucker.common.sms.opt.`in`.domain.SmsOptInRepository
import trucker.library.firebase.auth.data.loadUserUid
import trucker.library.firebase.data.Auth
import trucker.library.firebase.data.Firestore
import trucker.library.logging.AppLog

class SmsOptInRepositoryImpl(auth: Auth, firestore: Firestore): SmsOptInRepository {
    /**
     * Both casts throw ClassCastException if the wrappers hold other implementations.
     */
    val auth: FirebaseAuth = auth.value
    val firestore: FirebaseFirestore = firestore.value

    private companion object {}

    override suspend fun load(): Boolean? {
        // A null uid makes this cast throw, and load does not catch it.
        val uid = auth.loadUserUid()
        return getSmsOptIn(uid)
    }

    /**
     * Returns null for a missing document, a missing field, a non-boolean value or any read error.
     */
    suspend fun getSmsOptIn(uid: String): Boolean? {
        return try {
            val document = firestore.collection("users").document(uid).get().await()
            document?.getBoolean("smsOptIn")
        } catch (t: Throwable) {
            // Cancellation is rethrown so the calling coroutine still stops instead of receiving
            // null.
            if (t is CancellationException) {
                throw t
            }
            null
        }
    }

    override suspend fun store(value: Boolean) {
        updateSmsOptIn(auth.loadUserUid(), value)
    }

    suspend fun updateSmsOptIn(uid: String, optIn: Boolean) {
        try {
            val userDoc = firestore.collection("users").document(uid)

            // Merge into the user document, creating it if it doesn't exist.
            userDoc.set(mapOf("smsOptIn" to optIn), SetOptions.merge()).await()
        } catch (t: Throwable) {
            if (t is CancellationException) {
                throw t
            }
            // Failures are only logged, so store returns normally even when nothing was written.
            AppLog.logD(this, "Failed to update sms opt-in field: $t")
        }
    }
}
