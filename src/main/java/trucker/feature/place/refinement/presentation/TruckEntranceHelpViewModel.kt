/*
 * Decides whether to ask the driver about the truck entrance of the last waypoint, and reacts to
 * their answer. The stored "don't ask" flag drives the first decision. That decision reads the
 * loaded waypoints and the known truck entrances for the destination's address. Either answer
 * hides the prompt. Offering an entrance logs an analytic event and opens place refinement on the
 * last waypoint, while declining stores the flag so later flows stay hidden.
 */
package trucker.feature.place.refinement.presentation

import androidx.lifecycle.viewModelScope

import kotlinx.coroutines.flow.dropWhile
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.launch

import trucker.common.analytic.domain.AnalyticUseCase.LogEvent
import trucker.common.place.refinement.domain.PlaceUseCase.RefineWithCoordinate
import trucker.common.place.refinement.model.RefinementSource
import trucker.common.truck.entrance.domain.TruckEntranceDontAskUseCase
import trucker.common.truck.entrance.domain.TruckEntranceDontAskUseCase.Observe
import trucker.common.truck.entrance.domain.TruckEntranceUseCase
import trucker.common.truck.entrance.domain.TruckEntranceUseCase.Request
import trucker.common.truck.entrance.model.TruckEntranceEvent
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
) : ReducingViewModel<TruckEntranceHelpViewModel.State>(State()) {

    init {
        // While the flag stays true, dropWhile keeps running the predicate and each value hides
        // the prompt. The first false value runs the else branch once, and then the predicate
        // returns false, so no later flag value is looked at.
        observe(Unit)
            .dropWhile { lastPointDontAsk ->
                if (lastPointDontAsk) {
                    setState { copy(showFragment = false) }
                } else {
                    // The question is asked only for a destination with a full address whose
                    // truck entrance nobody has shared yet.
                    val lastWaypoint = loadWaypoints(Unit).lastOrNull()
                    val address = lastWaypoint?.description?.address?.takeIf { it.fullAddress() }
                    // A missing or partial address counts as known, so no prompt appears;
                    // otherwise the address is known when at least one entrance comes back for it.
                    val known = address?.let { requestTruckEntrance(listOf(it.toString())).isNotEmpty() } ?: true
                    reduce(if (lastWaypoint == null || known) State() else State(lastWaypoint.name, true))
                }
                lastPointDontAsk
            }
            .launchIn(viewModelScope)
    }

    /** The user offers the destination's truck entrance: refinement opens on its address. */
    suspend fun remove() {
        setState { copy(showFragment = false) }
        val waypoints = loadWaypoints(Unit)
        // The prompt is already hidden, so having no waypoints just ends the call with nothing
        // logged.
        val lastWaypoint = waypoints.lastOrNull() ?: return
        logAnalyticEvent(TruckEntranceEvent.Selected(lastWaypoint.coordinate.toString()))
        // Refinement is opened in its own coroutine, so remove returns without waiting for it.
        viewModelScope.launch {
            openPlaceRefinementWithCoordinate(RefinementSource.AddTruckEntrance(waypoints.lastIndex, lastWaypoint))
        }
    }

    /** The question is not asked again. */
    suspend fun dontAsk() {
        setState { copy(showFragment = false) }
        // This stores true, which a later observe flow drops in its dropWhile, keeping the prompt
        // hidden.
        storeDontAsk(true)
    }

    data class State(
        val lastPointName: String = "",
        val showFragment: Boolean = false
    ) : ViewModelState
}
