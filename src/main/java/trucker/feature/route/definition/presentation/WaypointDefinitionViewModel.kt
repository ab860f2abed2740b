/*
 * Drives the screen where a route waypoint is picked by typing, speaking or choosing a place.
 * Mode, search progress, the selected result, favorites, shared text, POI detail and the local
 * query text are merged into one state update that is handed to reduce. Portrait and driving flags
 * are written to the state on their own. Row actions launch use-case calls in viewModelScope, for
 * example to open Explore, define a favourite, or select and confirm a result. Typed, spoken and
 * restored text all meet in queryFlow, and each write to it re-runs the merged update.
 */
package trucker.feature.route.definition.presentation

import androidx.lifecycle.viewModelScope
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.launch
import trucker.common.android.domain.KeyboardUseCase
import trucker.common.android.domain.ScreenUseCase
import trucker.common.discover.domain.DiscoverModeUseCase
import trucker.common.favorite.domain.FavoriteUseCase
import trucker.common.maps.domain.MapOutlookUseCase
import trucker.common.maps.presentation.CoordinateFormat
import trucker.common.place.detail.domain.PoiDetailUseCase
import trucker.common.place.presentation.VicinityFormat
import trucker.common.poi.presentation.PoiBrandIconFormat
import trucker.common.poi.presentation.PoiBrandNameFormat
import trucker.common.poi.presentation.PoiCategoryIconFormat
import trucker.common.poi.presentation.PoiCategoryNameFormat
import trucker.common.poi.presentation.PoiIconFormat
import trucker.common.route.definition.domain.WaypointDefinitionUseCase
import trucker.common.search.domain.SearchResultUseCase
import trucker.common.search.domain.SearchUseCase
import trucker.common.unit.presentation.DistanceFormat
import trucker.common.unit.presentation.SpeedFormat
import trucker.feature.favorite.definition.domain.FavoriteDefinitionUseCase
import trucker.feature.route.definition.domain.WaypointSelectionUseCase
import trucker.feature.speed.domain.SpeedUseCase
import trucker.feature.voice.input.domain.VoiceInputUseCase
import trucker.library.intent.params.domain.IntentParamsUseCase
import trucker.library.mvvm.presentation.ReducingViewModel
import trucker.library.mvvm.presentation.ViewModelState
import trucker.common.unit.presentation.DistanceState
import trucker.common.place.model.SearchResult
import trucker.common.favorite.model.Favorite
import trucker.common.place.detail.model.PoiDetailStatus
import trucker.common.route.definition.model.WaypointDefinitionMode
import trucker.common.place.model.SearchProgress
import trucker.common.place.model.SearchPrediction
import trucker.common.place.model.Query
import trucker.common.place.model.asString
import trucker.common.place.model.Poi
import trucker.common.maps.model.Coordinate
import trucker.common.maps.model.UpdateMapOutlookKind
import trucker.common.maps.model.ZoomLevel
import trucker.common.discover.model.DiscoverMode
import com.truckersreport.hammer.R

/**
 * Use cases kept as properties are called from the action methods below. The observe parameters
 * without val (mode, observeFavorites, observePoiDetail, progress, selected, text, query,
 * observeVoiceInput) are read only in init to build the flows it collects.
 */
