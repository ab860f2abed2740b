package trucker.common.search.domain

import trucker.common.place.model.SearchResult

/**
 * The search results the user picked lately, most recent first.
 */
interface RecentSearchRepository {
    suspend fun load(): List<SearchResult>

    suspend fun store(results: List<SearchResult>)
}
