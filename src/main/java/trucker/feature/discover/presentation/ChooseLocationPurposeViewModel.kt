/*
 * Drives a dialog about the point at the map centre: the header shows that point's coordinate and
 * later its address, and the actions confirm the point as route start or destination or save it as
 * a favourite. Each action runs its use case in viewModelScope, so it is cancelled if the view
 * model is cleared first. Some use cases are public vals so callers can invoke them directly.
 * Clearing the view model always puts the discover mode back to Normal.
 */
package trucker.feature.discover.presentation

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import trucker.common.discover.domain.DiscoverModeUseCase
import trucker.common.discover.model.DiscoverMode
import trucker.common.maps.domain.MapOutlookUseCase
import trucker.common.maps.model.Coordinate
import trucker.feature.favorite.definition.model.CoordinateInput
import trucker.common.maps.presentation.CoordinateFormat
import trucker.common.place.domain.ReverseGeocodeUseCase
import trucker.common.route.definition.domain.LocationPurposeUseCase
import trucker.feature.favorite.definition.domain.FavoriteDefinitionUseCase
import trucker.feature.report.domain.ReportCandidateUseCase
import trucker.feature.report.domain.RoutingNewIssueUseCase
import trucker.library.mvvm.presentation.ReducingViewModel
import trucker.library.mvvm.presentation.ViewModelState

class ChooseLocationPurposeViewModel(
    private val coordinateFormat: CoordinateFormat,
    val loadMapCenter: MapOutlookUseCase.LoadCenter,
    private val addressRequest: ReverseGeocodeUseCase.Request,
    val storeReportCandidate: ReportCandidateUseCase.Store,
    val cancelLocationPurpose: LocationPurposeUseCase.Cancel,
    val openRoutingQualityReport: RoutingNewIssueUseCase.Open,
    private val confirmLocationPurpose: LocationPurposeUseCase.Confirm,
    private val favoriteFromCoordinate: FavoriteDefinitionUseCase.DefineFromCoordinate,
    private val storeDiscoverMode: DiscoverModeUseCase.Store
) : ReducingViewModel<ChooseLocationPurposeViewModel.State>(State("")) {

    data class State(
        val header: String
    ) : ViewModelState

    init {
        // Show the coordinate first, then replace it with the address once resolved
        viewModelScope.launch {
            val coordinate = loadMapCenter()
            setState { copy(header = CoordinateFormat.format(coordinate)) }
            // When reverse geocoding yields null, the coroutine ends here and the header keeps the
            // coordinate text.
            val address = addressRequest(coordinate) ?: return@launch
            setState { copy(header = address.format()) }
        }
    }

    fun confirmAsDestination() {
        viewModelScope.launch {
            // Same confirm use case as confirmAsStart; only the purpose value passed differs.
            confirmLocationPurpose.invoke(LocationPurposeUseCase.Confirm.LocationPurpose.AS_DESTINATION)
        }
    }

    /**
     * Alias with the same effect as confirmAsDestination.
     */
    fun chooseDestination() = confirmAsDestination()

    /**
     * Alias with the same effect as confirmAsStart.
     */
    fun chooseStart() = confirmAsStart()

    /** Saves the map point as a favourite: the name dialog opens over this one, and both close on confirm. */
    fun createFavoriteManually(coordinate: Coordinate) {
        viewModelScope.launch {
            favoriteFromCoordinate(CoordinateInput(coordinate, true))
        }
    }

    fun confirmAsStart() {
        viewModelScope.launch {
            confirmLocationPurpose.invoke(LocationPurposeUseCase.Confirm.LocationPurpose.AS_START)
        }
    }

    override fun onCleared() {
        // Runs whether or not the user chose an action, so leaving the dialog in any way restores
        // Normal mode.
        storeDiscoverMode(DiscoverMode.Normal)
    }
}
