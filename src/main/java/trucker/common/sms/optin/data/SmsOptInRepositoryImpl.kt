/*
 * Reads and writes a per-user smsOptIn boolean on the users/{uid} Firestore document. load and
 * store resolve the uid through loadUserUid, then call the read and merge-write helpers, which
 * swallow every failure except coroutine cancellation.
 */
package trucker.common.sms.optin.data

import android.util.Log

import com.google.firebase.firestore.SetOptions

import java.util.concurrent.CancellationException

import kotlinx.coroutines.tasks.await

import trucker.common.sms.optin.domain.SmsOptInRepository
import trucker.library.firebase.auth.data.loadUserUid
import trucker.library.firebase.data.Auth
import trucker.library.firebase.data.Firestore

class SmsOptInRepositoryImpl(
    auth: Auth,
    firestore: Firestore,
) : SmsOptInRepository {

    /**
     * Auth is read lazily, on the first load or store, while Firestore is read at construction.
     */
    private val authDelegate = lazy {
        auth.value
    }

    private val firestore = firestore.value

    override suspend fun load(): Boolean? {
        val uid = authDelegate.value.loadUserUid()
        return getSmsOptIn(uid)
    }

    override suspend fun store(value: Boolean) {
        val uid = authDelegate.value.loadUserUid()
        updateSmsOptIn(uid, value)
    }

    suspend fun getSmsOptIn(userId: String): Boolean? {
        // Yields null when the read fails and also when the field is absent, so callers cannot
        // tell these cases apart.
        return runCatching {
            firestore.collection("users")
                .document(userId)
                .get()
                .await()
                ?.getBoolean("smsOptIn")
        }.onFailure { throwable ->
            // Cancellation must keep propagating to the caller
            if (throwable is CancellationException) throw throwable
        }.getOrNull()
    }

    suspend fun updateSmsOptIn(userId: String, optIn: Boolean) {
        // The merge option writes only smsOptIn and keeps the document's other fields.
        runCatching {
            firestore.collection("users")
                .document(userId)
                .set(
                    mapOf("smsOptIn" to optIn),
                    SetOptions.merge(),
                )
                .await()
        }.onFailure { throwable ->
            if (throwable is CancellationException) throw throwable
            Log.d(javaClass.simpleName, "Failed to update sms opt-in field: $throwable")
        }
    }
}
