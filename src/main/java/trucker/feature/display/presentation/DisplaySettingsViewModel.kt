package trucker.feature.display.presentation

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.launch
import trucker.common.guidance.model.ETADisplay
import trucker.feature.display.domain.ColorSchemeUseCase
import trucker.feature.display.domain.DisplayUseCase
import trucker.feature.display.domain.ETADisplayUseCase
import trucker.feature.display.model.ColorScheme
import trucker.feature.speed.domain.SpeedSignUseCase
import trucker.feature.speed.model.SpeedSign
import trucker.library.mvvm.presentation.StreamingViewModel
import trucker.library.mvvm.presentation.ViewModelState

class DisplaySettingsViewModel(
    val observeColorSchemeOptions: ColorSchemeUseCase.Observe,
    val switchColorScheme: ColorSchemeUseCase.SwitchTo,
    val enableSpeedSign: SpeedSignUseCase.Enable,
    val disableSpeedSign: SpeedSignUseCase.Disable,
    val observeSpeedSign: SpeedSignUseCase.Observe,
    val openHudSettings: DisplayUseCase.OpenHudSettings,
    val openGuidanceSettings: DisplayUseCase.OpenGuidanceSettings,
    val openRouteWarningsSettings: DisplayUseCase.OpenRouteWarningsSettings,
    val observeETADisplay: ETADisplayUseCase.Observe,
    val storeETADisplay: ETADisplayUseCase.Store,
) : StreamingViewModel() {

    data class State(
        val light: Row,
        val dark: Row,
        val system: Row,
        val time: Row,
        val speedSignAlways: Boolean,
        val speedSignExceeding: Boolean,
        val speedSignNever: Boolean,
        val etaUpcomingStop: Boolean,
        val etaFinalDestination: Boolean
    ): ViewModelState {

        data class Row(
            val label: Int,
            val selected: Boolean,
            val scheme: ColorScheme
        )
    }

    /**
     * Nothing is emitted until each of the three flows has emitted once. After that, a change in
     * any one of them rebuilds the whole State.
     */
    override fun createStates(): Flow<State> = combine(
        observeColorSchemeOptions(), observeSpeedSign(),
        observeETADisplay()
    ) { colorSchemes, speedSign, etaDisplay ->
        val colorSchemeState = colorSchemes.map { option ->
            State.Row(option.label, option.selected, option.scheme)
        }
        // Rows are taken by position, so the options flow must supply at least four entries in the
        // order light, dark, system, time. Fewer entries throw IndexOutOfBoundsException, and any
        // extra entries are ignored.
        State(
            light = colorSchemeState[0],
            dark = colorSchemeState[1],
            system = colorSchemeState[2],
            time = colorSchemeState[3],
            speedSignAlways = speedSign == SpeedSign.Enabled.Always,
            speedSignExceeding = speedSign == SpeedSign.Enabled.Exceeding,
            speedSignNever = speedSign == SpeedSign.Disabled,
            etaUpcomingStop = etaDisplay == ETADisplay.UPCOMING_STOP,
            etaFinalDestination = etaDisplay == ETADisplay.FINAL_DESTINATION,
        )
    }

    /**
     * Handlers only write through the use cases. The new selection reaches the UI when the observe
     * flows re-emit. The work runs in viewModelScope, so it is cancelled once the ViewModel is
     * cleared.
     */
    fun onSpeedSignNever() {
        viewModelScope.launch { disableSpeedSign() }
    }

    fun onETAFinalDestination() {
        viewModelScope.launch { storeETADisplay(ETADisplay.FINAL_DESTINATION) }
    }

    fun onETAUpcomingStop() {
        viewModelScope.launch { storeETADisplay(ETADisplay.UPCOMING_STOP) }
    }

    fun onSpeedSignAlways() {
        viewModelScope.launch { enableSpeedSign(SpeedSign.Enabled.Always) }
    }

    fun onSpeedSignExceeding() {
        viewModelScope.launch { enableSpeedSign(SpeedSign.Enabled.Exceeding) }
    }
}
