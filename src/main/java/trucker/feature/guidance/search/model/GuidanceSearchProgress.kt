/*
 * Bundles a search progress value with the list of recent searches.
 */
package trucker.feature.guidance.search.model

import trucker.common.place.model.SearchProgress

data class GuidanceSearchProgress(
    val progress: SearchProgress,
    val recent: List<RecentGuidanceSearch>
)
