package trucker.feature.debug.domain

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import trucker.library.architecture.domain.UseCase

sealed class UsageStatsUseCase {
    class Observe(private val repository: UsageStatsRepository) : UseCase<Unit, Flow<Map<String, Int>>> {
        override operator fun invoke(param: Unit): Flow<Map<String, Int>> {
            // Each emission is re-sorted by key in natural string order, so consumers see entries
            // in a stable order.
            return repository.observe().map { stats -> stats.toSortedMap() }
        }
    }

    class Store(private val repository: UsageStatsRepository)

    companion object
}
