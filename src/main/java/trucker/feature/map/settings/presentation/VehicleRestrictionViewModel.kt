package trucker.feature.map.settings.presentation

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.launch
import trucker.common.maps.domain.MapSchemeUseCase
import trucker.common.maps.model.VehicleRestriction
import trucker.feature.map.settings.domain.MapSettingsUseCase
import trucker.library.mvvm.presentation.StreamingViewModel
import trucker.library.mvvm.presentation.ViewModelState

/**
 * View model for the vehicle restriction map setting. Its state combines the chosen vehicle
 * restriction with whether the restriction line is shown; the line can be shown only while
 * restrictions are.
 */
class VehicleRestrictionViewModel(
    private val observeVehicleRestriction: MapSettingsUseCase.ObserveVehicleRestriction,
    private val storeVehicleRestriction: MapSettingsUseCase.StoreVehicleRestriction,
    private val observeShowRestrictionLine: MapSchemeUseCase.ObserveShowRestrictionLine,
    private val storeShowRestrictionLine: MapSchemeUseCase.StoreShowRestrictionLine,
) : StreamingViewModel<VehicleRestrictionViewModel.State>() {

    override fun createStates(): Flow<State> =
        combine(observeVehicleRestriction(), observeShowRestrictionLine()) { restriction, showLine ->
            State(restriction, showLine, restriction != VehicleRestriction.OFF)
        }

    fun changeVehicleRestriction(vehicleRestriction: VehicleRestriction) {
        viewModelScope.launch { storeVehicleRestriction(vehicleRestriction) }
    }

    fun changeShowRestrictionLineEnabled(enabled: Boolean) {
        viewModelScope.launch { storeShowRestrictionLine(enabled) }
    }

    data class State(
        val vehicleRestriction: VehicleRestriction,
        val showRestrictionLine: Boolean,
        val showRestrictionLineAvailable: Boolean,
    ) : ViewModelState
}
