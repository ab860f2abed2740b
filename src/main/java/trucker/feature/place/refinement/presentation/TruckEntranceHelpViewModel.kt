package trucker.feature.place.refinement.presentation

import androidx.lifecycle.viewModelScope

import kotlinx.coroutines.flow.dropWhile
import kotlinx.coroutines.flow.launchIn

import trucker.common.analytic.domain.AnalyticUseCase.LogEvent
import trucker.common.place.refinement.domain.PlaceUseCase.RefineWithCoordinate
import trucker.common.truck.entrance.domain.TruckEntranceDontAskUseCase
import trucker.common.truck.entrance.domain.TruckEntranceDontAskUseCase.Observe
import trucker.common.truck.entrance.domain.TruckEntranceUseCase
import trucker.common.truck.entrance.domain.TruckEntranceUseCase.Request
import trucker.common.waypoint.domain.InitialWaypointsUseCase.Load
import trucker.library.mvvm.presentation.ReducingViewModel
import trucker.library.mvvm.presentation.ViewModelState

internal class TruckEntranceHelpViewModel(
    private val loadWaypoints: Load,
    private val storeDontAsk: TruckEntranceDontAskUseCase.Store,
    private val requestTruckEntrance: Request,
    private val storeTruckEntrance: TruckEntranceUseCase.Store,
    private val openPlaceRefinementWithCoordinate: RefineWithCoordinate,
    private val logAnalyticEvent: LogEvent,
    observe: Observe
) : ReducingViewModel<State>(State()) {

    init {
        // dropWhile calls its predicate only until it first returns false, so the waypoint and
        // request steps run at most once. Later emissions pass through unexamined.
        observe(Unit)
            .dropWhile { result ->
                val lastPointDontAsk = result.getOrDefault(false)
                if (lastPointDontAsk) {
                    reduce { copy(showFragment = false) }
                } else {
                    loadWaypoints(Unit).onSuccess { waypoints ->
                        val lastWaypoint = waypoints.lastOrNull() ?: return@onSuccess
                        // An unnamed last waypoint opens coordinate refinement instead, leaving
                        // the fragment hidden.
                        val lastPointName = lastWaypoint.name.ifEmpty {
                            openPlaceRefinementWithCoordinate(lastWaypoint.coordinate)
                            return@onSuccess
                        }
                        reduce { copy(lastPointName = lastPointName) }

                        // A failed request stores nothing and still shows the fragment. Only an
                        // explicit false hides it.
                        val allow = requestTruckEntrance(Unit).getOrNull()
                        if (allow != null) {
                            storeTruckEntrance(TruckEntranceUseCase.Store.Params(allow))
                            if (!allow) {
                                reduce { copy(showFragment = false) }
                                return@onSuccess
                            }
                        }

                        reduce { copy(showFragment = true) }
                    }
                }
                // Returning true keeps dropping, so every "don't ask" emission hides the fragment
                // again.
                lastPointDontAsk
            }
            .launchIn(viewModelScope)
    }

    data class State(
        val lastPointName: String = "",
        val showFragment: Boolean = false
    ) : ViewModelState
}
