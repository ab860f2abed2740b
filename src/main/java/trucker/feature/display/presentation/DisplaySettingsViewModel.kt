/*
 * Builds the display settings screen state from three observed preferences (colour scheme options,
 * speed sign mode and ETA display) and turns taps into use case calls. createStates combines the
 * three flows, so each new emission from any of them yields a fresh State. The on… methods launch
 * writes in viewModelScope and never set State themselves; any visible change has to come back
 * through the observed flows. The open… methods are plain navigation calls.
 */
package trucker.feature.display.presentation

import androidx.lifecycle.viewModelScope
import com.truckersreport.hammer.R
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
import trucker.library.mvvm.system.UseCases

internal class DisplaySettingsViewModel(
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
) : StreamingViewModel<DisplaySettingsViewModel.State>() {

    /**
     * Each Boolean backs one radio option. The three speed sign flags compare one value against
     * distinct values, so at most one is true; an unmatched value leaves all three false, and the
     * same holds for the two ETA flags.
     */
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

        /**
         * label is a string resource id. selected is true only for the row whose scheme equals
         * colorSchemes.selected; with DARK selected, only the dark row is marked.
         */
        data class Row(
            val label: Int,
            val selected: Boolean,
            val scheme: ColorScheme
        )
    }

    /**
     * combine emits nothing until each of the three flows has emitted at least once, then re-emits
     * whenever any one of them changes.
     */
    override fun createStates(): Flow<State> = combine(
        observeColorSchemeOptions(Unit), observeSpeedSign(Unit),
        observeETADisplay(Unit)
    ) { colorSchemes, speedSign, etaDisplay ->
        fun row(label: Int, scheme: ColorScheme) = State.Row(label, colorSchemes.selected == scheme, scheme)
        // The system row offers whichever system-driven scheme this Android version has.
        val systemLabel = if (colorSchemes.system == ColorScheme.BY_SYSTEM_PREFERENCE) {
            R.string.display_settings_color_scheme_system_preference
        } else {
            R.string.display_settings_color_scheme_system_battery_saver
        }
        // The system row takes its scheme from colorSchemes.system, so it is marked when that
        // scheme is the selected one.
        State(
            light = row(R.string.display_settings_color_scheme_light, ColorScheme.LIGHT),
            dark = row(R.string.display_settings_color_scheme_dark, ColorScheme.DARK),
            system = row(systemLabel, colorSchemes.system),
            time = row(R.string.display_settings_color_scheme_time, ColorScheme.BY_TIME),
            speedSignAlways = speedSign == SpeedSign.Enabled.Always.INSTANCE,
            speedSignExceeding = speedSign == SpeedSign.Enabled.Exceeding.INSTANCE,
            speedSignNever = speedSign == SpeedSign.Disabled.INSTANCE,
            etaUpcomingStop = etaDisplay == ETADisplay.UPCOMING_STOP,
            etaFinalDestination = etaDisplay == ETADisplay.FINAL_DESTINATION,
        )
    }

    /**
     * The selected row only moves once observeColorSchemeOptions emits the new selection.
     */
    fun onColorScheme(scheme: ColorScheme) {
        viewModelScope.launch { switchColorScheme(scheme) }
    }

    fun openHudSettings() {
        UseCases.invoke(openHudSettings) // through the interface: a direct call compiles as (Unit)V, which the Java class lacks
    }

    fun openGuidanceSettings() {
        UseCases.invoke(openGuidanceSettings)
    }

    fun openRouteWarningsSettings() {
        UseCases.invoke(openRouteWarningsSettings)
    }

    /**
     * "Never" disables the sign outright, while Always and Exceeding are modes passed to enable.
     */
    fun onSpeedSignNever() {
        viewModelScope.launch { disableSpeedSign() }
    }

    /**
     * The stored value reaches the ETA flags through observeETADisplay.
     */
    fun onETAFinalDestination() {
        viewModelScope.launch { storeETADisplay(ETADisplay.FINAL_DESTINATION) }
    }

    fun onETAUpcomingStop() {
        viewModelScope.launch { storeETADisplay(ETADisplay.UPCOMING_STOP) }
    }

    fun onSpeedSignAlways() {
        viewModelScope.launch { enableSpeedSign(SpeedSign.Enabled.Always.INSTANCE) }
    }

    fun onSpeedSignExceeding() {
        viewModelScope.launch { enableSpeedSign(SpeedSign.Enabled.Exceeding.INSTANCE) }
    }
}
