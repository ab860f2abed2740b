/*
 * Use cases that read and change which route warnings are enabled and whether warnings are shown;
 * each is built on one repository, and Enable and Disable rewrite the whole stored set rather than
 * a single entry.
 */
package trucker.feature.route.warnings.domain

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import trucker.feature.route.warnings.domain.RouteWarningsRepository.Companion.orDefault
import trucker.feature.route.warnings.model.RouteWarning
import trucker.library.architecture.domain.UseCase

abstract class RouteWarningsUseCase {
    class Observe(private val repository: RouteWarningsRepository) : UseCase<Unit, Flow<Set<RouteWarning>>> {
        /**
         * A missing stored value counts as every warning enabled (as in loadOrDefault), so
         * subscribers always get a set and never null.
         */
        override fun invoke(input: Unit) = repository.observe().map { it.orDefault() }
    }

    class ObserveShow(private val repository: ShowRouteWarningsRepository) : UseCase<Unit, Flow<Boolean>> {
        /**
         * A missing stored flag counts as true, so warnings are shown until the user turns them
         * off.
         */
        override fun invoke(input: Unit) = repository.observe().map { it ?: true }
    }

    class Enable(private val repository: RouteWarningsRepository) {
        suspend fun invoke(input: RouteWarning) {
            // Starting from the default keeps a first toggle relative to all warnings enabled.
            val current = repository.loadOrDefault()
            // Adding a warning already present leaves the set unchanged, but it is still stored.
            val updated = current + input
            repository.store(updated)
        }
    }

    class Disable(private val repository: RouteWarningsRepository) {
        suspend fun invoke(input: RouteWarning) {
            val current = repository.loadOrDefault()
            // Removing an absent warning likewise stores the set unchanged.
            val updated = current - input
            repository.store(updated)
        }
    }

    class StoreShow(private val repository: ShowRouteWarningsRepository) {
        suspend fun invoke(input: Boolean) = repository.store(input)
    }

    companion object
}
