/*
 * Use cases that read, watch and change the stored set of features a route should avoid, each
 * treating a missing stored set as FERRY plus DIRT_ROAD.
 */
package trucker.feature.route.settings.domain

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import trucker.common.route.model.Routing.Avoid
import trucker.library.architecture.domain.UseCase

abstract class AvoidUseCase {

    class Load(private val repository: AvoidRepository) {
        /**
         * The signal argument is ignored.
         */
        suspend operator fun invoke(signal: Any?): Set<Avoid> = loadOrDefault(repository)
    }

    class Observe(private val repository: AvoidRepository) : UseCase<Unit, Flow<Set<Avoid>>> {
        override fun invoke(unit: Unit): Flow<Set<Avoid>> =
            repository.observe().map { it ?: setOf(Avoid.FERRY, Avoid.DIRT_ROAD) }
    }

    class Enable(private val repository: AvoidRepository) {
        suspend operator fun invoke(name: Avoid) {
            // Read-modify-write: the first call stores the default plus name, and adding a value
            // already present stores an unchanged set.
            repository.store(loadOrDefault(repository) + name)
        }
    }

    class Disable(private val repository: AvoidRepository) {
        suspend operator fun invoke(name: Avoid) {
            repository.store(loadOrDefault(repository) - name)
        }
    }

    companion object {
        suspend fun loadOrDefault(repository: AvoidRepository): Set<Avoid> =
            repository.load() ?: setOf(Avoid.FERRY, Avoid.DIRT_ROAD)
    }
}
