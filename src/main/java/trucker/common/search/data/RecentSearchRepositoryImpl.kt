/*
 * Serves the recent search repository by forwarding load and store to the depot's StorageDepot.
 */
package trucker.common.search.data

import trucker.common.place.model.SearchResult
import trucker.common.search.domain.RecentSearchRepository

internal class RecentSearchRepositoryImpl(
    private val depot: RecentSearchDepot,
) : RecentSearchRepository {

    /**
     * When nothing is stored, this returns an empty list instead of null.
     */
    override suspend fun load(): List<SearchResult> =
        depot.delegate.load().orEmpty()

    override suspend fun store(results: List<SearchResult>) =
        depot.delegate.store(results)
}