internal class WaypointDefinitionViewModel(
    private val clearParams: IntentParamsUseCase.ClearParams,
    val clearPoiDetails: PoiDetailUseCase.Clear,
    val clearSelectedSearchResult: SearchResultUseCase.ClearSelected,
    val closeWaypointDefinition: WaypointDefinitionUseCase.Close,
    val confirmSelectedSearchResult: WaypointSelectionUseCase.ConfirmSelectedSearchResult,
    val defineFavoriteFromSearchResult: FavoriteDefinitionUseCase.DefineFromSearchResult,
    val distanceFormat: DistanceFormat,
    val goToDiscoverSearch: WaypointDefinitionUseCase.GoToDiscoverSearch,
    val hideKeyboard: KeyboardUseCase.Hide,
    val loadWaypointMode: WaypointDefinitionUseCase.LoadMode,
    private val observePortrait: ScreenUseCase.ObservePortrait,
    private val observeSpeed: SpeedUseCase.Observe,
    private val poiBrandIconFormat: PoiBrandIconFormat,
    val poiBrandNameFormat: PoiBrandNameFormat,
    val poiCategoryIconFormat: PoiCategoryIconFormat,
    val poiCategoryNameFormat: PoiCategoryNameFormat,
    val poiIconFormat: PoiIconFormat,
    val refineSelectedSearchResult: SearchResultUseCase.RefineSelected,
    val requestSearch: SearchUseCase.Request,
    val selectCurrentLocation: WaypointSelectionUseCase.SelectCurrentLocation,
    val selectFavorite: WaypointSelectionUseCase.SelectFavorite,
    val selectOnMap: WaypointSelectionUseCase.SelectOnMap,
    val selectSearchResult: SearchResultUseCase.Select,
    val selectCoordinate: WaypointDefinitionUseCase.SelectGPSCoordinate,
    val selectPrediction: WaypointDefinitionUseCase.SelectPrediction,
    private val speedFormat: SpeedFormat,
    val storeDiscoverMode: DiscoverModeUseCase.Store,
    val vicinityFormat: VicinityFormat,
    val updateMapOutlook: MapOutlookUseCase.Update,
    val deleteFromRecent: SearchUseCase.DeleteFromRecent,
    val categoryParse: SearchUseCase.CategoryParseUseCase,
    private val coordinateFormat: CoordinateFormat,
    mode: WaypointDefinitionUseCase.ObserveMode,
    observeFavorites: FavoriteUseCase.Observe,
    observePoiDetail: PoiDetailUseCase.Observe,
    progress: SearchUseCase.ObserveProgress,
    selected: SearchResultUseCase.ObserveSelected,
    text: IntentParamsUseCase.ObserveSharedText,
    query: SearchUseCase.LoadQuery,
    observeVoiceInput: VoiceInputUseCase.Observe,
) : ReducingViewModel<WaypointDefinitionViewModel.State>(
    initialState = State(),
) {

    // Starts as an empty string. Because it is a StateFlow, it always has a value for combine, so
    // the merged update can run once the other six flows have each emitted.
    val queryFlow = MutableStateFlow("")

    // cancelJobs cancels whatever Job is stored here; null means there is nothing to cancel.
    var searchJob: Job? = null

    var focusJob: Job? = null

    init {
        // The portrait flag is copied straight into the state, without going through reduce.
        observePortrait(Unit)
            .onEach { portrait -> states.update { it.copy(isPortrait = portrait) } }
            .launchIn(viewModelScope)
        // Only a measured speed above zero counts as driving. A null speed, a null measured value
        // and 0.0 all give false; a measured 3.5 gives true.
        observeSpeed(Unit)
            .onEach { value -> states.update { it.copy(isDriving = (value?.measured?.value ?: 0.0) > 0.0) } }
            .launchIn(viewModelScope)

        // Spoken text goes through updateQuery, so a spoken query searches exactly as typed text
        // does.
        (observeVoiceInput.invoke(Unit) as Flow<*>)
            .onEach { spoken -> updateQuery(spoken as String) }
            .launchIn(viewModelScope)

        // Restores the previously loaded query once, after a short delay.
        flowOf(query.invoke(Unit).query)
            .debounce(100.toDuration(DurationUnit.MILLISECONDS))
            .map { it.asString().orEmpty() }
            .onEach { updateQuery(it) }
            .launchIn(viewModelScope)

        // With seven flows, combine hands the lambda an array in argument order: 0 mode, 1
        // progress, 2 selected, 3 favorites, 4 shared text, 5 POI detail, 6 query. The casts below
        // depend on that order, so reordering the arguments without changing the indices would
        // cast values to the wrong types.
        combine(
            mode.invoke(Unit),
            progress.invoke(Unit),
            selected.invoke(Unit),
            observeFavorites.invoke(Unit),
            text.invoke(Unit),
            observePoiDetail.invoke(Unit),
            queryFlow,
        ) { values ->
            @Suppress("UNCHECKED_CAST")
            reduce(
                WaypointDefinitionViewModelStateUpdate(
                    sharedText = values[4] as String?,
                    searchProgress = values[1] as SearchProgress,
                    poiDetail = values[5] as PoiDetailStatus,
                    model = this,
                    channelQuery = values[6] as String,
                    mode = values[0] as WaypointDefinitionMode,
                    favorites = values[3] as List<Favorite>,
                    selectedResult = values[2] as SearchResult?,
                )
            )
        }.launchIn(viewModelScope)
    }

    // Clears the intent params, the same call updateQuery makes for blank text.
    override fun onCleared() {
        clearParams()
    }

    // Writes the state directly instead of through reduce, so the flag changes without waiting for
    // any observed flow.
    fun dismissVoiceMessage() = states.update { state ->
        state.copy(
            showVoiceMessage = false,
        )
    }

    fun updateQuery(query: String) {
        // Blank covers both empty and whitespace-only text. For example, "  " clears params, but
        // it is still stored below.
        if (query.isBlank()) {
            clearParams()
        }
        // This write also re-runs the combined update in init.
        queryFlow.value = query
    }

    // A null job is skipped. Cancelling a job that has already finished has no effect.
    fun cancelJobs() {
        searchJob?.cancel()
        focusJob?.cancel()
    }

    // Both calls run in order in one coroutine, so the refreshed list is requested only after
    // deleteFromRecent returns.
    fun deleteRecent(row: State.Row.Item) {
        viewModelScope.launch {
            deleteFromRecent(row.raw)
            // The recent searches shown again, without the deleted one
            requestSearch(Query.Empty)
        }
    }

    // Passes the row's search result to the refine use case in a new coroutine.
    fun refineSelected(row: State.Row.Item) {
        viewModelScope.launch {
            refineSelectedSearchResult(row.raw)
        }
    }

    // The result is selected, then confirmed, then POI details are cleared. The confirm call takes
    // no argument, so it relies on the selection made just before it.
    fun selectAndConfirm(row: State.Row.Item) {
        viewModelScope.launch {
            selectSearchResult(row.raw.copy(poi = row.raw.poi))
            confirmSelectedSearchResult()
            clearPoiDetails()
        }
    }

    // The discover mode and the map centre on the POI's coordinate are stored before
    // goToDiscoverSearch is called with the row's result.
    fun goToDiscover(row: State.Row.Item) {
        viewModelScope.launch {
            val result = row.raw
            val poi = result.poi

            storeDiscoverMode(DiscoverMode.Search(poi))
            updateMapOutlook(UpdateMapOutlookKind.Center(poi.coordinate))
            goToDiscoverSearch(result)
        }
    }

    // Defines a favourite from the row's result, then clears POI details, in that order and in one
    // coroutine.
    fun saveFavorite(row: State.Row.Item) {
        viewModelScope.launch {
            val result = row.raw
            val poi = result.poi

            defineFavoriteFromSearchResult(result.copy(poi = poi))
            clearPoiDetails()
        }
    }

    /** Searches for the text once typing has paused. */
    suspend fun searchPlaces(text: String) = requestSearch(Query.Defined(text))

    /** An empty query shows the recent searches; a typed one waits for searchPlaces. */
    suspend fun queryPlaces(text: String) {
        // Blank text asks for Query.Empty. Non-blank text does nothing here.
        if (text.isBlank()) requestSearch(Query.Empty)
    }

    /** The row's kind becomes the query, which searches for that kind. */
    fun filterCategorySelected(category: Poi.Kind) {
        // Map zoom applied together with the picked category
        viewModelScope.launch { selectCategory(category, UpdateMapOutlookKind.SetZoomLevel(ZoomLevel(7.1))) }
    }

    /** The category's places open on Explore at the given zoom; back from there returns to this search. */
    suspend fun selectCategory(category: Poi.Kind, zoomLevel: UpdateMapOutlookKind) {
        // Passing returnToDiscover = false stores Category mode. The map outlook is then updated,
        // and goToDiscoverSearch is called with null because no single search result is involved.
        storeDiscoverMode(DiscoverMode.Category(category, returnToDiscover = false))
        updateMapOutlook(zoomLevel)
        goToDiscoverSearch(null)
    }

    fun gpsCoordinateSelected(row: State.Row.GPSCoordinate) {
        // Only the row's coordinate is passed on; its text is not used.
        viewModelScope.launch { selectCoordinate(row.coordinate) }
    }

    fun predictionSelected(row: State.Row.Prediction) {
        // A resolved prediction is handled as a search result: opened in Explore in Search mode, named as a favourite in Favorites mode, else selected and confirmed
        viewModelScope.launch {
            // A null result ends the coroutine with nothing else done. For a result, the mode is
            // loaded once for the Search check and loaded again for the Favorites check.
            val result = selectPrediction(row.raw) ?: return@launch
            if (loadWaypointMode(Unit) == WaypointDefinitionMode.Search) {
                storeDiscoverMode(DiscoverMode.Search(result.poi))
                updateMapOutlook(UpdateMapOutlookKind.Center(result.poi.coordinate))
                goToDiscoverSearch(result)
            } else if (loadWaypointMode(Unit) == WaypointDefinitionMode.Favorites) {
                defineFavoriteFromSearchResult(result)
            } else {
                // These run in the same order as in selectAndConfirm: select, confirm, then clear
                // POI details.
                selectSearchResult(result); confirmSelectedSearchResult(); clearPoiDetails()
            }
        }
    }

    // Created after the init block, because Kotlin runs property initialisers and init blocks in
    // the order they are written.
    val selections = WaypointDefinitionSelections(this)

    // Every flag starts false and the list starts empty until the observed flows emit.
    data class State(
        val isPortrait: Boolean = false,
        val isDriving: Boolean = false,
        val showVoiceMessage: Boolean = false,
        val showHintVisible: Boolean = false,
        val recentSearchesVisible: Boolean = false,
        val filterHintVisible: Boolean = false,
        val loadingRecentSearches: Boolean = false,
        val clearInputVisible: Boolean = false,
        val error: Boolean = false,
        val rows: List<Row> = emptyList(),
        val dataSetDirty: Boolean = false,
    ) : ViewModelState {
        // The kinds of row the list can hold.
        sealed interface Row {
            /**
             * Section has no fields. equals treats any two Section instances as equal and hashCode
             * is the same for all of them, so they also compare equal when lists are compared.
             */
            class Section : Row {
                override fun toString() = "Section(label=${R.string.search_section_recent})"
                override fun equals(other: Any?) = this === other || other is Section
                override fun hashCode() = R.string.search_section_recent.hashCode()
            }

            /**
             * raw keeps the SearchPrediction that predictionSelected hands to selectPrediction.
             */
            data class Prediction(
                val placeId: String,
                val title: String,
                val description: String,
                val distance: DistanceState?,
                val raw: SearchPrediction,
            ) : Row

            /**
             * raw is the SearchResult that every row action (delete, refine, select and confirm,
             * discover, save) passes to its use case.
             */
            data class Item(
              val icon: Int,
              val title: String?,
              val vicinity: String?,
              val raw: SearchResult,
              val refineVisible: Boolean,
              val saveVisible: Boolean,
              val confirmVisible: Boolean,
              val viewMoreOnSelect: Boolean,
              val isFromSearch: Boolean,
              val poiDetailRequested: Boolean,
              val distance: DistanceState?,
            ) : Row {
              override fun toString(): String =
                "Item(icon=$icon, title=$title, vicinity=$vicinity, raw=$raw, refineVisible=$refineVisible, " +
                  "saveVisible=$saveVisible, confirmVisible=$confirmVisible, viewMoreOnSelect=$viewMoreOnSelect, " +
                  "isFromSearch=$isFromSearch, poiDetailRequested=$poiDetailRequested, distance=$distance)"
            }

            /**
             * gpsCoordinateSelected passes on only the coordinate; text is for display.
             */
            data class GPSCoordinate(val coordinate: Coordinate, val text: String) : Row {
              override fun toString(): String = "GPSCoordinate(coordinate=$coordinate, text=$text)"
            }

            /**
             * icon and title are Int values; category is a Poi.Kind, the type that
             * filterCategorySelected accepts.
             */
            data class FilterCategory(val icon: Int, val title: Int, val category: Poi.Kind) : Row {
              override fun toString(): String = "FilterCategory(icon=$icon, title=$title, category=$category)"
            }
        }
    }
}
