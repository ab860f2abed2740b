/*
 * Holds the speed limit shown while a truck preset is edited, as a one-field state that starts at
 * 1 until the observed preset first emits. The init block starts collecting the preset stream and
 * each value replaces the whole state; the load, store and go-back use cases are kept as
 * constructor dependencies.
 */
package trucker.feature.truckspec.presentation

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import trucker.feature.truckspec.domain.TruckEditPresetUseCase.Load
import trucker.feature.truckspec.domain.TruckEditPresetUseCase.Observe
import trucker.feature.truckspec.domain.TruckEditPresetUseCase.Store
import trucker.feature.truckspec.domain.TruckSpecUseCase.GoBack
import trucker.library.mvvm.presentation.ReducingViewModel
import trucker.library.mvvm.presentation.ViewModelState

internal class TruckSpeedLimitViewModel(
    private val observeSavePreset: Observe,
    private val storeSavePreset: Store,
    private val loadSavePreset: Load,
    private val goBack: GoBack,
) : ReducingViewModel<TruckSpeedLimitViewModel.State>(initialState = TruckSpeedLimitViewModel.State(1L)) {

    init {
        // Keep the state in sync with the speed limit of the preset being edited
        viewModelScope.launch {
            // The collection runs in viewModelScope, so it stops when the view model is cleared.
            observeSavePreset()
                .map { preset -> preset.speedLimit }
                .collect { speedLimit -> reduce { State(speedLimit = speedLimit) } }
        }
    }

    data class State(val speedLimit: Long) : ViewModelState
}
