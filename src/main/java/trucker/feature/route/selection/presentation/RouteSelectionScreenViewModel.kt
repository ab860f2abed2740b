package trucker.feature.route.selection.presentation

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.launch
import trucker.common.route.domain.SelectedRouteTagUseCase
import trucker.common.route.model.Route
import trucker.feature.route.calculation.domain.RouteCalculationUseCase
import trucker.feature.route.calculation.model.RouteCalculationProgress
import trucker.feature.route.selection.domain.GoBackUseCase
import trucker.feature.route.selection.domain.RouteSummaryUseCase
import trucker.feature.route.selection.domain.SelectedRouteUseCase
import trucker.library.mvvm.presentation.ReducingViewModel
import trucker.library.mvvm.presentation.ViewModelState

/**
 * The route selection screen: the calculated routes, the selected one (stored as the itinerary route
 * while this collects SelectedRouteUseCase.Observe), switching routes, edit and start of guidance.
 * Written for the screen (RouteSelectionViewModel.kt of the first commit binds a route tag scheme,
 * isItinerary/sharedLinkRouteId/result, that the route model doesn't have, and stays out).
 */
class RouteSelectionViewModel(
    private val clear: GoBackUseCase.Clear,
    openRouteSummary: RouteSummaryUseCase.Open,
    val closeResumeGuidance: SelectedRouteUseCase.Close,
    private val switchSelectedRouteTo: SelectedRouteTagUseCase.SwitchTo,
    private val startSelectedRoute: SelectedRouteUseCase.Start,
    private val editSelectedRoute: SelectedRouteUseCase.Edit,
    observeRouteCalculation: RouteCalculationUseCase.Observe,
    observeSelectedRoute: SelectedRouteUseCase.Observe,
) : ReducingViewModel<RouteSelectionViewModel.State>(State()) {

    init {
        openRouteSummary(Unit)
        combine(observeRouteCalculation(Unit), observeSelectedRoute(Unit).onStart { emit(null) }) { calculation, selected ->
            State((calculation as? RouteCalculationProgress.Done)?.routes.orEmpty(), selected?.tag)
        }.onEach { reduce(it) }.launchIn(viewModelScope)
    }

    fun select(tag: Route.Tag) = switchSelectedRouteTo(tag)

    fun start() {
        viewModelScope.launch { startSelectedRoute() }
    }

    fun edit() {
        editSelectedRoute(Unit)
    }

    override fun onCleared() {
        clear(Unit)
    }

    data class State(val routes: List<Route> = emptyList(), val selected: Route.Tag? = null) : ViewModelState
}
