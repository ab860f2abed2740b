/*
 * Keeps each signed-in user's favourites in Firestore under users/{userId}/favorites and converts
 * between the domain Favorite and the flat FirebaseFavoriteModel document. Reads go through load,
 * a one-shot query, or observe, a live listener flow. Writes go through store (new auto-id
 * document), update (overwrite by id) and remove (query by poiId, then delete each match). The
 * suspend operations run inside runSuspendCatching, so Firestore errors are logged and become
 * empty lists or false while cancellation still propagates. update is fire-and-forget and reports
 * only through the two log listeners.
 */
package trucker.common.favorite.data

import trucker.library.logging.AppLog
import trucker.library.logging.ViewTree
import com.google.firebase.Timestamp
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.CollectionReference
import com.google.firebase.firestore.DocumentId
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.GeoPoint
import com.google.firebase.firestore.QuerySnapshot
import java.util.Date
import java.util.concurrent.CancellationException
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.tasks.await
import org.threeten.bp.Instant
import org.threeten.bp.ZoneId
import org.threeten.bp.ZonedDateTime
import trucker.common.favorite.domain.FirebaseFavoriteRepository
import trucker.common.favorite.model.Favorite
import trucker.common.maps.model.Coordinate
import trucker.common.place.model.Address
import trucker.common.place.model.Poi
import trucker.library.firebase.auth.data.loadUserUidOrNull
import trucker.library.firebase.data.Auth
import trucker.library.firebase.data.Firestore
import trucker.library.firebase.data.asFlow
import trucker.library.firebase.data.getUserId

// Like runCatching, but lets coroutine cancellation propagate.
private inline fun <T> runSuspendCatching(block: () -> T): Result<T> = try {
    // Because this is inline, the block may call suspend functions, and a bare return inside it
    // leaves the calling function directly.
    Result.success(block())
} catch (e: CancellationException) {
    throw e
} catch (e: Throwable) {
    Result.failure(e)
}

