/*
 * Reads and writes crowd-sourced weigh station status reports stored in Firestore under each point
 * of interest, converting between the stored shape and the domain model. Every query and write
 * goes through weighStationCollection, which builds its path from the shared firestore instance.
 * Live queries become flows through asFlow, whose SnapshotListener pushes each snapshot or error
 * into the flow's channel as a Result. One-shot lookups suspend on the query task, and status
 * updates run in the background with only logging of the outcome.
 */
package trucker.feature.weigh.stations.data

import trucker.library.logging.ViewTree
import androidx.tracing.Trace
import com.google.firebase.Timestamp
import com.google.firebase.firestore.CollectionReference
import com.google.firebase.firestore.DocumentId
import com.google.firebase.firestore.EventListener
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.FirebaseFirestoreException
import com.google.firebase.firestore.GeoPoint
import com.google.firebase.firestore.Query
import com.google.firebase.firestore.QuerySnapshot
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.map
import java.util.Date
import java.util.concurrent.CancellationException
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.tasks.await
import trucker.library.channel.Channels
import org.threeten.bp.Instant
import org.threeten.bp.ZoneId
import org.threeten.bp.ZonedDateTime
import trucker.common.maps.model.Coordinate
import trucker.common.weigh.station.model.WeighStationStatus
import trucker.feature.weigh.stations.domain.FirebaseWeighStationsRepository
import trucker.feature.weigh.stations.model.WeighStationModel
import trucker.library.firebase.data.Firestore

class FirebaseWeighStationsRepositoryImpl(firestore: Firestore) : FirebaseWeighStationsRepository {

    companion object {

        /**
         * Keeps only the stored seconds, dropping nanoseconds, and shows them in the device's
         * default zone; valueOf throws if the stored status is not an exact WeighStationStatus
         * name.
         */
        fun toDomain(model: FirebaseWeighStationModel): WeighStationModel {
            return WeighStationModel(
                documentId = model.documentId,
                poiId = model.poiId,
                status = WeighStationStatus.valueOf(model.status),
                timestamp = ZonedDateTime.ofInstant(
                    Instant.ofEpochSecond(model.timestamp.seconds),
                    ZoneId.systemDefault()
                ),
                reporterPosition = Coordinate.fromDoubles(model.reporterPosition.latitude, model.reporterPosition.longitude),
                userId = model.userId
            )
        }

        /**
         * The document id is left blank because writes address the document by the domain model's
         * own id; the timestamp is stored at whole-second precision with zero nanoseconds.
         */
        fun toFirebase(model: WeighStationModel): FirebaseWeighStationModel {
            return FirebaseWeighStationModel(
                documentId = "",
                poiId = model.poiId,
                timestamp = Timestamp(model.timestamp.toEpochSecond(), 0),
                status = model.status.name,
                reporterPosition = GeoPoint(model.reporterPosition.latitude.degrees, model.reporterPosition.longitude.degrees),
                userId = model.userId,
            )
        }
    }

    /**
     * Resolved once at construction and reused by every collection lookup.
     */
    val firestore = firestore.level.value

    /** The query's reports as domain models, again on every change; a failed listen ends the flow with its error. */
    @Suppress("UNCHECKED_CAST")
    fun <T> Query.asFlow(): Flow<List<T>> = callbackFlow {
        // The listener feeds each snapshot into this producer, and awaitClose keeps the flow open
        // until the collector cancels, then detaches the listener.
        val registration = addSnapshotListener(SnapshotListener(this))
        awaitClose { registration.remove() }
    }.map { it.getOrThrow() as List<T> }

    fun updateStatus(model: WeighStationModel) {
        // Inside with, this is the stored model, so the log calls below name the repository
        // explicitly through the labelled this.
        with (toFirebase(model)) {
            // Only timestamp, status and reporterPosition are overwritten; poiId and userId on the
            // document stay as they were.
            weighStationCollection(model.poiId)
                .document(model.documentId)
                .update(
                    "timestamp", timestamp,
                    "status", status,
                    "reporterPosition", reporterPosition
                )
                .addOnFailureListener {
                    ViewTree.logE(
                        this@FirebaseWeighStationsRepositoryImpl,
                        "Failed to update weigh station status: $it"
                    )
                }
                .addOnSuccessListener {
                    ViewTree.logD(
                        this@FirebaseWeighStationsRepositoryImpl,
                        "Weigh station status timestamp successfully updated"
                    )
                }
        }
    }

    suspend fun getLatestStatusByUser(
        poiId: String,
        userId: String,
        fromHoursAgo: Long
    ): WeighStationModel? =
        runCatching {
            // Matches reports strictly newer than now minus fromHoursAgo; for example, 2 at 10:00
            // matches after 08:00. Ordering is descending and one result, the newest, is taken. Any
            // failure or no match yields null.
            weighStationCollection(poiId)
                .whereGreaterThan(
                    "timestamp",
                    Timestamp(ZonedDateTime.now().minusHours(fromHoursAgo).toEpochSecond(), 0)
                )
                .whereEqualTo("userId", userId)
                .orderBy("timestamp", Query.Direction.DESCENDING)
                .limit(1)
                .get()
                .await()
                ?.toObjects(FirebaseWeighStationModel::class.java)
                ?.firstOrNull()
                ?.let { toDomain(it) }
        }.onFailure {
            // runCatching would otherwise swallow coroutine cancellation, so it is rethrown and
            // only other failures become null.
            if (it is CancellationException) throw it
        }.getOrNull()

    /**
     * Reports for one point of interest live at ugc/{poiId}/weigh_station_status.
     */
    fun weighStationCollection(poiId: String): CollectionReference =
        firestore
            .collection("ugc")
            .document(poiId)
            .collection("weigh_station_status")

    private inner class SnapshotListener(
        private val scope: ProducerScope<Result<List<WeighStationModel>>>,
    ) : EventListener<QuerySnapshot> {

        // An error wins over any value and returns early, so one event never emits both; a null
        // value without an error emits nothing.
        override fun onEvent(value: QuerySnapshot?, error: FirebaseFirestoreException?) {
            error?.let {
                Channels.offerSafe(scope, Result.failure(it))
                return
            }
            value?.let {
                Channels.offerSafe(
                    scope,
                    Result.success(
                        it
                            .toObjects(FirebaseWeighStationModel::class.java)
                            .map { model -> toDomain(model) }
                    )
                )
            }
        }
    }

    /**
     * The documentId field is filled from the document's own id when Firestore reads it, not from
     * a stored field.
     */
    data class FirebaseWeighStationModel(
        @DocumentId val documentId: String,
        val poiId: String,
        val status: String,
        val timestamp: Timestamp,
        val reporterPosition: GeoPoint,
        val userId: String,
    ) {

        /**
         * Firestore's toObjects needs a no-argument constructor to build instances before setting
         * fields; the placeholder timestamp is the current time.
         */
        @Suppress("UNUSED")
        constructor() : this(
            "",
            "",
            "",
            Timestamp(Date()),
            GeoPoint(0.0, 0.0),
            ""
        )
    }
}
