/*
 * Exposes the unit system and time format settings as screen state and writes the user's changes
 * back. createStates merges the two observed setting flows into one State stream. The toggle
 * handlers each launch a coroutine in viewModelScope that stores the chosen value. For units, the
 * same coroutine then also forwards the choice to voice guidance.
 */
package trucker.feature.region.presentation

import androidx.lifecycle.viewModelScope

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.launch

import trucker.common.unit.domain.TimeFormatUseCase
import trucker.common.unit.domain.UnitSystemUseCase
import trucker.common.unit.model.TimeFormat
import trucker.common.unit.model.UnitSystem
import trucker.feature.voice.domain.VoiceGuidanceUseCase
import trucker.library.mvvm.presentation.StreamingViewModel
import trucker.library.mvvm.presentation.ViewModelState

class UnitSettingsViewModel(
    private val observeUnitSystem: UnitSystemUseCase.Observe,
    private val storeUnitSystem: UnitSystemUseCase.Store,
    private val storeTimeFormat: TimeFormatUseCase.Store,
    private val observeTimeFormat: TimeFormatUseCase.Observe,
    private val updateGuidanceUnitSystem: VoiceGuidanceUseCase.UpdateUnitSystem
) : StreamingViewModel<UnitSettingsViewModel.State>() {

    /**
     * combine waits until both flows have emitted once, then builds a new State whenever either
     * one changes. Both unit flags come from the same value, so at most one of them is true.
     */
    override fun createStates(): Flow<State> =
        combine(
            observeUnitSystem(),
            observeTimeFormat()
        ) { unitSystem, timeFormat ->

            State(
                unitsImperial = unitSystem == UnitSystem.IMPERIAL,
                unitsMetric = unitSystem == UnitSystem.METRIC,
                useISOTimeFormat = timeFormat
            )
        }

    fun onUnitsMetric() {
        viewModelScope.launch {

            // Storing runs before the guidance update in the same coroutine, so if storing throws,
            // voice guidance keeps its old unit system.
            storeUnitSystem(UnitSystem.METRIC)
            updateGuidanceUnitSystem(UnitSystem.METRIC)
        }
    }

    fun onUnitsImperial() {
        viewModelScope.launch {

            storeUnitSystem(UnitSystem.IMPERIAL)
            updateGuidanceUnitSystem(UnitSystem.IMPERIAL)
        }
    }

    // Stores the 24-hour (ISO) or the 12-hour time format
    fun onHour24Format(enabled: Boolean) {
        // For example, true stores TimeFormat.ISO and false stores AMPM.
        viewModelScope.launch { storeTimeFormat(if (enabled) TimeFormat.ISO else TimeFormat.AMPM) }
    }

    /**
     * useISOTimeFormat holds the TimeFormat value itself, not a Boolean, so the view has to
     * compare it against ISO.
     */
    data class State(
        val unitsImperial: Boolean,
        val unitsMetric: Boolean,
        val useISOTimeFormat: TimeFormat
    ) : ViewModelState
}
