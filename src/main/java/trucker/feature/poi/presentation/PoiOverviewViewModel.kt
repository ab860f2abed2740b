/*
 * Holds the state of a map screen that shows point-of-interest details. On creation it collects
 * the detail status stream, drops every status that is not Done, and hands each remaining one with
 * its position to PoiDetailReducer through reduce. The reducer reads poiFormat and stringFormat
 * from this instance, so those stay public. zoomBy is a pure state transform that returns a new
 * State instead of reducing.
 */
package trucker.feature.poi.presentation

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.collectIndexed
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.launch
import trucker.common.maps.model.MapScheme
import trucker.common.maps.model.MapType
import trucker.common.maps.presentation.MapOutlookState
import trucker.common.maps.presentation.MapSchemeState
import trucker.common.place.detail.domain.PoiDetailUseCase
import trucker.common.place.detail.model.PoiDetailStatus
import trucker.library.mvvm.presentation.ReducingViewModel
import trucker.library.mvvm.presentation.ViewModelState
import trucker.library.text.system.ResourceStringFormat

class PoiOverviewViewModel(
    private val observePoiDetail: PoiDetailUseCase.Observe,
    val closeOverview: PoiDetailUseCase.CloseOverview,
    val poiFormat: PoiFormat,
    val stringFormat: ResourceStringFormat,
) : ReducingViewModel<PoiOverviewViewModel.State>(
    PoiOverviewViewModel.State(
        mapSchemeOriginal = MapScheme(),
        mapOutlookState = null,
        setPoiDetailSheetState = false,
        poiState = null,
        toolbarTitle = null
    )
) {

    init {
        // Collection lasts until viewModelScope is cancelled, which happens when the view model is
        // cleared.
        viewModelScope.launch {
            observePoiDetail()
                .filterIsInstance<PoiDetailStatus.Done>()
                .collectIndexed { index, poi ->
                    reduce(PoiDetailReducer(this@PoiOverviewViewModel, poi, index))
                }
        }
    }

    data class State(
        val mapSchemeOriginal: MapScheme,
        val mapOutlookState: MapOutlookState?,
        val setPoiDetailSheetState: Boolean,
        val poiState: PoiState?,
        val toolbarTitle: String?,
    ) : ViewModelState {
        /**
         * These are body properties, so copy runs them again and they always follow the current
         * mapSchemeOriginal.
         */
        val mapScheme: MapSchemeState = MapSchemeState.state(mapSchemeOriginal)
        val mapSchemeIcon: Int = MapType.icon(mapSchemeOriginal.mapType)
    }

    /**
     * A null mapOutlookState stays null; otherwise only the zoom level moves, so a level of 18
     * with delta -2 becomes 16.
     */
    fun zoomBy(state: State, zoomDelta: Int): State =
        state.copy(mapOutlookState = state.mapOutlookState?.copy(zoomLevel = state.mapOutlookState.zoomLevel + zoomDelta))
}
