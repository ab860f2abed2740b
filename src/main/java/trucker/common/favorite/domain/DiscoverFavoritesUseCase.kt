/*
 * Exposes an in-memory favorites list held by the local repository as a read-only StateFlow, and
 * fills it from the Firebase repository. ObserveFavorites only reads the list, while
 * PreLoadFavoritesList replaces it as a whole, so collectors see the result of the latest load.
 * Both cast their repositories to the concrete implementations, so any other implementation fails
 * with a ClassCastException.
 */
package trucker.common.favorite.domain

import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

import trucker.common.favorite.data.DiscoverFavoritesRepositoryImpl
import trucker.common.favorite.data.FirebaseFavoriteRepositoryImpl
import trucker.common.favorite.model.Favorite
import trucker.library.architecture.domain.UseCase

class DiscoverFavoritesUseCase {

    class ObserveFavorites(
        private val repository: DiscoverFavoritesRepository
    ) : UseCase<Unit, StateFlow<List<Favorite>>> {

        override operator fun invoke(input: Unit): StateFlow<List<Favorite>> {
            val impl = (repository as DiscoverFavoritesRepositoryImpl)
            // asStateFlow hands out a read-only view, so only PreLoadFavoritesList can change the
            // list.
            return impl.values.asStateFlow()
        }
    }

    class PreLoadFavoritesList(
        private val localRepository: DiscoverFavoritesRepository,
        private val favoriteRepository: FirebaseFavoriteRepository,
    ) {

        suspend operator fun invoke() {
            // The loaded list replaces the stored value outright rather than being merged with it.
            val remoteFavorites = (favoriteRepository as FirebaseFavoriteRepositoryImpl).load()

            (localRepository as DiscoverFavoritesRepositoryImpl).values.value = remoteFavorites
        }
    }
}
