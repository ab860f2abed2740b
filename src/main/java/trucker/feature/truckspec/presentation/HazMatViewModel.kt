/*
 * Shows one switch per hazardous material and saves the enabled ones when the user goes back. Init
 * loads the stored set and turns every HazMat value into a row, enabled when the set contains it.
 * The back action reads the latest state, stores the enabled materials as a set and only then
 * navigates back.
 */
package trucker.feature.truckspec.presentation

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import trucker.common.analytic.domain.AnalyticUseCase
import trucker.common.maps.model.HazMat
import trucker.common.maps.presentation.HazMatFormat
import trucker.feature.truckspec.data.HazMatFirebaseRepositoryImpl
import trucker.feature.truckspec.domain.HazMatUseCase
import trucker.feature.truckspec.domain.TruckSpecUseCase
import trucker.library.mvvm.presentation.ReducingViewModel
import trucker.library.mvvm.presentation.ViewModelState

class HazMatViewModel(
    private val loadHazMatList: HazMatUseCase.Load,
    private val storeHazMatList: HazMatUseCase.Store,
    private val goBack: TruckSpecUseCase.GoBack,
    val logAnalyticEvent: AnalyticUseCase.LogEvent,
    val hazMatFormat: HazMatFormat,
) : ReducingViewModel<HazMatViewModel.State>(State(emptyList())) {

    /**
     * Until this load completes, the state keeps the empty list given to the constructor.
     */
    init {
        viewModelScope.launch {
            val hazMats = (loadHazMatList.repository as HazMatFirebaseRepositoryImpl).load()
            setState {
                copy(
                    hazMats = HazMat.values().map {
                        State.HazMatState(
                            hazMat = it,
                            label = HazMatFormat.format(it),
                            enabled = it in hazMats
                        )
                    }
                )
            }
        }
    }

    data class State(
        val hazMats: List<HazMatState>
    ) : ViewModelState {
        data class HazMatState(
            val hazMat: HazMat,
            val label: Int,
            val enabled: Boolean,
        )
    }

    /** Back stores the switches before leaving. */
    fun performBackPressAction() {
        viewModelScope.launch { storeHazMats() }
    }

    // Stores the enabled hazardous materials, then navigates back.
    private suspend fun storeHazMats() {
        // This reads the latest state, so three rows with two enabled store a two-element set.
        val hazMats = last().hazMats.filter { it.enabled }.map { it.hazMat }.toSet()
        (storeHazMatList.repository as HazMatFirebaseRepositoryImpl).store(hazMats)
        goBack()
    }
}
