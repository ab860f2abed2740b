/*
 * Use cases for the usage-stats setting: Observe turns the repository's stream into a plain on/off
 * flow, and Store writes a new value through the same repository.
 */
package trucker.feature.debug.domain

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import trucker.library.architecture.domain.UseCase

sealed class UsageStatsUseCase {
    class Observe(private val repository: UsageStatsRepository) : UseCase<Unit, Flow<Boolean>> {
        /** Whether usage stats are enabled; nothing stored counts as off. */
        override operator fun invoke(input: Unit): Flow<Boolean> {
            return repository.observe().map { it == true }
        }
    }

    class Store(val repository: UsageStatsRepository) {
        suspend operator fun invoke(enabled: Boolean) = repository.store(enabled)
    }

    companion object
}
