/*
 * Drives a guidance search screen, turning typed, spoken and recent-entry queries into search
 * requests and folding search progress into an immutable screen state. At construction it requests
 * an empty-query search and subscribes to voice input, search progress and speed, all in
 * viewModelScope so they end with the view model. Query text lives in queryFlow apart from State,
 * and selecting a result reads it to attach the current query. Speed only sets a private moving
 * flag, which decides whether typing raises the voice input dialog.
 */
package trucker.feature.guidance.search.presentation

import androidx.lifecycle.viewModelScope

import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.update

import trucker.common.android.domain.KeyboardUseCase
import trucker.common.android.domain.ScreenUseCase
import trucker.common.place.model.Query
import trucker.common.place.model.asString
import trucker.common.place.model.SearchResult
import trucker.common.place.presentation.VicinityFormat
import trucker.common.unit.presentation.DistanceFormat
import trucker.common.unit.presentation.SpeedFormat
import trucker.feature.guidance.search.domain.GuidanceSearchUseCase
import trucker.feature.guidance.search.model.RecentGuidanceSearch
import trucker.feature.speed.domain.SpeedUseCase
import trucker.feature.voice.input.domain.VoiceInputUseCase
import trucker.library.mvvm.presentation.ReducingViewModel
import trucker.library.mvvm.presentation.ViewModelState

class GuidanceSearchViewModel(
    private val selectSearchResult: GuidanceSearchUseCase.SelectResult,
    private val observePortrait: ScreenUseCase.ObservePortrait,
    private val requestSearch: GuidanceSearchUseCase.Request,
    private val closeSearch: GuidanceSearchUseCase.Close,
    private val observeSpeed: SpeedUseCase.Observe,
    private val hideKeyboard: KeyboardUseCase.Hide,
    private val vicinityFormat: VicinityFormat,
    private val speedFormat: SpeedFormat,
    private val distanceFormat: DistanceFormat,
    progress: GuidanceSearchUseCase.ObserveProgress,
    voiceInput: VoiceInputUseCase.Observe,
) : ReducingViewModel<GuidanceSearchViewModel.State>(
    GuidanceSearchViewModel.State(
        loadingVisible = false,
        clearAvailable = false,
        noResultsVisible = false,
        showVoiceInputDialog = false,
        rows = emptyList(),
    )
) {
    /**
     * Raw field text; blank text becomes Query.Empty when searching or selecting, so "  " sends
     * Query.Empty.
     */
    val queryFlow = MutableStateFlow("")

    var focusJob: Job? = null

    /**
     * True only while measured speed is above zero; a null reading counts as 0.0, so 0.0 gives
     * false and 12.5 gives true.
     */
    private var moving = false

    init {
        // Launched because requestSearch suspends; the empty query fills the screen before any
        // typing.
        viewModelScope.launch {
            requestSearch(Query.Empty)
        }

        (voiceInput.invoke(Unit) as Flow<String>)
            .onEach { updateQuery(it) }
            .launchIn(viewModelScope)

        // Each progress emission and its recent searches go through progressReducer inside reduce,
        // with the formatters used to build display strings.
        progress(Unit)
            .onEach { p ->
                reduce {
                    progressReducer(
                        progress = p.progress,
                        recent = p.recent,
                        speedFormat = speedFormat,
                        distanceFormat = distanceFormat,
                    )
                }
            }
            .launchIn(viewModelScope)
        observeSpeed(Unit).onEach { moving = (it?.measured?.value ?: 0.0) > 0.0 }.launchIn(viewModelScope)
    }

    suspend fun navigateBack() = closeSearch()

    suspend fun search(query: Query) = requestSearch(query)

    /**
     * "" or "   " maps to Query.Empty and "fuel" to Query.Defined("fuel"); queryFlow is not
     * changed here.
     */
    suspend fun searchQuery(query: String) = search(if (query.isBlank()) Query.Empty else Query.Defined(query))

    /** Typing while the truck moves offers voice input instead. */
    fun onQueryTextChanged(text: String) {
        // Empty text never raises the dialog, so clearing the field while moving stays quiet; only
        // dismissVoiceMessage lowers it again.
        if (moving && text.isNotEmpty()) states.update { it.copy(showVoiceInputDialog = true) }
    }

    suspend fun onResultsScrolled() = hideKeyboard(Unit)

    suspend fun selectItem(row: State.Row.Item) =
        selectSearchResult(GuidanceSearchUseCase.SelectResult.Input(row.raw, if (queryFlow.value.isBlank()) Query.Empty else Query.Defined(queryFlow.value)))

    fun onItemClick(row: State.Row.Item) {
        // The dialog is closed and focusJob cancelled before the selection coroutine starts.
        dismissVoiceMessage()
        focusJob?.cancel()
        viewModelScope.launch { selectItem(row) }
    }

    fun onRecentClick(row: State.Row.Recent) {
        // A query whose asString is null shows as empty text; the stored Query is then searched
        // as-is, not re-parsed from the text.
        updateQuery(row.raw.query.asString() ?: "")
        viewModelScope.launch { search(row.raw.query) }
    }

    fun dismissVoiceMessage() {
        states.update { it.copy(showVoiceInputDialog = false) }
    }

    fun updateQuery(query: String) {
        queryFlow.value = query
        // Whitespace-only text still counts as non-empty, so the clear action stays available.
        states.update { it.copy(clearAvailable = query.isNotEmpty()) }
    }

    data class State(
        val loadingVisible: Boolean,
        val clearAvailable: Boolean,
        val noResultsVisible: Boolean,
        val showVoiceInputDialog: Boolean,
        val rows: List<Row>,
    ) : ViewModelState {

        interface Row {

            /**
             * Formatted strings are for display; raw is what selectItem hands back to the use
             * case.
             */
            data class Item(
                val title: String?,
                val vicinity: String?,
                val distance: String?,
                val raw: SearchResult,
            ) : Row

            data class Recent(
                val title: String,
                val raw: RecentGuidanceSearch,
            ) : Row
        }
    }
}
