/*
 * Keeps one State for a waypoint definition screen current by folding observed streams into it:
 * screen orientation, speed, voice input listening, and a combined stream of mode, search
 * progress, selection, favorites, shared text, POI detail and the local query. The query lives in
 * queryFlow, which updateQuery writes and the combined stream reads, so the search flag is set at
 * once on input and again when the combine runs. A previously loaded query goes through
 * updateQuery at start, so restored text follows the same rules as typed text. Clearing the view
 * model also clears intent parameters.
 */
package trucker.feature.route.definition.presentation

import androidx.lifecycle.viewModelScope
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.update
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

/**
 * Extends ReducingViewModel starting from a default State; the constructor parameters without val
 * are observation sources used only in init and not kept as fields.
 */
internal class WaypointDefinitionViewModel(
    private val clearParams: IntentParamsUseCase.ClearParams,
    private val clearPoiDetails: PoiDetailUseCase.Clear,
    private val clearSelectedSearchResult: SearchResultUseCase.ClearSelected,
    private val closeWaypointDefinition: WaypointDefinitionUseCase.Close,
    private val confirmSelectedSearchResult: WaypointSelectionUseCase.ConfirmSelectedSearchResult,
    private val defineFavoriteFromSearchResult: FavoriteDefinitionUseCase.DefineFromSearchResult,
    private val distanceFormat: DistanceFormat,
    private val goToDiscoverSearch: WaypointDefinitionUseCase.GoToDiscoverSearch,
    private val hideKeyboard: KeyboardUseCase.Hide,
    private val loadWaypointMode: WaypointDefinitionUseCase.LoadMode,
    private val observePortrait: ScreenUseCase.ObservePortrait,
    private val observeSpeed: SpeedUseCase.Observe,
    private val poiBrandIconFormat: PoiBrandIconFormat,
    private val poiBrandNameFormat: PoiBrandNameFormat,
    private val poiCategoryIconFormat: PoiCategoryIconFormat,
    private val poiCategoryNameFormat: PoiCategoryNameFormat,
    private val poiIconFormat: PoiIconFormat,
    private val refineSelectedSearchResult: SearchResultUseCase.RefineSelected,
    private val requestSearch: SearchUseCase.Request,
    private val selectCurrentLocation: WaypointSelectionUseCase.SelectCurrentLocation,
    private val selectFavorite: WaypointSelectionUseCase.SelectFavorite,
    private val selectOnMap: WaypointSelectionUseCase.SelectOnMap,
    private val selectSearchResult: SearchResultUseCase.Select,
    private val selectCoordinate: WaypointDefinitionUseCase.SelectGPSCoordinate,
    private val selectPrediction: WaypointDefinitionUseCase.SelectPrediction,
    private val speedFormat: SpeedFormat,
    private val storeDiscoverMode: DiscoverModeUseCase.Store,
    private val vicinityFormat: VicinityFormat,
    private val updateMapOutlook: MapOutlookUseCase.Update,
    private val deleteFromRecent: SearchUseCase.DeleteFromRecent,
    private val categoryParse: SearchUseCase.CategoryParseUseCase,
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

    // Current search text, starting empty; it is the seventh input of the combine in init, so
    // search stays false until a non-empty string is written.
    private val queryFlow = MutableStateFlow("")

    private var searchJob: Job? = null

    private var focusJob: Job? = null

    init {
        // Each emission of observePortrait is copied straight into isPortrait.
        viewModelScope.launch(
            block = mapStates(
                observePortrait,
            ) { state: State, portrait: Boolean ->
                state.copy(
                    isPortrait = portrait,
                )
            },
        )

        // Any positive speed marks the user as driving: 0f or a negative value gives false, while
        // 12.5f gives true.
        viewModelScope.launch(
            block = mapStates(
                observeSpeed,
            ) { state: State, value: Float ->
                state.copy(
                    isDriving = value > 0f,
                )
            },
        )

        // Collected in viewModelScope, so listening updates stop once the view model is cleared.
        observeVoiceInput
            .invoke()
            .onEach { listening: Boolean ->
                states.update { state ->
                    state.copy(
                        isListening = listening,
                    )
                }
            }
            .launchIn(viewModelScope)

        // Restores the previously loaded query once, after a short delay.
        flowOf(query.invoke().query)
            .debounce(100.toDuration(DurationUnit.MILLISECONDS))
            .map { it.text }
            .onEach { updateQuery(it) }
            .launchIn(viewModelScope)

        // combine emits only after every one of the seven flows has emitted once, then on any
        // later emission; values holds their latest values in argument order, so indices 0 to 6
        // must match the list order. distinctUntilChanged stops equal consecutive modes from
        // re-running the update. The POI detail at index 5 only triggers an update, and no field
        // is read from it.
        combine(
            mode.invoke().distinctUntilChanged(),
            progress.invoke(),
            selected.invoke(),
            observeFavorites.invoke(),
            text.invoke(),
            observePoiDetail.invoke(),
            queryFlow,
        ) { values ->
            val isLoading: Boolean = (values[1] as Boolean)
            // Any non-null selected result counts as a selection.
            val hasSelection: Boolean = (values[2] != null)
            // The list cast is unchecked, so element types are not verified here.
            @Suppress("UNCHECKED_CAST")
            val favorites: List<Any> = (values[3] as List<Any>)
            // Null and empty shared text both count as none, while " " counts as present.
            val hasSharedText: Boolean = !(values[4] as String?).isNullOrEmpty()
            // Uses isNotEmpty like updateQuery, so both writers agree: "" gives false and " "
            // gives true.
            val search: Boolean = (values[6] as String).isNotEmpty()
            // Discover mode counts as available whenever the observed mode is non-null.
            states.update { state ->
                state.copy(
                    discoverModeAvailable = values[0] != null,
                    isLoading = isLoading,
                    hasSelection = hasSelection,
                    favorites = favorites,
                    hasSharedText = hasSharedText,
                    search = search,
                )
            }
        }.launchIn(viewModelScope)
    }

    // Ties clearing of intent parameters to the end of the view model's life.
    override fun onCleared() {
        clearParams()
    }

    // Only turns the voice message flag off and leaves every other field unchanged.
    fun dismissVoiceMessage() = states.update { state ->
        state.copy(
            showVoiceMessage = false,
        )
    }

    // Sets search directly rather than waiting for the combine, which stays silent until all its
    // inputs have emitted.
    fun updateQuery(query: String) {
        // Blank input, including whitespace such as "  ", clears intent parameters, yet "  " still
        // sets search to true below because that check uses isNotEmpty.
        if (query.isBlank()) {
            clearParams()
        }
        queryFlow.value = query
        states.update { state ->
            state.copy(
                search = query.isNotEmpty(),
            )
        }
    }

    // Cancels whichever of the two jobs is set and skips a null one. The references are kept after
    // cancelling, and cancelling a finished job has no effect, so repeated calls do no harm.
    fun cancelJobs() {
        searchJob?.cancel()
        focusJob?.cancel()
    }

    // Immutable screen state; every field defaults to false or empty, which is what the screen
    // holds before any stream emits.
    data class State(
        val isPortrait: Boolean = false,
        val isDriving: Boolean = false,
        val isLoading: Boolean = false,
        val discoverModeAvailable: Boolean = false,
        val search: Boolean = false,
        val hasSelection: Boolean = false,
        val isListening: Boolean = false,
        val showVoiceMessage: Boolean = false,
        val favorites: List<Any> = emptyList(),
        val hasSharedText: Boolean = false,
    ) : ViewModelState
}
