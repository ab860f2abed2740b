/*
 * Wraps one search result as the guidance search selection.
 */
package trucker.feature.guidance.search.model

import trucker.common.place.model.SearchResult

data class GuidanceSearchSelection(
    val searchResult: SearchResult
)
