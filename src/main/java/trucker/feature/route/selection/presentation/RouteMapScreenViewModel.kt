package trucker.feature.route.selection.presentation

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart
import trucker.common.route.domain.SelectedRouteTagUseCase
import trucker.common.route.model.Route
import trucker.feature.route.calculation.domain.RouteCalculationUseCase
import trucker.feature.route.calculation.model.RouteCalculationProgress
import trucker.feature.route.selection.domain.SelectionModeUseCase
import trucker.library.mvvm.presentation.ReducingViewModel
import trucker.library.mvvm.presentation.ViewModelState

/**
 * The route map of the selection screen: the calculated routes' paths, the selected route and
 * whether the map is in selection mode; drawn by system/RouteMapScreen.kt. Written for routeSettingsModule (RouteMapViewModel.kt of the
 * first commit binds a route tag/upcoming POI scheme the models don't have and stays out).
 */
class RouteMapViewModel(
    observeRouteCalculation: RouteCalculationUseCase.Observe,
    observeSelectedRoute: SelectedRouteTagUseCase.Observe,
    observeSelectionMode: SelectionModeUseCase.Observe,
) : ReducingViewModel<RouteMapViewModel.State>(State()) {

    init {
        @Suppress("UNCHECKED_CAST")
        combine(
            observeRouteCalculation(Unit),
            (observeSelectedRoute(Unit) as Flow<Route.Tag?>).onStart { emit(null) },
            (observeSelectionMode(Unit) as Flow<Boolean?>).onStart { emit(false) },
        ) { calculation, selected, selectionMode ->
            val routes = (calculation as? RouteCalculationProgress.Done)?.routes.orEmpty()
            State(routes.map { RouteState(it.tag, it.path, it.tag == selected, it.raw, it.originalWaypoints.map { w -> w.coordinate }) }, selectionMode == true)
        }.onEach { reduce(it) }.launchIn(viewModelScope)
    }

    data class RouteState(val tag: Route.Tag, val path: List<trucker.common.maps.model.Coordinate>, val selected: Boolean, val raw: Route.Raw, val waypoints: List<trucker.common.maps.model.Coordinate>)

    data class State(val routes: List<RouteState> = emptyList(), val inSelectionMode: Boolean = false) : ViewModelState
}
