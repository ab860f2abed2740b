/*
 * Presents the user's favourites as a filtered, sorted list and forwards list actions to use
 * cases. At construction it combines five streams into one and reduces each combination into a
 * fresh State: the favourites (each new list also triggers an address request), the selection, the
 * filter, the latest location and the waypoint-definition mode. Taps change the selection, and
 * long presses emit one-off events through a small shared flow. Detail actions run their use cases
 * in coroutines launched in the view model scope, and clearing the view model resets the filter
 * and the selection.
 */
package trucker.feature.favorite.list.presentation

import androidx.lifecycle.viewModelScope
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.mapLatest
import kotlinx.coroutines.launch
import trucker.common.android.domain.KeyboardUseCase
import trucker.common.devtools.domain.DevToolsUseCase
import trucker.common.favorite.domain.FavoriteUseCase
import trucker.common.favorite.model.Favorite
import trucker.common.location.domain.LocationUpdateUseCase
import trucker.common.location.model.LocationUpdate
import trucker.common.route.definition.domain.WaypointDefinitionUseCase
import trucker.common.route.definition.model.WaypointDefinitionMode
import trucker.feature.favorite.list.domain.FavoriteFilterUseCase
import trucker.feature.favorite.list.domain.FavoriteListUseCase
import trucker.feature.favorite.list.domain.SelectedFavoriteUseCase
import trucker.feature.favorite.list.model.FavoriteSortType
import trucker.library.mvvm.presentation.ReducingViewModel
import trucker.library.mvvm.presentation.ViewModelState

/**
 * The initial state has an empty query, name-ascending sort, no items and the add button hidden;
 * it stays until all combined streams have produced a value.
 */
