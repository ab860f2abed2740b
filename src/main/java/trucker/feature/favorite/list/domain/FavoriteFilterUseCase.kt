/*
 * Reads and changes the single favorite-list filter held in the repository's mutable state flow.
 * Observe hands out a read-only view of that flow. Reset, UpdateQuery and UpdateSortType each
 * replace its value with a whole new FavoriteFilter, so collectors get the new value whenever it
 * differs from the old one.
 */
package trucker.feature.favorite.list.domain

import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import trucker.feature.favorite.list.data.FavoriteFilterRepositoryImpl
import trucker.feature.favorite.list.model.FavoriteFilter
import trucker.feature.favorite.list.model.FavoriteSortType
import trucker.library.architecture.domain.UseCase

object FavoriteFilterUseCase {

    class Observe(private val repository: FavoriteFilterRepository) : UseCase<Unit, StateFlow<FavoriteFilter>> {
        /**
         * Every use case here casts the repository to FavoriteFilterRepositoryImpl, so any other
         * FavoriteFilterRepository passed in throws a ClassCastException on the first call.
         */
        override fun invoke(input: Unit) = (repository as FavoriteFilterRepositoryImpl).values.asStateFlow()
    }

    class Reset(private val repository: FavoriteFilterRepository) : UseCase<Unit, Unit> {
        override fun invoke(input: Unit) {
            (repository as FavoriteFilterRepositoryImpl).values.value = FavoriteFilter.DEFAULT
        }
    }

    class UpdateQuery(private val repository: FavoriteFilterRepository) : UseCase<String, Unit> {
        override fun invoke(input: String) {
            val values = (repository as FavoriteFilterRepositoryImpl).values
            // copy changes only the query and keeps the current sortType, so a NAME_ASCENDING
            // filter stays NAME_ASCENDING with the new text.
            values.value = values.value.copy(query = input)
        }
    }

    class UpdateSortType(private val repository: FavoriteFilterRepository) : UseCase<FavoriteSortType, Unit> {
        override fun invoke(input: FavoriteSortType) {
            val values = (repository as FavoriteFilterRepositoryImpl).values
            values.value = values.value.copy(sortType = input)
        }
    }
}
