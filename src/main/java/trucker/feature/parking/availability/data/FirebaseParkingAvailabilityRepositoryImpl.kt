/*
 * Reads and writes per-user parking availability reports kept in Firestore under each parking's
 * "parking_availability" subcollection. Both read paths check the parking id and the signed-in
 * user id, then build the same query for that user's earliest report from the past hour. The
 * suspend path fetches it once, while the observe path turns a snapshot listener into a flow.
 * Writes add a new auto-id document. Private mappers convert between the domain model and a
 * Firestore-shaped class that stores the status as the enum name and the time as whole epoch
 * seconds.
 */
package trucker.feature.parking.availability.data

import trucker.library.logging.logD
import trucker.library.logging.logE
import com.google.firebase.Timestamp
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.CollectionReference
import com.google.firebase.firestore.DocumentId
import com.google.firebase.firestore.Filter
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.PropertyName
import com.google.firebase.firestore.Query
import java.util.Date
import java.util.concurrent.CancellationException
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.tasks.await
import trucker.library.channel.offerSafe
import org.threeten.bp.Instant
import org.threeten.bp.ZoneId
import org.threeten.bp.ZonedDateTime
import trucker.feature.parking.availability.domain.FirebaseParkingAvailabilityRepository
import trucker.feature.parking.availability.model.ParkingAvailabilityModel
import trucker.feature.parking.availability.model.ParkingStatus
import trucker.library.firebase.data.Auth
import trucker.library.firebase.data.Firestore
import trucker.library.firebase.data.getUserId

class FirebaseParkingAvailabilityRepositoryImpl(
    auth: Auth,
    firestore: Firestore
) : FirebaseParkingAvailabilityRepository {

    /**
     * Resolved from the wrapper on first use, while firestore is resolved when the repository is
     * constructed.
     */
    val auth: FirebaseAuth by lazy { auth.value }
    private val firestore: FirebaseFirestore = firestore.value

    suspend fun getStatusByUserForLastHour(parkingId: String): ParkingAvailabilityModel? {
        val userId = getUserId(auth)

        // The parking id is checked first, so when both ids are blank only the parking message is
        // logged. Either case returns null without touching Firestore.
        if (parkingId.isBlank()) {
            logE("Parking id is empty")
            return null
        } else if (userId.isNullOrBlank()) {
            logE("User id is empty")
            return null
        }

        return try {
            queryByUser(parkingAvailabilityCollection(parkingId = parkingId), userId)
                .get()
                .await()
                .toObjects(FirebaseParkingModel::class.java)
                .firstOrNull()
                ?.toDomain()
        } catch (e: CancellationException) {
            // Cancellation is rethrown so the caller's coroutine cancels normally instead of the
            // cancellation being logged and turned into null. Every other failure yields null.
            throw e
        } catch (e: Throwable) {
            logE("Cant get parking status by user $e")
            null
        }
    }

    fun observeStatusByUserForLastHour(parkingId: String): Flow<ParkingAvailabilityModel?> {
        val userId = getUserId(auth)

        if (parkingId.isBlank()) {
            logE("Parking id is empty")
            return flowOf(null)
        } else if (userId.isNullOrBlank()) {
            logE("User id is empty")
            return flowOf(null)
        }

        val query = queryByUser(parkingAvailabilityCollection(parkingId = parkingId), userId)

        // A listener error arrives as a failure value and is mapped to null, so collectors receive
        // null both when there is no report and when the listen failed.
        return query.observeFirstModel()
            .map { result ->
                result.getOrElse {
                    logE("Cant get parking status by user $it")
                    null
                }
            }
    }

    fun parkingAvailabilityCollection(parkingId: String): CollectionReference {
        return firestore.collection("ugc")
            .document(parkingId)
            .collection("parking_availability")
    }

    companion object {
        // First report of the user within the past hour
        fun queryByUser(collection: CollectionReference, userId: String): Query {
            // The cutoff is computed when the query is built, to whole seconds. Built at 10:30:00,
            // it matches reports stamped at 09:30:00 or later, and the ascending order with limit
            // 1 keeps the earliest. An observed query keeps that fixed cutoff for as long as it is
            // collected.
            return collection.whereEqualTo("user_id", userId)
                .where(
                    Filter.greaterThanOrEqualTo(
                        "timestamp",
                        Timestamp(ZonedDateTime.now().minusHours(1).toEpochSecond(), 0)
                    )
                )
                .orderBy("timestamp")
                .limit(1)
        }
    }


    fun send(model: ParkingAvailabilityModel) {
        val id = model.poiId
        if (id.isBlank()) {
            logE("Parking id is empty")
            return
        }

        val parkingDoc = parkingAvailabilityCollection(id).document()

        // The write is not awaited. Its outcome is only logged, and the caller cannot learn
        // whether it failed.
        parkingDoc.set(model.toFirebaseParkingModel())
            .addOnSuccessListener {
                logD("Parking availability send successfully")
            }
            .addOnFailureListener { exception ->
                logE("Failed to send parking availability: $exception")
            }
    }

    /**
     * Errors are emitted as failure values instead of closing the channel. Each snapshot yields
     * only its first document, or null when it is empty. awaitClose removes the listener once the
     * collector stops.
     */
    private fun Query.observeFirstModel(): Flow<Result<ParkingAvailabilityModel?>> = callbackFlow {
        val registration = addSnapshotListener { snapshot, error ->

            if (error != null) {
                offerSafe(Result.failure(error))
                return@addSnapshotListener
            }

            if (snapshot != null) {
                offerSafe(
                    Result.success(
                        snapshot.toObjects(FirebaseParkingModel::class.java)
                            .firstOrNull()?.toDomain()
                    )
                )
            }
        }

        awaitClose { registration.remove() }
    }

    /** The query's reports as domain models, again on every change; a failed listen ends the flow with its error. */
    @Suppress("UNCHECKED_CAST")
    fun <T> Query.asFlow(): Flow<List<T>> = callbackFlow {
        val registration = addSnapshotListener { snapshot, error ->
            if (error != null) close(error)
            else if (snapshot != null) offerSafe(snapshot.toObjects(FirebaseParkingModel::class.java).map { it.toDomain() } as List<T>)
        }
        awaitClose { registration.remove() }
    }

    private fun ParkingAvailabilityModel.toFirebaseParkingModel(): FirebaseParkingModel {
        return FirebaseParkingModel(
            poiId = poiId,
            status = status.name,
            timestamp = this.timestamp.toTimestamp(),
            userId = userId
        )
    }

    private fun ZonedDateTime.toTimestamp(): Timestamp {
        // Sub-second precision is dropped, so 12:00:05.8 is stored as 12:00:05.
        return Timestamp(toEpochSecond(), 0)
    }

    private fun FirebaseParkingModel.toDomain(): ParkingAvailabilityModel {
        return ParkingAvailabilityModel(
            documentId = documentId,
            poiId = poiId,
            status = ParkingStatus.entries.find { it.name == status } ?: ParkingStatus.NONE,
            timestamp = ZonedDateTime.ofInstant(
                Instant.ofEpochSecond(timestamp.seconds),
                ZoneId.systemDefault()
            ),
            userId = userId
        )
    }

    private data class FirebaseParkingModel(
        @DocumentId
        val documentId: String = "",
        @JvmField
        @PropertyName("poi_id")
        val poiId: String = "",
        val status: String = "",
        val timestamp: Timestamp = Timestamp(Date()),
        @JvmField
        @PropertyName("user_id")
        val userId: String = ""
    )
}
