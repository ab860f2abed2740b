/*
 * Holds a sequence of queries, where any entry may be null.
 */
package trucker.common.search.model

import trucker.common.place.model.Query

data class SearchQueryEvolution(
    val values: List<Query?>,
)