class FirebaseFavoriteRepositoryImpl(
    auth: Auth,
    firestore: Firestore
) : FirebaseFavoriteRepository {
    /**
     * Resolved on first use. The cast throws ClassCastException if the wrapper holds some other
     * type.
     */
    val auth: FirebaseAuth by lazy { auth.level.value as FirebaseAuth }

    val firestore: FirebaseFirestore = firestore.level.value as FirebaseFirestore

    /**
     * The user's favourites now and after every change; a listener error is logged and ends the
     * flow.
     */
    fun observe(userId: String): Flow<List<Favorite>> =
        favoritesCollection(userId).asFlow<FirebaseFavoriteModel>()
            .map { models -> models.map { it.toFavorite() } }
            .catch { AppLog.logE(this@FirebaseFavoriteRepositoryImpl, "Cant observe favorites - $it") }

    /**
     * Overwrites the stored document of this favourite; the outcome is only logged.
     */
    fun update(favorite: Favorite) {
        // With no signed-in user nothing is written and neither log listener runs.
        val userId = auth.getUserId() ?: return
        // set replaces the whole document at the favourite's existing id, unlike store, which
        // creates a new id. The argument 1 selects the singular log messages.
        favoritesCollection(userId).document(favorite.id).set(favorite.toFirebase())
            .addOnSuccessListener(FavoriteUpdateSuccessLog(this, 1))
            .addOnFailureListener(FavoriteUpdateFailureLog(this, 1))
    }

    /**
     * Any exception is logged and gives an empty list, the same result as having no favourites.
     * This includes a failed enum lookup while mapping documents.
     */
    override suspend fun load(): List<Favorite> = runSuspendCatching {
        // This return leaves load straight through the inline block, so the no-user case skips
        // onFailure and is not logged.
        val userId = auth.loadUserUidOrNull() ?: return emptyList()
        val snapshot = favoritesCollection(userId).get().await()
        snapshot.toFavorites()
    }.onFailure {
        ViewTree.logE(this, "Cant get favorites - $it")
    }.getOrElse {
        emptyList()
    }

    /**
     * True only when a user id exists and add completes, which stores the model under a
     * Firestore-generated id. A missing user returns false without logging.
     */
    override suspend fun store(favorite: Favorite): Boolean = runSuspendCatching {
        val userId = auth.getUserId() ?: return false
        favoritesCollection(userId).add(favorite.toFirebase()).await()
        ViewTree.logD(this, "Favorite added successfully")
    }.onFailure {
        ViewTree.logE(this, "Failed to add favorite: $it")
    }.isSuccess

    /**
     * Only the missing-user case returns false. Lookup and deletion failures are logged inside the
     * helpers and still end in true.
     */
    override suspend fun remove(poiId: String): Boolean {
        val userId = auth.getUserId() ?: return false
        // Several documents can share one poiId, so every match is collected. A failed query
        // yields an empty list and nothing is deleted.
        val documentIds = findFavoritesById(userId, poiId)
        removeDocuments(userId, documentIds)
        return true
    }

    private suspend fun findFavoritesById(userId: String, poiId: String): List<String> = runSuspendCatching {
        val snapshot = favoritesCollection(userId)
            .whereEqualTo("poiId", poiId)
            .get()
            .await()
        (snapshot?.documents ?: emptyList()).mapNotNull { it.id }
    }.onFailure {
        ViewTree.logE(this, "Cant get favorite with id = $poiId, reason = $it")
    }.getOrElse {
        emptyList()
    }

    private suspend fun removeDocuments(userId: String, documentIds: List<String>) {
        // The deletes run one after another. Each failure is logged by removeFavorite, and the
        // loop goes on with the next id.
        documentIds.forEach { removeFavorite(userId, it) }
    }

    /**
     * Each delete is wrapped on its own, so one exception becomes a logged failure Result instead
     * of stopping the remaining deletions.
     */
    private suspend fun removeFavorite(userId: String, documentId: String): Result<Unit> = runSuspendCatching {
        favoritesCollection(userId)
            .document(documentId)
            .delete()
            .await()
        ViewTree.logD(this, "Successfully removed favorite with id = $documentId")
    }.onFailure {
        ViewTree.logE(this, "Cant remove favorite with id = $documentId: $it")
    }

    /**
     * Every read and write goes through this path, which scopes favourites to a single user.
     */
    fun favoritesCollection(userId: String): CollectionReference =
        firestore.collection("users").document(userId).collection("favorites")

    data class FirebaseFavoriteModel(
        @DocumentId
        val documentId: String,
        val name: String,
        val poiId: String,
        val poiName: String,
        val poiCoordinate: GeoPoint,
        val poiCategories: List<String>?,
        val poiBrand: String?,
        val poiInfo: Map<String, String?>?,
        val poiText: String?,
        val poiIcon: String?,
        val addressStreet: String?,
        val addressHouseNumber: String?,
        val addressCity: String?,
        val addressPostalCode: String?,
        val addressStateName: String?,
        val addressStateCode: String?,
        val addressCountryName: String?,
        val addressCountryCode: String?,
        val created: Timestamp
    ) {
        // No-arg constructor needed for Firestore deserialization.
        constructor() : this("", "", "", "", GeoPoint(0.0, 0.0), emptyList(), "", emptyMap(), "", "", "", "", "", "", "", "", "", "", Timestamp(Date()))
    }

    companion object {
        /**
         * FAVORITES is dropped before saving because toFavorite adds it back on load. For example,
         * [FAVORITES, X] is stored as [X] and read back as [FAVORITES, X]. Only Category kinds are
         * kept, saved by enum name, and a null name is saved as an empty string. created is kept
         * to whole seconds with zero nanos. A missing created uses the current time, so 12345 ms
         * becomes 12 s.
         */
        fun Favorite.toFirebase() = FirebaseFavoriteModel(
            documentId = id,
            name = name?.value.orEmpty(),
            poiId = poi.id.value,
            poiName = poi.name,
            poiCoordinate = GeoPoint(poi.coordinate.latitude.degrees, poi.coordinate.longitude.degrees),
            poiCategories = poi.categories.filterIsInstance<Poi.Kind.Category>().filter { it != Poi.Kind.Category.FAVORITES }.map { it.name },
            poiBrand = poi.brand?.name,
            poiInfo = poi.info,
            poiText = poi.text,
            poiIcon = poi.icon,
            addressStreet = address?.street,
            addressHouseNumber = address?.houseNumber,
            addressCity = address?.city,
            addressPostalCode = address?.postalCode,
            addressStateName = address?.state?.name,
            addressStateCode = address?.state?.code,
            addressCountryName = address?.country?.name,
            addressCountryCode = address?.country?.code,
            created = Timestamp(created?.toEpochSecond() ?: (System.currentTimeMillis() / 1000), 0)
        )

        /**
         * A null snapshot gives an empty list. toObjects builds each model through the no-arg
         * constructor.
         */
        private fun QuerySnapshot?.toFavorites(): List<Favorite> =
            this?.toObjects(FirebaseFavoriteModel::class.java)?.map { it.toFavorite() } ?: emptyList()

        /**
         * Stored category and brand names are turned back with valueOf, which throws
         * IllegalArgumentException for a name that has no constant. In that case load returns an
         * empty list, and observe logs the error and ends. The Address is always built, using
         * empty strings for missing state and country parts. created is placed in the system
         * default zone.
         */
        private fun FirebaseFavoriteModel.toFavorite(): Favorite =
            let { favoriteModel ->
                Favorite(
                    id = favoriteModel.documentId,
                    name = Favorite.Name(favoriteModel.name),
                    poi = Poi.Header(
                        id = Poi.Id(favoriteModel.poiId),
                        name = favoriteModel.poiName,
                        coordinate = Coordinate.fromDoubles(
                            favoriteModel.poiCoordinate.latitude,
                            favoriteModel.poiCoordinate.longitude
                        ),
                        categories = listOf(Poi.Kind.Category.FAVORITES) + (favoriteModel.poiCategories?.map { Poi.Kind.Category.valueOf(it) } ?: emptyList()),
                        brand = favoriteModel.poiBrand?.let { Poi.Kind.Brand.valueOf(it) },
                        info = favoriteModel.poiInfo,
                        text = favoriteModel.poiText,
                        icon = favoriteModel.poiIcon
                    ),
                    address = Address(
                        street = favoriteModel.addressStreet,
                        houseNumber = favoriteModel.addressHouseNumber,
                        city = favoriteModel.addressCity,
                        postalCode = favoriteModel.addressPostalCode,
                        state = Address.State(favoriteModel.addressStateName.orEmpty(), favoriteModel.addressStateCode.orEmpty()),
                        country = Address.Country(favoriteModel.addressCountryName.orEmpty(), favoriteModel.addressCountryCode.orEmpty())
                    ),
                    created = ZonedDateTime.ofInstant(
                        Instant.ofEpochSecond(favoriteModel.created.seconds),
                        ZoneId.systemDefault()
                    )
                )
            }
    }
}
