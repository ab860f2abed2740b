/*
 * Reads, writes and watches the selected truck type in Firestore, storing it as the enum name in a
 * truckType field. load and set are one-shot suspending calls that log and swallow failures other
 * than cancellation. observe wraps a snapshot listener in a flow. All three map the stored name
 * back through typeOf.
 */
package trucker.feature.truckspec.data

import java.util.concurrent.CancellationException
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.tasks.await
import trucker.common.unit.model.TruckSpec
import trucker.feature.truckspec.domain.SelectedPresetFirebaseRepository
import trucker.library.firebase.data.Auth
import trucker.library.firebase.data.Firestore
import trucker.library.firebase.data.getUserId
import trucker.library.logging.logD
import trucker.library.logging.logE

/**
 * The user's selected truck type, one document at users/{userId}/truck_types/selected_type.
 * Nothing is read or written without a signed-in user.
 */
class SelectedPresetFirebaseRepositoryImpl(auth: Auth, firestore: Firestore) : SelectedPresetFirebaseRepository {

    /**
     * auth.level.value is read on first use, while firestore's is read at construction.
     */
    private val auth by lazy { auth.level.value }
    private val firestore = firestore.level.value

    private fun selectedReference(userId: String) =
        firestore.collection("users").document(userId).collection("truck_types").document("selected_type")

    suspend fun load(): TruckSpec.TruckType? = runCatching {
        auth.getUserId()?.let { selectedReference(it).get().await().get("truckType", String::class.java)?.let(::typeOf) }
    }.onFailure {
        // Rethrown so that cancelling the caller's coroutine still cancels it, rather than turning
        // into a null result.
        if (it is CancellationException) throw it
        logE("Cant get selected type $it")
    }.getOrNull()

    suspend fun set(type: TruckSpec.TruckType): Boolean = runCatching {
        auth.getUserId()?.let {
            // set without merge options replaces the whole document with this one field.
            selectedReference(it).set(mapOf("truckType" to type.name)).await()
            logD("Selected type ${type.name} stored")
            true
        } ?: false
    }.onFailure {
        if (it is CancellationException) throw it
        logE("Failed to store selected type ${type.name}: $it")
    }.getOrDefault(false)

    /**
     * Null while nothing is stored, without a signed-in user, or when the listener fails, which is
     * logged.
     */
    fun observe(): Flow<TruckSpec.TruckType?> {
        // The user id is taken once, when observe is called, so a later sign-in or sign-out
        // doesn't change the flow.
        val userId = auth.getUserId() ?: return flowOf(null)
        return callbackFlow {
            val registration = selectedReference(userId).addSnapshotListener { snapshot, error ->
                if (error != null) logE("Cant get selected type $error")
                trySend(snapshot?.get("truckType", String::class.java)?.let(::typeOf))
            }
            // awaitClose keeps the flow open until the collector stops, then removes the listener.
            awaitClose { registration.remove() }
        }
    }

    /**
     * A name that matches no enum entry gives null.
     */
    private fun typeOf(name: String) = TruckSpec.TruckType.entries.firstOrNull { it.name == name }
}
