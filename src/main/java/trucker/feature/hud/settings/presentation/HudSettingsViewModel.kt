/*
 * Keeps a HUD settings screen in step with stored settings and sends toggle changes back to
 * storage. At construction the view model collects the ObserveSettings flow in viewModelScope and
 * copies each emission into State, turning the brand list into a string of '1' and '0' flags. Each
 * on-handler launches a coroutine that sends one HudSettingsChange through UpdateSettings. No
 * handler writes State itself, so the screen changes only when the observed flow emits again.
 */
package trucker.feature.hud.settings.presentation

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import trucker.common.hud.domain.HudUseCase.ObserveSettings
import trucker.common.hud.domain.HudUseCase.UpdateSettings
import trucker.common.hud.model.HudSettingsChange.ShowFuelStations
import trucker.common.hud.model.HudSettingsChange.ShowHud
import trucker.common.hud.model.HudSettingsChange.ShowKwik
import trucker.common.hud.model.HudSettingsChange.ShowLoves
import trucker.common.hud.model.HudSettingsChange.ShowOnMap
import trucker.common.hud.model.HudSettingsChange.ShowPetro
import trucker.common.hud.model.HudSettingsChange.ShowPilot
import trucker.common.hud.model.HudSettingsChange.ShowSteepElevation
import trucker.common.hud.model.HudSettingsChange.ShowTruckStops
import trucker.common.hud.model.HudSettingsChange.ShowWeatherAlerts
import trucker.common.hud.model.HudSettingsChange.ShowWeighStation
import trucker.common.place.model.Poi
import trucker.library.mvvm.presentation.ReducingViewModel
import trucker.library.mvvm.presentation.ViewModelState

/**
 * Starts with every flag false, farFromRoute 0 and checkedFuelBrands "0", and holds these values
 * until the settings flow first emits.
 */
class HudSettingsViewModel(
    val updateSettings: UpdateSettings, settings: ObserveSettings
) : ReducingViewModel<HudSettingsViewModel.State>(
    State(
        false,
        false,
        false,
        false,
        false,
        false,
        false,
        false,
        false,
        false,
        false,
        0,
        "0",
    )
) {
    /**
     * Immutable snapshot of the screen that the reducer replaces as a whole; checkedFuelBrands
     * holds one character per Brand entry.
     */
    data class State(
        val showKwik: Boolean,
        val showPetro: Boolean,
        val showLoves: Boolean,
        val showPilot: Boolean,
        val showHud: Boolean,
        val showOnMap: Boolean,
        val showFuelStations: Boolean,
        val showTruckStops: Boolean,
        val showWeighStation: Boolean,
        val showSteepElevation: Boolean,
        val showWeatherAlerts: Boolean,
        val farFromRoute: Int,
        val checkedFuelBrands: String,
    ) : ViewModelState

    /**
     * The collection is tied to viewModelScope, so it stops when the view model is cleared.
     */
    init {
        settings(Unit).map { settings ->

            val (showKwik, showPetro, showLoves, showPilot) = settings.fuelBrands.run {
                arrayOf(settings.showKwik, settings.showPetro, settings.showLoves, settings.showPilot)
            }

            // Every field is copied from the same emission, so a single update never mixes values
            // from two emissions.
            setState {
                copy(
                    showKwik = showKwik,
                    showPetro = showPetro,
                    showLoves = showLoves,
                    showPilot = showPilot,
                    showHud = settings.showHud,
                    showOnMap = settings.showOnMap,
                    showFuelStations = settings.showFuelStations,
                    showTruckStops = settings.showTruckStops,
                    showWeighStation = settings.showWeighStation,
                    showSteepElevation = settings.showSteepElevation,
                    showWeatherAlerts = settings.showWeatherAlerts,
                    farFromRoute = settings.farFromRoute,
                    checkedFuelBrands = settings.fuelBrands.run {
                        // The index range comes from all Brand entries, not from the stored list,
                        // so the string always has one character per entry.
                        val max = (filters().size) - 1
                        (0..max).map {
                            // For example, with three entries and only the second stored, this
                            // yields "010"; an empty list yields only zeros.
                            if (isChecked(it)) '1' else '0'
                        }.joinTo(StringBuilder(), "").toString()
                    }
                )
            }
        }.launchIn(viewModelScope)
    }

    /**
     * Sends the change only; any new value reaches State through the observed settings flow.
     */
    fun onKwik(
        isChecked: Boolean
    ) {
        viewModelScope.launch { updateSettings(ShowKwik(isChecked)) }
    }

    fun onLoves(
        isChecked: Boolean
    ) {
        viewModelScope.launch { updateSettings(ShowLoves(isChecked)) }
    }

    fun onPetro(
        isChecked: Boolean
    ) {
        viewModelScope.launch { updateSettings(ShowPetro(isChecked)) }
    }

    fun onPilot(
        isChecked: Boolean
    ) {
        viewModelScope.launch { updateSettings(ShowPilot(isChecked)) }
    }

    fun onShowFuelStation(
        isChecked: Boolean
    ) {
        viewModelScope.launch { updateSettings(ShowFuelStations(isChecked)) }
    }

    fun onShowHud(
        isChecked: Boolean
    ) {
        viewModelScope.launch { updateSettings(ShowHud(isChecked)) }
    }

    fun onShowOnMap(
        isChecked: Boolean
    ) {
        viewModelScope.launch { updateSettings(ShowOnMap(isChecked)) }
    }

    fun onShowSteepElevation(
        isChecked: Boolean
    ) {
        viewModelScope.launch { updateSettings(ShowSteepElevation(isChecked)) }
    }

    fun onShowTruckStops(
        isChecked: Boolean
    ) {
        viewModelScope.launch { updateSettings(ShowTruckStops(isChecked)) }
    }

    fun onShowWeatherAlerts(
        isChecked: Boolean
    ) {
        viewModelScope.launch { updateSettings(ShowWeatherAlerts(isChecked)) }
    }

    fun onShowWeighStation(
        isChecked: Boolean
    ) {
        viewModelScope.launch { updateSettings(ShowWeighStation(isChecked)) }
    }
}

/** Every brand the HUD can filter, in the order of the checkedFuelBrands string. */
private fun List<Poi.Kind.Brand>.filters() = Poi.Kind.Brand.entries

/**
 * Looks up the entry at the given position and tests whether the stored list contains it, so order
 * and duplicates in the list do not affect the result; an index past the last entry throws
 * IndexOutOfBoundsException.
 */
private fun List<Poi.Kind.Brand>.isChecked(index: Int) = filters()[index] in this
