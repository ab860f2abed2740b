/*
 * Turns one completed point-of-interest detail result into the next overview screen state, acting
 * as a function from State to State. It formats the detail header as a highlighted point and picks
 * a toolbar title from the result's target. Only the first completed result (index 0) recenters
 * the map on the point and sets the detail sheet flag.
 */
package trucker.feature.poi.presentation

import com.truckersreport.hammer.R
import trucker.common.maps.presentation.MapOutlookState
import trucker.common.place.detail.model.PoiDetailStatus
import trucker.common.place.model.Poi

internal class PoiDetailReducer(
    private val model: PoiOverviewViewModel,
    private val poi: PoiDetailStatus.Done,
    private val index: Int,
) : (PoiOverviewViewModel.State) -> PoiOverviewViewModel.State {

    override fun invoke(state: PoiOverviewViewModel.State): PoiOverviewViewModel.State {
        val response = poi.response
        // The index counts completed results only, so this is true just once per collection.
        val isFirstItem = index == 0
        val poiState = model.poiFormat.format(response.detail.header, highlighted = true)
        val toolbarTitle = when (response.target) {
            Poi.Target.OVERVIEW_FAVORITE -> model.stringFormat.getString(R.string.poi_overview_favorites_title)
            Poi.Target.OVERVIEW_SEARCH -> model.stringFormat.getString(R.string.poi_overview_search_title)
            // For the cheapest-fuel target the place's own name is the title, but an empty name
            // falls back to the generic cheapest-fuel screen title.
            Poi.Target.CHEAPEST_FUEL -> response.detail.header.name
                    .takeIf { it.isNotEmpty() } ?:
                    model.stringFormat.getString(R.string.cheapest_fuel_screen_title)
            else -> null
        }
        return state.copy(
            // the first detail centers the map on the point of interest
            mapOutlookState = if (isFirstItem) {
                // The view is rebuilt around the formatted point's coordinate with 18.0 in the
                // third position.
                MapOutlookState(
                    0.0,
                    0.0,
                    18.0,
                    poiState.coordinate,
                    null
                )
            } else {
                // Later results keep the current view, including any zoom applied through zoomBy.
                state.mapOutlookState
            },
            setPoiDetailSheetState = isFirstItem,
            poiState = poiState,
            toolbarTitle = toolbarTitle,
        )
    }
}
