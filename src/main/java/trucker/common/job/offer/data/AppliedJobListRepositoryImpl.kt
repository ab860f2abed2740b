package trucker.common.job.offer.data

import androidx.lifecycle.BlockRunner

import trucker.common.job.offer.domain.AppliedJobListRepository

class AppliedJobListRepositoryImpl(private val depot: AppliedJobsDepot) : AppliedJobListRepository {
    override suspend fun store(id: String) {
        val lastList: List<String> = load()
        // Appending does not check for an existing id, so a repeated store adds the same id again.
        val newSet = lastList + id
        (depot.delegate.namesAndValues as BlockRunner).store(newSet)
    }

    override suspend fun load(): List<String> {
        // Nothing stored yet yields an empty list.
        return (depot.delegate.namesAndValues as BlockRunner).load() as List<String>? ?: emptyList()
    }

    override suspend fun remove(id: String) {
        val lastList: List<String> = load()
        // List minus drops only the first occurrence of id.
        val newSet = lastList - id
        (depot.delegate.namesAndValues as BlockRunner).store(newSet)
    }
}