class FavoriteListViewModel(
    val selectFavorite: SelectedFavoriteUseCase.Select,
    val clearSelected: SelectedFavoriteUseCase.Clear,

    val addFavorite: FavoriteListUseCase.Add,
    val navigateToSelected: FavoriteListUseCase.NavigateToSelected,
    val refineSelected: FavoriteListUseCase.RefineSelected,
    val showSelectedDetail: FavoriteListUseCase.ShowSelectedDetail,
    val updateQuery: FavoriteFilterUseCase.UpdateQuery,
    val updateSortType: FavoriteFilterUseCase.UpdateSortType,
    val resetFilter: FavoriteFilterUseCase.Reset,
    val showDeleteConfirm: FavoriteListUseCase.ShowDeleteConfirm,
    val createWaypointFromSelected: FavoriteListUseCase.CreateWaypointFromSelected,
    val close: FavoriteListUseCase.Close,
    val hideKeyboard: KeyboardUseCase.Hide,
    val loadDevTools: DevToolsUseCase.Load,

    observeFavorites: FavoriteUseCase.Observe,
    observeFilter: FavoriteFilterUseCase.Observe,
    observeSelected: SelectedFavoriteUseCase.Observe,
    observeMode: WaypointDefinitionUseCase.ObserveMode,
    observeLocation: LocationUpdateUseCase.Observe,
    requestAddress: FavoriteListUseCase.RequestAddress,
) : ReducingViewModel<FavoriteListViewModel.State>(
    State(
        query = "",
        sortType = FavoriteSortType.NAME_ASCENDING,
        favorites = emptyList(),
        addFavoriteVisible = false,
    ),
) {

    data class State(
        val query: String,
        val sortType: FavoriteSortType,
        val favorites: List<FavoriteItem>,
        val addFavoriteVisible: Boolean,
    ) : ViewModelState {

        /**
         * Both action flags are false for every unselected item; for the selected one, at most one
         * is true, chosen by the current mode.
         */
        data class FavoriteItem(
            val title: String,
            val address: String?,
            val selected: Boolean,
            val favoriteActionsVisible: Boolean,
            val routeDefinitionActionsVisible: Boolean,
            val favoriteModel: Favorite,
        )
    }

    sealed interface Event {
        data class ScrollTo(val position: Int) : Event
        data class ShowAlertFavoriteInfo(val item: State.FavoriteItem) : Event
    }

    /**
     * Raised by onQueryChange before the new query is forwarded.
     */
    val shouldScrollToTop = AtomicBoolean(false)
    /**
     * Holds one buffered slot and replays nothing to a late collector; with DROP_OLDEST an emit
     * never suspends and the oldest pending event is discarded.
     */
    val events = MutableSharedFlow<Event>(
        replay = 0,
        extraBufferCapacity = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST,
    )

    init {
        // mapLatest cancels an unfinished address request when a newer list arrives, and passes
        // each list on unchanged.
        val favorites = observeFavorites()
            .mapLatest { requestAddress(it); it }

        // combine emits nothing until each of the five flows has emitted once, then re-reduces on
        // any change. Favourites with a null name are always filtered out; a null or empty query
        // keeps every named one.
        combine(
            favorites,
            observeSelected(Unit),
            observeFilter(),
            observeLocation.invoke(),
            observeMode.invoke(),
        ) { all, selectedOption, filterOptions, locationUpdate, modeOptions ->
            reduce { _ ->
                val items = all
                    .filter { it.name?.value?.contains(filterOptions.query ?: "", ignoreCase = true) == true } // Filter by query
                    .sortedWith(
                        when (filterOptions.sortType) {
                            // compareBy places null keys first. Names can't be null here after
                            // filtering, but favourites without an address sort ahead of those
                            // with one.
                            FavoriteSortType.NAME_ASCENDING -> compareBy<Favorite> { it.name?.value }
                            FavoriteSortType.NAME_DESCENDING -> compareByDescending<Favorite> { it.name?.value }
                            FavoriteSortType.ADDRESS_ASCENDING -> compareBy<Favorite> { it.address?.format() }
                            FavoriteSortType.DISTANCE_ASCENDING -> compareBy<Favorite> {
                                // Without a usable location every key is null, and the stable sort
                                // keeps the filtered order unchanged.
                                distanceTo(locationUpdate, it)
                            }
                        },
                    )
                    .map { item ->
                        val selected = item == selectedOption

                        // Selection is decided by equality with the selected Favorite, so only
                        // items equal to it are marked.
                        State.FavoriteItem(
                            title = item.name?.value.orEmpty(),
                            address = item.address?.format(),
                            selected = selected,
                            favoriteActionsVisible = selected && modeOptions == WaypointDefinitionMode.Favorites,
                            routeDefinitionActionsVisible = selected && modeOptions == WaypointDefinitionMode.RouteDefinition,
                            favoriteModel = item,
                        )
                    }

                // A null query from the filter is shown as an empty string.
                State(
                    query = filterOptions.query ?: "",
                    sortType = filterOptions.sortType,
                    favorites = items,
                    addFavoriteVisible = modeOptions is WaypointDefinitionMode.Favorites,
                )
            }
        }
            .launchIn(viewModelScope)
    }

    /**
     * Resetting here means the next list screen starts with no query, default sorting and nothing
     * selected.
     */
    override fun onCleared() {
        resetFilter()
        clearSelected()
    }

    // region Global

    private fun distanceTo(
        locationUpdate: LocationUpdate?,
        item: Favorite,
    ): Double? {
        // Returns null when the location is not Available or carries no coordinate.
        val fromLocation = (locationUpdate as? LocationUpdate.Available)?.value ?: return null
        val fromCoordinate = fromLocation.coordinate ?: return null
        val toCoordinate = item.poi.coordinate

        // Great-circle distance from the current position to the favourite's point of interest.
        return fromCoordinate.haversineDistanceTo(toCoordinate)
    }

    // endregion

    // region List

    /** Tapping the selected favourite clears the selection; tapping another one selects it. */
    fun select(item: State.FavoriteItem) =
        if (item.selected) clearSelected() else selectFavorite(item.favoriteModel)

    /** A long press shows the favourite's name, address and coordinate. */
    fun startRefinement(item: State.FavoriteItem) {
        // With DROP_OLDEST this never fails. If nobody is collecting, the event is discarded,
        // because the flow keeps no replay.
        events.tryEmit(Event.ShowAlertFavoriteInfo(item))
    }

    fun onQueryChange(query: String) {
        shouldScrollToTop.set(true)
        updateQuery(query)
    }

    /**
     * navigate, addStops and confirmRefinement delegate to the detail actions and return the
     * launched Job.
     */
    fun navigate() = onDetailNavigate()

    fun addStops() = onDetailRefine()

    fun confirmRefinement() = onDetailCreateWaypoint()

    // endregion

    // region Detail

    fun onDetail() = viewModelScope.launch {
        // Each detail action runs in its own coroutine in viewModelScope, so it is cancelled if
        // the view model is cleared first.
        showSelectedDetail()
    }

    fun onDetailNavigate() = viewModelScope.launch {
        navigateToSelected()
    }

    fun onDetailRefine() = viewModelScope.launch {
        refineSelected()
    }

    fun onDetailCreateWaypoint() = viewModelScope.launch {
        createWaypointFromSelected()
    }

    /**
     * Hiding the keyboard is launched the same way, returning its Job.
     */
    fun onDetailHideKeyboard() = viewModelScope.launch {
        hideKeyboard()
    }

    // endregion
}
