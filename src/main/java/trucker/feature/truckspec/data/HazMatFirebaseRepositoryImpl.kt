/*
 * Reads, writes and watches a user's hazardous-material set in one Firestore document under that
 * user's truck types. Sets are stored as a list of name strings and read back by matching each
 * string to a HazMat entry name, so blank or unknown strings are dropped. Each entry point
 * resolves the user id first and returns an empty set or false without one.
 */
package trucker.feature.truckspec.data

import trucker.library.logging.logD
import trucker.library.logging.logE
import com.google.firebase.firestore.DocumentSnapshot
import java.util.concurrent.CancellationException
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.tasks.await
import trucker.common.maps.model.HazMat
import trucker.feature.truckspec.domain.HazMatFirebaseRepository
import trucker.library.firebase.data.Auth
import trucker.library.firebase.data.Firestore
import trucker.library.firebase.data.getUserId

class HazMatFirebaseRepositoryImpl(
    auth: Auth,
    firestore: Firestore,
) : HazMatFirebaseRepository {

    /**
     * Resolved on first use, so the auth level value is read then rather than at construction,
     * unlike firestore.
     */
    private val auth by lazy { auth.level.value }
    private val firestore = firestore.level.value

    /**
     * Failures other than cancellation are logged and give the empty set; cancellation is rethrown
     * so the calling coroutine still stops.
     */
    suspend fun load(): Set<HazMat> = runCatching {
        val userId = auth.getUserId() ?: return emptySet()
        hazMatReference(userId).get().await().proceed()
    }.onFailure { if (it is CancellationException) throw it }
        .onFailure { logE("Cant load hazard materials list - $it") }
        .getOrDefault(emptySet())

    /**
     * Replaces the whole document with the given set; true only when the write completes.
     */
    suspend fun store(set: Set<HazMat>): Boolean = runCatching {
        val userId = auth.getUserId() ?: return false
        hazMatReference(userId)
            .set(
                FirebaseHazMatModel(
                    // Firestore names of the hazard materials, by enum position
                    hazMats = set.map { hazMat ->
                        when (hazMat.ordinal) {
                            // An ordinal above 10 throws, which runCatching turns into a false
                            // result.
                            0 -> "EXPLOSIVE"
                            1 -> "GAS"
                            2 -> "FLAMMABLE"
                            3 -> "COMBUSTIBLE"
                            4 -> "ORGANIC"
                            5 -> "POISON"
                            6 -> "RADIOACTIVE"
                            7 -> "CORROSIVE"
                            8 -> "POISONOUS_INHALATION"
                            9 -> "HARMFUL_TO_WATER"
                            10 -> "OTHER"
                            else -> throw NoWhenBranchMatchedException()
                        }
                    }
                )
            ).await()
        logD("Hazard materials updated successfully")
    }.onFailure { if (it is CancellationException) throw it }
        .onFailure { logE("Failed to update hazard materials: $it") }
        .isSuccess

    /**
     * The user's set now and after every change; the empty set without a signed-in user. A
     * listener error ends the flow with that error.
     */
    fun observe(): Flow<Set<HazMat>> {
        // The user id is read when observe is called, so a later sign-in or sign-out leaves an
        // already returned flow unchanged.
        val userId = auth.getUserId() ?: return flowOf(emptySet())
        return callbackFlow {
            val registration = hazMatReference(userId).addSnapshotListener { snapshot, error ->
                if (error != null) close(error) else trySend(snapshot)
            }
            awaitClose { registration.remove() }
        }.map { it.proceed() }
    }

    private fun hazMatReference(userId: String) = firestore
        .collection("users")
        .document(userId)
        .collection("truck_types")
        .document("hazard_materials")

    /**
     * A null snapshot or missing document gives the empty set; duplicate names collapse into one
     * entry.
     */
    private fun DocumentSnapshot?.proceed(): Set<HazMat> =
        this?.toObject(FirebaseHazMatModel::class.java)?.hazMats
            ?.filterNot(String::isBlank)
            ?.mapNotNull { name -> HazMat.entries.firstOrNull { it.name == name } }
            ?.toSet()
            .orEmpty()

    /**
     * Defaults on every parameter give a no-argument constructor, which toObject needs to build
     * this model.
     */
    private data class FirebaseHazMatModel(val hazMats: List<String> = emptyList())
}
