package trucker.common.search.data

import androidx.lifecycle.BlockRunner
import trucker.common.place.model.SearchResult
import trucker.common.search.domain.RecentSearchRepository

internal class RecentSearchRepositoryImpl(
    private val depot: RecentSearchDepot,
) : RecentSearchRepository {

    /**
     * When nothing is stored, this returns an empty list instead of null.
     */
    suspend fun load(): List<SearchResult> =
        ((depot.delegate.namesAndValues as BlockRunner).load() as List<SearchResult>?).orEmpty()
}
