/*
 * Reads and writes a signed-in user's truck spec presets in Firestore, one document per truck
 * type, named after the enum, under users/{userId}/truck_types. Reads turn documents into the
 * private model and then into TruckSpec, and writes go the other way. Each public call resolves
 * the user id first; with no user it returns null, an empty list or false without touching
 * Firestore. Any other failure is logged and mapped to the same default, except cancellation,
 * which is rethrown.
 */
package trucker.feature.truckspec.data

import trucker.library.logging.logD
import trucker.library.logging.logE
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.DocumentSnapshot
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.QuerySnapshot
import kotlinx.coroutines.tasks.await
import java.util.concurrent.CancellationException
import trucker.common.unit.model.Dimension
import trucker.common.unit.model.TruckSpec
import trucker.common.unit.model.Weight
import trucker.feature.truckspec.domain.TruckPresetFirebaseRepository
import trucker.library.firebase.data.Auth
import trucker.library.firebase.data.Firestore
import trucker.library.firebase.data.getUserId

class TruckPresetFirebaseRepositoryImpl(auth: Auth, firestore: Firestore) :
    TruckPresetFirebaseRepository {

    /**
     * Read on first use only; firestore below is read at construction.
     */
    val auth: FirebaseAuth by lazy { auth.level.value }
    private val firestore: FirebaseFirestore = firestore.level.value

    /**
     * An unknown enum name in the document makes valueOf throw, which is logged here and gives
     * null.
     */
    suspend fun load(type: TruckSpec.TruckType): TruckSpec? = runCatching {
        auth.getUserId()?.let {
            truckPresetsCollection(it).document(type.name).get().await().toTruckSpec()
        }
    }.onFailure {
        // Cancellation is propagated, not logged
        if (it is CancellationException) throw it
        logE("Cant get truck spec with $type type: $it")
    }.getOrNull()

    suspend fun loadAll(): List<TruckSpec> = runCatching {
        auth.getUserId()?.let {
            // A single document with an unknown type or category name throws during mapping, so
            // the whole result becomes an empty list, not a partial one.
            truckPresetsCollection(it).get().await().toTruckSpec()
        }.orEmpty()
    }.onFailure {
        if (it is CancellationException) throw it
        logE("Cant get truck spec list - $it")
    }.getOrDefault(emptyList())

    /**
     * The document id is the truck type name, so setting the same type again overwrites the
     * earlier preset.
     */
    suspend fun set(truckSpec: TruckSpec): Boolean = runCatching {
        auth.getUserId()?.let {
            truckPresetsCollection(it)
                .document(truckSpec.truckType.name)
                .set(truckSpec.toFirebase())
                .await()
            logD("Preset ${truckSpec.truckType.name} updated successfully")
            // True only after the write's task completes; no user id gives false.
            true
        } ?: false
    }.onFailure {
        if (it is CancellationException) throw it
        logE("Failed to update ${truckSpec.truckType.name} preset: $it")
    }.getOrDefault(false)

    private fun TruckSpec.toFirebase() = FirebasePresetModel(
        truckType = truckType.name,
        height = height.meters,
        length = length.meters,
        width = width.meters,
        grossWeight = grossWeight.tonnes,
        weightLimit = grossWeight.tonnes,
        weightPerAxle = weightPerAxle.tonnes,
        numberOfTrailersNumber = numberOfTrailers.ordinal,
        category = category.name,
    )

    /**
     * Entries with a blank category or truck type are dropped before mapping, so enum lookups
     * never see "".
     */
    fun QuerySnapshot?.toTruckSpec() =
        this?.toObjects(FirebasePresetModel::class.java)
            ?.filter { it.category.isNotBlank() && it.truckType.isNotBlank() }
            ?.map { it.toDomain() }
            .orEmpty()

    private fun DocumentSnapshot?.toTruckSpec() =
        this?.toObject(FirebasePresetModel::class.java)
            ?.takeIf { it.category.isNotBlank() && it.truckType.isNotBlank() }
            ?.toDomain()

    private fun FirebasePresetModel.toDomain() = TruckSpec(
        truckType = TruckSpec.TruckType.valueOf(truckType),
        height = Dimension(height),
        length = Dimension(length),
        width = Dimension(width),
        // Falls back to weightLimit when grossWeight is not set
        grossWeight = Weight(if (grossWeight > 0) grossWeight else weightLimit),
        weightPerAxle = Weight(weightPerAxle),
        numberOfTrailers = TruckSpec.NumberOfTrailers.entries.firstOrNull {
            // The trailer count is stored as an ordinal; a stored value with no matching entry,
            // such as -1, becomes NONE.
            it.ordinal == numberOfTrailersNumber
        } ?: TruckSpec.NumberOfTrailers.NONE,
        category = TruckSpec.VehicleCategory.valueOf(category)
    )

    fun truckPresetsCollection(userId: String) =
        firestore.collection("users").document(userId).collection("truck_types")

    /**
     * Every field has a default, so Firestore's toObject can build it without arguments, and
     * missing fields read as "" or zero.
     */
    private data class FirebasePresetModel(
        val truckType: String = "",
        val height: Double = 0.0,
        val length: Double = 0.0,
        val width: Double = 0.0,
        val grossWeight: Double = 0.0,
        val weightLimit: Double = 0.0,
        val weightPerAxle: Double = 0.0,
        val numberOfTrailersNumber: Int = 0,
        val category: String = "",
    )
}
