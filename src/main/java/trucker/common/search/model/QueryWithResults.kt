/*
 * Bundles a query with the search results and predictions returned for it, as one immutable value.
 */
package trucker.common.search.model

import trucker.common.place.model.Query
import trucker.common.place.model.SearchPrediction
import trucker.common.place.model.SearchResult

data class QueryWithResults(
    val query: Query,
    val searchResults: List<SearchResult>,
    val prediction: List<SearchPrediction>,
) {

    companion object {
        /** No query and nothing found. */
        val EMPTY = QueryWithResults(Query.Empty, emptyList(), emptyList())
    }
}
