/*
 * Keeps one shared saved-route filter in the repository implementation's mutable state and exposes
 * it through four use cases. Observe hands out a read-only view of it, UpdateQuery and
 * UpdateSortType each replace it with a copy changing one field, and Reset replaces it with the
 * default.
 */
package trucker.feature.route.plan.domain

import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

import trucker.feature.route.plan.data.SavedRouteFilterRepositoryImpl
import trucker.feature.route.plan.model.SavedRouteFilter
import trucker.feature.route.plan.model.SavedRouteSortType
import trucker.library.architecture.domain.UseCase

object SavedRouteFilterUseCase {

    class Observe(
        private val repository: SavedRouteFilterRepository,
    ) : UseCase<Unit, StateFlow<SavedRouteFilter>> {
        /**
         * Collectors of this read-only view see every replacement made by the other three use
         * cases.
         */
        override fun invoke(param: Unit): StateFlow<SavedRouteFilter> =
            (repository as SavedRouteFilterRepositoryImpl).values.asStateFlow()
    }

    class UpdateQuery(
        private val repository: SavedRouteFilterRepository,
    ) : UseCase<String, Unit> {
        override fun invoke(param: String) {
            val repository = repository as SavedRouteFilterRepositoryImpl
            // This copies the current filter, so the sort type is kept: NAME_ASCENDING with query
            // null, given "oak", becomes NAME_ASCENDING with "oak".
            repository.values.value = repository.values.value.copy(query = param)
        }
    }

    class UpdateSortType(
        private val repository: SavedRouteFilterRepository,
    ) : UseCase<SavedRouteSortType, Unit> {
        override fun invoke(param: SavedRouteSortType) {
            val repository = repository as SavedRouteFilterRepositoryImpl
            repository.values.value = repository.values.value.copy(sortType = param)
        }
    }

    class Reset(
        private val repository: SavedRouteFilterRepository,
    ) : UseCase<Unit, Unit> {
        /**
         * Discards both the query and the sort type at once.
         */
        override fun invoke(param: Unit) {
            (repository as SavedRouteFilterRepositoryImpl).values.value = SavedRouteFilter.DEFAULT
        }
    }
}
