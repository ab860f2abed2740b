/*
 * Use cases that observe and change the signed-in user's favorites in Firestore. Observe listens
 * to auth state and switches to the current user's favorites stream whenever the user changes.
 * Update, Store and Remove write through FirebaseFavoriteRepositoryImpl and then run
 * PreLoadFavoritesList, so the in-memory list served by ObserveFavorites matches the remote data
 * after each change. Store avoids a second entry for the same coordinate by overwriting the
 * favorite already stored there.
 */
package trucker.common.favorite.domain

import com.google.firebase.firestore.SetOptions

import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.transformLatest
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume

import com.google.firebase.auth.FirebaseAuth

import trucker.common.favorite.data.FirebaseFavoriteRepositoryImpl
import trucker.common.favorite.data.FirebaseFavoriteRepositoryImpl.Companion.toFirebase
import trucker.common.favorite.domain.DiscoverFavoritesUseCase.PreLoadFavoritesList
import trucker.common.favorite.model.Favorite
import trucker.common.place.model.Poi
import trucker.library.architecture.domain.UseCase
import trucker.library.firebase.data.getUserId
import trucker.library.logging.ViewTree

class FavoriteUseCase {

    class Observe(
        private val repository: FirebaseFavoriteRepository,
    ) : UseCase<Unit, Flow<List<Favorite>>> {

        /**
         * The opt-in is needed for transformLatest, which is marked experimental.
         */
        @OptIn(ExperimentalCoroutinesApi::class)
        override operator fun invoke(input: Unit): Flow<List<Favorite>> {
            val impl = repository as FirebaseFavoriteRepositoryImpl
            val auth = impl.auth
            // Follow the favorites of whichever user is currently signed in
            return callbackFlow {
                // trySend forwards each auth state into the flow without suspending inside the
                // callback.
                val listener = FirebaseAuth.AuthStateListener { trySend(it) }
                auth.addAuthStateListener(listener)
                // awaitClose keeps the flow open and unregisters the listener when collection
                // stops, so no listener outlives its collector.
                awaitClose { auth.removeAuthStateListener(listener) }
            }
                .map { it.getUserId() }
                .distinctUntilChanged()
                .transformLatest { userId ->
                    if (userId == null) {
                        // A null user emits one empty list until a user signs in.
                        emit(emptyList())
                    } else {
                        // transformLatest cancels this inner collection when the user id changes,
                        // so the previous user's favorites stop being emitted.
                        emitAll(impl.observe(userId))
                    }
                }
        }
    }

    class Update(
        val repository: FirebaseFavoriteRepository,
        val preLoadFavoritesList: PreLoadFavoritesList,
    ) {
        /**
         * Overwrites the stored favourite (e.g. a new name or address), then refreshes the list
         * ObserveFavorites serves.
         */
        suspend operator fun invoke(input: Favorite) {
            (repository as FirebaseFavoriteRepositoryImpl).update(input)
            // The refresh runs only after the update call has returned.
            preLoadFavoritesList()
        }
    }

    class Store(
        private val repository: FirebaseFavoriteRepository,
        private val preLoadFavoritesList: PreLoadFavoritesList,
    ) {
        /**
         * Adds a favorite or overwrites one at exactly the same coordinate, because matching uses
         * plain equality on the coordinate.
         */
        suspend operator fun invoke(input: Favorite) {
            with(repository as FirebaseFavoriteRepositoryImpl) {
                // load returns the remote list, and the first favorite whose coordinate equals the
                // input's counts as a duplicate.
                val existing = load().firstOrNull {
                    it.poi.coordinate == input.poi.coordinate
                }
                if (existing == null) {
                    store(input)
                } else {
                    // Reusing the existing id overwrites the stored document instead of adding a
                    // second one. For example, an input with id X matching a stored favorite with
                    // id A is written to document A.
                    val updated = input.copy(id = existing.id)
                    val userId = auth.getUserId()
                    // With no signed-in user, the overwrite is skipped, but the list is still
                    // refreshed.
                    if (userId != null) {
                        // This bridges the Firestore task into a suspending call that resumes once
                        // the task succeeds or fails.
                        suspendCancellableCoroutine<Unit> { cont ->
                            favoritesCollection(userId)
                                .document(updated.id)
                                .set(updated.toFirebase(), SetOptions.OVERWRITE)
                                .addOnSuccessListener { cont.resume(Unit) }
                                .addOnFailureListener {
                                    ViewTree.logE(this, "Failed to update favorite: $it")
                                    // A failure is only logged and then resumes normally, so the
                                    // caller cannot tell that the write failed.
                                    cont.resume(Unit)
                                }
                        }
                    }
                }
            }
            // The refresh runs on every path, including a skipped or failed write.
            preLoadFavoritesList()
        }
    }

    class Remove(
        private val repository: FirebaseFavoriteRepository,
        private val preLoadFavoritesList: PreLoadFavoritesList,
    ) {
        /**
         * The header's id value is used as the key of the favorite to remove.
         */
        suspend operator fun invoke(input: Poi.Header) {
            (repository as FirebaseFavoriteRepositoryImpl).remove(input.id.value)
            // Reloading after the removal drops the removed favorite from the list served by
            // ObserveFavorites.
            preLoadFavoritesList()
        }
    }
}
