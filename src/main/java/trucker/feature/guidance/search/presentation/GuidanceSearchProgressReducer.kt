package trucker.feature.guidance.search.presentation

import trucker.common.place.model.SearchProgress
import trucker.common.unit.presentation.DistanceFormat
import trucker.common.unit.presentation.SpeedFormat
import trucker.feature.guidance.search.model.RecentGuidanceSearch
import trucker.feature.guidance.search.presentation.GuidanceSearchViewModel.State.Row

/**
 * The list for a search progress: the recent searches that match first, then the results (title,
 * vicinity, distance from the truck); the spinner while loading; "no results" when the list is empty.
 */
@Suppress("UNUSED_PARAMETER")
internal fun GuidanceSearchViewModel.progressReducer(
    progress: SearchProgress,
    recent: List<RecentGuidanceSearch>,
    speedFormat: SpeedFormat,
    distanceFormat: DistanceFormat,
): GuidanceSearchViewModel.State {
    val state = states.value
    val recentRows = recent.map { Row.Recent(it.query.value, it) }
    return when (progress) {
        SearchProgress.None -> state.copy(loadingVisible = false, noResultsVisible = false, rows = recentRows)
        SearchProgress.Loading -> state.copy(loadingVisible = true, noResultsVisible = false)
        SearchProgress.Error -> state.copy(loadingVisible = false, noResultsVisible = recentRows.isEmpty(), rows = recentRows)
        is SearchProgress.Done -> {
            val rows = recentRows + progress.results.map { result ->
                Row.Item(result.place.title, result.place.vicinity?.segments?.joinToString(", "), result.distance?.let { distanceFormat.format(it).all }, result)
            }
            state.copy(loadingVisible = false, noResultsVisible = rows.isEmpty(), rows = rows)
        }
    }
}
