/*
 * Reads recent searches through the depot and keeps a query in a state flow.
 */
package trucker.feature.guidance.search.data

import kotlinx.coroutines.flow.MutableStateFlow
import trucker.common.place.model.Query
import trucker.feature.guidance.search.domain.RecentGuidanceSearchRepository

internal class RecentGuidanceSearchRepositoryImpl(
    val depot: RecentGuidanceSearchDepot
) : RecentGuidanceSearchRepository {

    /**
     * Starts as the empty query.
     */
    val values = MutableStateFlow<Query>(Query.Empty)

    /**
     * Returns an empty list when the depot has nothing, so callers never see null.
     */
    suspend fun load() = depot.load() ?: emptyList()

    private companion object
}
