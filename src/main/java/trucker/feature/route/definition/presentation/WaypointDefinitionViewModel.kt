package trucker.feature.route.definition.presentation

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.truckersreport.hammer.R
import kotlinx.coroutines.launch
import trucker.common.discover.model.DiscoverMode
import trucker.common.maps.model.UpdateMapOutlookKind
import trucker.common.place.model.SearchPrediction
import trucker.common.unit.presentation.DistanceState
import trucker.common.place.model.SearchResult
import trucker.common.route.definition.domain.WaypointDefinitionUseCase
import trucker.common.search.domain.SearchResultUseCase
import trucker.common.search.domain.SearchUseCase
import trucker.feature.favorite.definition.domain.FavoriteDefinitionUseCase
import trucker.feature.route.definition.domain.WaypointSelectionUseCase
import trucker.library.mvvm.presentation.ViewModelState

/**
 * Every action launches in viewModelScope, so unfinished work is cancelled when the ViewModel is
 * cleared.
 */
internal class WaypointDefinitionViewModel(
    private val storeDiscoverMode: (DiscoverMode) -> Unit,
    private val updateMapOutlook: (UpdateMapOutlookKind) -> Unit,
    private val selectSearchResult: SearchResultUseCase.Select,
    private val confirmSelectedSearchResult: WaypointSelectionUseCase.ConfirmSelectedSearchResult,
    private val refineSelectedSearchResult: SearchResultUseCase.RefineSelected,
    private val goToDiscoverSearch: WaypointDefinitionUseCase.GoToDiscoverSearch,
    private val clearPoiDetails: () -> Unit,
    private val defineFavoriteFromSearchResult: FavoriteDefinitionUseCase.DefineFromSearchResult,
    private val deleteFromRecent: SearchUseCase.DeleteFromRecent,
) : ViewModel() {

    data class State(
        val selectLocationVisible: Boolean,
        val selectOnMapVisible: Boolean,
        val selectFavoriteVisible: Boolean,
        val loadingVisible: Boolean,
        val clearAvailable: Boolean,
        val noResultsVisible: Boolean,
        val searchErrorVisible: Boolean,
        val showVoiceInputDialog: Boolean,
        val rows: List<Row>,
        val showSearchPredictions: Boolean,
    ) : ViewModelState {

        sealed interface Row {
            class Section : Row {
                /**
                 * Prints the string resource id as a number, not the label text.
                 */
                override fun toString() = "Section(label=${R.string.search_section_recent})"
                /**
                 * Every Section equals every other Section regardless of instance, so a rebuilt
                 * list with a new Section still compares equal to the old one.
                 */
                override fun equals(other: Any?) = this === other || other is Section
                /**
                 * A constant hash keeps hashCode consistent with equals, which ignores identity.
                 */
                override fun hashCode() = R.string.search_section_recent.hashCode()
            }

            data class Prediction(
                val placeId: String,
                val title: String,
                val description: String,
                val distance: DistanceState?,
                val raw: SearchPrediction,
            ) : Row

            data class Item(
                val placeId: String,
                val title: String,
                val description: String,
                val distance: DistanceState?,
                val raw: SearchResult,
            ) : Row
        }
    }

    fun deleteRecent(row: State.Row.Item) {
        viewModelScope.launch {
            deleteFromRecent(row.raw)
        }
    }

    fun refineSelected(row: State.Row.Item) {
        viewModelScope.launch {
            refineSelectedSearchResult(row.raw)
        }
    }

    /**
     * These steps run in order in one coroutine: the result is selected before it is confirmed,
     * and POI details are cleared only after the confirm call returns.
     */
    fun selectAndConfirm(row: State.Row.Item) {
        viewModelScope.launch {
            selectSearchResult(row.raw.copy(poi = row.raw.poi))
            confirmSelectedSearchResult()
            clearPoiDetails()
        }
    }

    /**
     * The discover mode and map centre are set from this POI before navigating to the discover
     * search.
     */
    fun goToDiscover(row: State.Row.Item) {
        viewModelScope.launch {
            val result = row.raw
            val poi = result.poi

            storeDiscoverMode(DiscoverMode.Search(poi))
            updateMapOutlook(UpdateMapOutlookKind.Center(poi.coordinate))
            goToDiscoverSearch(result)
        }
    }

    /**
     * POI details are cleared only after the favourite has been defined.
     */
    fun saveFavorite(row: State.Row.Item) {
        viewModelScope.launch {
            val result = row.raw
            val poi = result.poi

            defineFavoriteFromSearchResult(result.copy(poi = poi))
            clearPoiDetails()
        }
    }
}
