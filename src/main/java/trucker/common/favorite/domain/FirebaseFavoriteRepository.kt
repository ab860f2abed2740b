package trucker.common.favorite.domain

import trucker.common.favorite.model.Favorite

/**
 * The signed-in user's favourites, kept in Firestore under users/{uid}/favorites.
 */
interface FirebaseFavoriteRepository {
    suspend fun load(): List<Favorite>

    suspend fun store(favorite: Favorite): Boolean

    suspend fun remove(poiId: String): Boolean
}
