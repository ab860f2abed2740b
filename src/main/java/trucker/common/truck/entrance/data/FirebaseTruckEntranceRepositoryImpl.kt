/*
 * Reads and writes truck entrance records in the Firestore "truckEntrances" collection, converting
 * between the domain model and a private Firestore-shaped data class. Lookups query by address
 * with an inArray filter and map the snapshot back to domain models. Any failure other than
 * cancellation gives an empty list. The list-based request path needs a signed-in user and
 * publishes its result into values, while load skips both the user check and the flow update.
 * Stores only log the outcome of the write.
 */
package trucker.common.truck.entrance.data

import android.util.Log

import com.google.firebase.Timestamp
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.Filter
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.GeoPoint
import com.google.firebase.firestore.QuerySnapshot

import java.util.Date
import java.util.concurrent.CancellationException

import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.tasks.await

import trucker.common.maps.model.Coordinate
import trucker.common.truck.entrance.domain.FirebaseTruckEntranceRepository
import trucker.common.truck.entrance.model.TruckEntranceModel
import trucker.library.firebase.data.Auth
import trucker.library.firebase.data.Firestore
import trucker.library.firebase.data.userId

class FirebaseTruckEntranceRepositoryImpl(
    auth: Auth,
    firestore: Firestore
) : FirebaseTruckEntranceRepository {

    /**
     * Lazy, so the FirebaseAuth instance is not obtained until request or store first reads the
     * user id.
     */
    private val auth: FirebaseAuth by lazy { auth.value }
    private val firestore: FirebaseFirestore = firestore.value

    /**
     * Holds the latest result of request and is replaced, not merged, by each later one; it stays
     * empty until a signed-in request completes.
     */
    val values = MutableStateFlow<List<TruckEntranceModel>>(emptyList())

    override suspend fun load(address: String): TruckEntranceModel? =
        requestAddress(listOf(address)).firstOrNull()

    override suspend fun request(addresses: List<String>): List<TruckEntranceModel> {
        if (addresses.isEmpty()) {
            return emptyList()
        }

        val userId = auth.userId

        // With no signed-in user nothing is queried, and values keeps its previous contents.
        return if (userId == null) {
            emptyList()
        } else {
            coroutineScope {
                requestAddress(addresses)
            }.also { models ->
                values.value = models
            }
        }
    }

    override fun store(truckEntranceModel: TruckEntranceModel): Boolean {
        val userId = auth.userId

        return if (userId == null) {
            false
        } else {
            // The document id is the model id, and set without options replaces every field of an
            // existing document.
            firestore.collection("truckEntrances")
                .document(truckEntranceModel.id)
                .set(truckEntranceModel.toFirebaseTruckEntranceModel(userId = userId))
                .addOnSuccessListener { Log.d(javaClass.simpleName, "Truck entrance stored") }
                .addOnFailureListener { e -> Log.w(javaClass.simpleName, "Failed to store truck entrance", e) }
            // Returns true as soon as the write is queued, before Firestore confirms it, so a
            // later failure shows up only in the log.
            true
        }
    }

    private fun TruckEntranceModel.toFirebaseTruckEntranceModel(
        userId: String
    ): FirebaseTruckEntranceModel =
        FirebaseTruckEntranceModel(
            address = address,
            entranceCoordinate = GeoPoint(entranceCoordinate.latitude.degrees, entranceCoordinate.longitude.degrees),
            originCoordinate = GeoPoint(originCoordinate.latitude.degrees, originCoordinate.longitude.degrees),
            created = Timestamp(Date(created)),
            updated = updated?.let { Timestamp(Date(it)) },
            userId = userId
        )

    /**
     * A failed query and a query with no matches both give an empty list, so callers cannot tell
     * them apart.
     */
    private suspend fun requestAddress(addresses: List<String>): List<TruckEntranceModel> =
        try {
            firestore.collection("truckEntrances")
                .where(Filter.inArray("address", addresses))
                .get()
                .await()
                .toModels()
        } catch (e: CancellationException) {
            // Rethrown so coroutine cancellation still propagates instead of being swallowed by
            // the Throwable catch below.
            throw e
        } catch (err: Throwable) {
            emptyList()
        }

    /**
     * A null snapshot maps to an empty list.
     */
    private fun QuerySnapshot?.toModels(): List<TruckEntranceModel> =
        this?.toObjects(FirebaseTruckEntranceModel::class.java)?.map { it.toTruckEntranceModel() } ?: emptyList()

    private fun FirebaseTruckEntranceModel.toTruckEntranceModel(): TruckEntranceModel =
        TruckEntranceModel(
            address = address,
            entranceCoordinate = Coordinate.fromDoubles(entranceCoordinate.latitude, entranceCoordinate.longitude),
            originCoordinate = Coordinate.fromDoubles(originCoordinate.latitude, originCoordinate.longitude),
            created = created.toDate().time,
            updated = updated?.toDate()?.time
        )

    /**
     * Every property has a default, so Firestore's toObjects can build an instance with no
     * arguments before filling fields. userId is written on store but dropped when mapping back to
     * TruckEntranceModel.
     */
    private data class FirebaseTruckEntranceModel(
        val address: String = "",
        val entranceCoordinate: GeoPoint = GeoPoint(
            0.0,
            0.0
        ),
        val originCoordinate: GeoPoint = GeoPoint(
            0.0,
            0.0
        ),
        val created: Timestamp = Timestamp(Date()),
        val updated: Timestamp? = null,
        val userId: String = ""
    )
}
