/*
 * Keeps the applied job ids in the depot, rewriting the whole list on every store or remove and
 * mapping an absent stored value to an empty list.
 */
package trucker.common.job.offer.data

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

import trucker.common.job.offer.domain.AppliedJobListRepository

class AppliedJobListRepositoryImpl(private val depot: AppliedJobsDepot) : AppliedJobListRepository {
    override suspend fun store(id: String) {
        val lastList: List<String> = load()
        // Appending does not check for an existing id; the stored set keeps each id once.
        val newSet = lastList + id
        depot.delegate.store(newSet)
    }

    override suspend fun load(): List<String> {
        return depot.delegate.load() ?: emptyList()
    }

    override suspend fun remove(id: String) {
        val lastList: List<String> = load()
        // An id that is not in the list still causes the unchanged list to be written back.
        val newSet = lastList - id
        depot.delegate.store(newSet)
    }

    override fun observe(): Flow<List<String>> = depot.delegate.observe().map { it ?: emptyList() }
}
