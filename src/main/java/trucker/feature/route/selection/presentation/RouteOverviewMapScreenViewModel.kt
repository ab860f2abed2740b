package trucker.feature.route.selection.presentation

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import trucker.common.place.model.Poi
import trucker.feature.route.selection.domain.ItemOverviewUseCase
import trucker.feature.route.selection.model.ItemOverview
import trucker.library.mvvm.presentation.ReducingViewModel
import trucker.library.mvvm.presentation.ViewModelState

/**
 * The map of the item overview (stepping through restrictions, steep parts and POIs along the
 * selected route): the current item and its POI detail; a tapped POI becomes the current item.
 * Written for routeSettingsModule (RouteOverviewMapViewModel.kt of the first commit binds a
 * geometry row/station status scheme the models don't have and stays out).
 */
class RouteOverviewMapViewModel(
    observeItemOverview: ItemOverviewUseCase.ObserveItemOverview,
    private val selectPoi: ItemOverviewUseCase.SelectPoi,
) : ReducingViewModel<RouteOverviewMapViewModel.State>(State()) {

    init {
        observeItemOverview(Unit).onEach { reduce(State(it?.itemOverview, it?.detail)) }.launchIn(viewModelScope)
    }

    fun onPoiClick(id: Poi.Id) {
        viewModelScope.launch { selectPoi(id) }
    }

    data class State(val item: ItemOverview? = null, val poiDetail: Poi.Detail.Full? = null) : ViewModelState
}
