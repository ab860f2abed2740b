/*
 * Builds the route selection screen state from three observed flows: the selected route tag, the
 * route calculation progress and the selection mode. Each time any of them emits, the state is
 * rebuilt from the latest values of all three. The map and itinerary selection flags are carried
 * over from the previous state. Collection runs in the view model's scope, and clearing the view
 * model also calls the go-back clear use case.
 */
package trucker.feature.route.selection.presentation

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.launchIn
import trucker.common.android.model.DeepLinkHost
import trucker.common.itinerary.domain.PrintItineraryUseCase.Print
import trucker.common.route.domain.SelectedRouteTagUseCase
import trucker.common.waypoint.model.WaypointOrigin
import trucker.feature.route.calculation.domain.RouteCalculationUseCase
import trucker.feature.route.calculation.model.RouteCalculationProgress
import trucker.feature.route.selection.domain.GoBackUseCase.Clear
import trucker.feature.route.selection.domain.RouteSummaryUseCase.Open
import trucker.feature.route.selection.domain.SelectedRouteUseCase.Close
import trucker.feature.route.selection.domain.SelectionModeUseCase
import trucker.library.mvvm.presentation.ReducingViewModel
import trucker.library.mvvm.presentation.ViewModelState

class RouteSelectionViewModel(
    private val nameFormat: RouteNameFormat,
    private val clear: Clear,
    val openRouteSummary: Open,
    private val deepLinkHost: DeepLinkHost,
    val printItinerary: Print,
    private val closeResumeGuidance: Close,
    observeSelectedRouteTag: SelectedRouteTagUseCase.Observe,
    observeRouteCalculation: RouteCalculationUseCase.Observe,
    observeSelectionMode: SelectionModeUseCase.Observe
) : ReducingViewModel<RouteSelectionViewModel.State>(State()) {

    init {
        // combine emits nothing until each of the three flows has emitted at least once; after
        // that, a change in any one flow rebuilds the state.
        combine(
            observeSelectedRouteTag(Unit),
            observeRouteCalculation(Unit),
            observeSelectionMode(Unit) as kotlinx.coroutines.flow.Flow<Boolean>
        ) { tag, routeCalculation, intermediateRoutes ->
            updateState {
                State(
                    routeName = tag?.takeIf { routeCalculation is RouteCalculationProgress.Done }?.let(nameFormat::format),
                    mapSelected = it.mapSelected,
                    itinerarySelected = it.itinerarySelected,
                    itineraryEnabled = tag == null || (routeCalculation as? RouteCalculationProgress.Done)?.routes?.isNotEmpty() ?: false,
                    inSelectionMode = intermediateRoutes == true,
                    sharedRouteLink = (routeCalculation as? RouteCalculationProgress.Done)?.routes?.firstOrNull { route -> route.tag == tag }
                        // a link's route is read from its first current-location on: my location further on goes as the fix's coordinates
                        ?.originalWaypoints?.withIndex()?.joinToString("/", "https://${deepLinkHost.host}/route/") { (index, waypoint) ->
                            if (index == 0 && waypoint.origin == WaypointOrigin.CURRENT_LOCATION) "current-location" else waypoint.originalCoordinate.toString()
                        }
                )
            }
        }.launchIn(viewModelScope)
    }

    /**
     * Runs clear when the view model is discarded, as the screen goes away.
     */
    override fun onCleared() {
        clear(Unit)
    }

    /**
     * The defaults apply until the flows first emit: map selected, itinerary not selected and
     * disabled, no name and no link.
     */
    data class State(
        val routeName: String? = null,
        val mapSelected: Boolean = true,
        val itinerarySelected: Boolean = false,
        val itineraryEnabled: Boolean = false,
        val inSelectionMode: Boolean = false,
        val sharedRouteLink: String? = null
    ) : ViewModelState
}
