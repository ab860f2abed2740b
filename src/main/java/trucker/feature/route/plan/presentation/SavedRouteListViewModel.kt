/*
 * Drives a saved-route list screen by combining the stored route plans with the current filter
 * into one state: the query, the sort type, and display rows. Plans are kept when their name
 * contains the query, ordered by the chosen sort, and turned into rows. Each row has a formatted
 * name, creation time and distance, plus the plan itself, which the delete and select actions pass
 * back to the use cases. The filter is reset when the view model is cleared.
 */
package trucker.feature.route.plan.presentation

import androidx.lifecycle.viewModelScope

import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.launch

import trucker.common.android.domain.KeyboardUseCase
import trucker.common.datetime.presentation.DateTimeFormat
import trucker.common.unit.presentation.DistanceFormat
import trucker.common.waypoint.model.Waypoint
import trucker.feature.route.plan.domain.RoutePlanUseCase
import trucker.feature.route.plan.domain.SavedRouteFilterUseCase
import trucker.feature.route.plan.model.RoutePlan
import trucker.feature.route.plan.model.SavedRouteSortType
import trucker.library.mvvm.presentation.StreamingViewModel
import trucker.library.mvvm.presentation.ViewModelState
import trucker.library.text.system.ResourceStringFormat

internal class SavedRouteListViewModel(
    val observeRoutePlan: RoutePlanUseCase.Observe,
    val removeRoutePlan: RoutePlanUseCase.Remove,
    val selectRoutePlan: RoutePlanUseCase.Select,
    val observeFilter: SavedRouteFilterUseCase.Observe,
    val updateFilterQuery: SavedRouteFilterUseCase.UpdateQuery,
    val updateFilterSortType: SavedRouteFilterUseCase.UpdateSortType,
    val resetFilter: SavedRouteFilterUseCase.Reset,
    val hideKeyboard: KeyboardUseCase.Hide,
    val stringFormat: ResourceStringFormat,
    val dateTimeFormat: DateTimeFormat,
    val distanceFormat: DistanceFormat,
) : StreamingViewModel<SavedRouteListViewModel.State>() {

    /**
     * Replay of 1 lets a collector that subscribes late still get the latest event; the extra slot
     * with DROP_OLDEST keeps emits from suspending and discards older undelivered events.
     */
    val events = MutableSharedFlow<Event>(
        replay = 1,
        extraBufferCapacity = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )

    /**
     * A fresh State is built whenever either flow emits; a null query becomes "", and every name
     * contains "", so an empty query keeps all plans.
     */
    override fun createStates() = combine(observeRoutePlan(), observeFilter()) { plans, filter ->
        State(filter.query.orEmpty(), filter.sortType, filterRoutePlans(plans, filter.query.orEmpty(), filter.sortType))
    }

    public override fun onCleared() {
        // Runs once as the view model is destroyed, so the filter's query and sort are cleared on
        // leaving the screen.
        resetFilter()
    }

    // region UI Actions
    fun onDeleteRoute(plan: RoutePlan) {
        // Nothing is changed locally; the list refreshes when observeRoutePlan emits the updated
        // plans.
        viewModelScope.launch {
            removeRoutePlan(plan)
        }
    }

    fun onSelectRoute(plan: RoutePlan) {
        viewModelScope.launch {
            selectRoutePlan(plan)
        }
    }
    // endregion UI Actions

    // region Helpers
    private fun filterRoutePlans(plans: List<RoutePlan>, query: String, sortType: SavedRouteSortType) = plans
        .asSequence()
        .filter { plan -> plan.name.value.orEmpty().contains(query) }
        .let { seq ->
            when (sortType) {
                // Matching and ordering are case-sensitive; a null name counts as "", so such
                // plans sort first ascending and last descending.
                SavedRouteSortType.NAME_ASCENDING -> seq.sortedBy { it.name.value.orEmpty() }
                SavedRouteSortType.NAME_DESCENDING -> seq.sortedByDescending { it.name.value.orEmpty() }
                // Newest first, by the natural ordering of created; equal values keep their input
                // order because sorting is stable.
                SavedRouteSortType.CREATED_DESCENDING -> seq.sortedByDescending(RoutePlan::created)
                SavedRouteSortType.CREATED_ASCENDING -> seq.sortedBy(RoutePlan::created)
            }
        }
        .map { plan -> plan.toRow() }
        .toCollection(ArrayList())

    /**
     * The plan itself is kept for delete and select.
     */
    private fun RoutePlan.toRow() = State.Row(
            name.value.orEmpty(), DateTimeFormat.DATE_TIME_FORMAT.format(created),
            distanceFormat.format(distance).all,
            waypoints, this
        )
    // endregion Helpers

    data class State(
        val query: String, val sortType: SavedRouteSortType, val rows: ArrayList<Row>,
    ) : ViewModelState {
        // Equality includes raw, so two rows with the same text but different plans differ.
        data class Row(
            val name: String,
            val created: String,
            val distance: String,
            val waypoints: List<Waypoint>,
            val raw: RoutePlan
        )
    }

    sealed interface Event {
        /**
         * Defaults to position 0, the top of the list.
         */
        data class ScrollTo(val position: Int = 0) : Event
    }
}
