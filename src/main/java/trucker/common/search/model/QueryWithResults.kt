package trucker.common.search.model

import trucker.common.place.model.Query
import trucker.common.place.model.SearchPrediction
import trucker.common.place.model.SearchResult

data class QueryWithResults(
    val query: Query,
    val searchResults: List<SearchResult>,
    val prediction: List<SearchPrediction>,
) {

    /**
     * Empty companion so extension members can be declared on it.
     */
    companion object
}
