/*
 * Records one past search. The type allows only defined queries, never the empty query.
 */
package trucker.feature.guidance.search.model

import trucker.common.place.model.Query

data class RecentGuidanceSearch(
    val query: Query.Defined
)
