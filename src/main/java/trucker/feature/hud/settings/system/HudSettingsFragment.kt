/*
 * Shows the HUD settings screen as two switches and nine checkboxes that mirror one state object
 * from HudSettingsViewModel. Data runs both ways. Each state the view model publishes is written
 * into every view by onBindStates. Each press on a view goes through userChanges to the matching
 * view model handler. The isPressed filter keeps the first path from feeding the second.
 */
package trucker.feature.hud.settings.system

import android.widget.CheckBox
import android.widget.CompoundButton

import androidx.appcompat.widget.Toolbar

import com.truckersreport.hammer.R

import trucker.library.mvvm.system.bindView

import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

import org.koin.androidx.viewmodel.ext.android.viewModel

import trucker.common.android.system.Switch
import trucker.feature.hud.settings.presentation.HudSettingsViewModel
import trucker.library.mvvm.system.BaseFragment
import trucker.common.android.system.checkedChanges

class HudSettingsFragment : BaseFragment(R.layout.hud_settings_fragment) {

    /**
     * Resolved through Koin on first access, so the same instance serves both the state binding
     * and the press handlers.
     */
    val viewModel: HudSettingsViewModel by viewModel()
    private val toolbar: Toolbar by bindView(R.id.toolbar)

    private val showHud: Switch by bindView(R.id.hud_show_sign)
    private val showOnMap: Switch by bindView(R.id.hud_show_map)
    private val hudFuelStation: CheckBox by bindView(R.id.hud_fuel_station)
    private val hudTruckStop: CheckBox by bindView(R.id.hud_truck_stop)
    private val hudWeighStation: CheckBox by bindView(R.id.hud_weigh_station)
    private val hudSteepElevation: CheckBox by bindView(R.id.hud_steep_elevation)
    private val hudWeatherAlerts: CheckBox by bindView(R.id.hud_weather_alerts)
    private val hudPilot: CheckBox by bindView(R.id.hud_pilot)
    private val hudLoves: CheckBox by bindView(R.id.hud_loves)
    private val hudPetro: CheckBox by bindView(R.id.hud_ta_petro)
    private val hudKwik: CheckBox by bindView(R.id.hud_kwik_stop)

    /**
     * Every state sets all eleven views at once, even those whose value did not change; these
     * writes are not presses, so userChanges drops them.
     */
    override suspend fun onBindStates() = bindStates(viewModel) {
        hudKwik.isChecked = it.showKwik
        hudPetro.isChecked = it.showPetro
        hudLoves.isChecked = it.showLoves
        hudPilot.isChecked = it.showPilot
        showHud.isChecked = it.showHud
        showOnMap.isChecked = it.showOnMap
        hudFuelStation.isChecked = it.showFuelStations
        hudTruckStop.isChecked = it.showTruckStops
        hudWeighStation.isChecked = it.showWeighStation
        hudSteepElevation.isChecked = it.showSteepElevation
        hudWeatherAlerts.isChecked = it.showWeatherAlerts
    }

    override suspend fun onBindViews() {
        // coroutineScope keeps onBindViews suspended until every collector launched below has
        // ended, and cancelling the caller cancels all eleven together.
        coroutineScope {
            // Only the user's presses reach the view model: the state binding's own writes (a
            // state read before the last change was stored) would store the old value again.
            showHud.userChanges().onEach(viewModel::onShowHud).launchIn(this)
            // Each handler gets the value the filtered flow emits; a view's handler must belong to
            // the same setting that onBindStates writes into that view, or a press would change a
            // setting other than the one shown.
            showOnMap.userChanges().onEach(viewModel::onShowOnMap).launchIn(this)
            hudFuelStation.userChanges().onEach(viewModel::onShowFuelStation).launchIn(this)
            hudTruckStop.userChanges().onEach(viewModel::onShowTruckStops).launchIn(this)
            hudWeighStation.userChanges().onEach(viewModel::onShowWeighStation).launchIn(this)
            hudPilot.userChanges().onEach(viewModel::onPilot).launchIn(this)
            hudLoves.userChanges().onEach(viewModel::onLoves).launchIn(this)
            hudPetro.userChanges().onEach(viewModel::onPetro).launchIn(this)
            hudKwik.userChanges().onEach(viewModel::onKwik).launchIn(this)
            hudSteepElevation.userChanges().onEach(viewModel::onShowSteepElevation).launchIn(this)
            hudWeatherAlerts.userChanges().onEach(viewModel::onShowWeatherAlerts).launchIn(this)
        }
    }

    /**
     * Only the toolbar's back action is set up here; the views' wiring is done in the two
     * suspending bind methods.
     */
    override fun onInitializeViews() {
        toolbar.configureBack()
    }
}

/** Check changes the user makes by pressing the button, as the app's Switch passes them on. */
private fun CompoundButton.userChanges() = checkedChanges().drop(1).filter { isPressed }
