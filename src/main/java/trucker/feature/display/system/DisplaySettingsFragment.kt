/*
 * Shows the display settings screen, with a colour scheme, when the speed sign appears, which stop
 * the ETA refers to, and links to HUD, lanes and junction, and route warnings submenus. Views are
 * found through bindView, and every click is passed to DisplaySettingsViewModel. Each state the
 * view model emits sets which radio buttons are checked, and the scheme buttons also take their
 * labels from that state.
 */
package trucker.feature.display.system

import android.widget.RadioButton
import android.widget.TextView

import androidx.appcompat.widget.Toolbar

import com.truckersreport.hammer.R

import trucker.library.mvvm.system.setTextId

import org.koin.androidx.viewmodel.ext.android.viewModel

import trucker.feature.display.presentation.DisplaySettingsViewModel
import trucker.feature.display.presentation.DisplaySettingsViewModel.State.Row
import trucker.library.mvvm.system.BaseFragment
import trucker.library.mvvm.system.bindView

class DisplaySettingsFragment : BaseFragment(R.layout.display_settings_fragment) {

    /**
     * Supplied by Koin's viewModel delegate, so it is resolved lazily on first access rather than
     * passed in.
     */
    internal val viewModel: DisplaySettingsViewModel by viewModel()

    private val toolbar by bindView<Toolbar>(R.id.toolbar)
    private val light by bindView<RadioButton>(R.id.scheme_light)
    private val dark by bindView<RadioButton>(R.id.scheme_dark)
    private val system by bindView<RadioButton>(R.id.scheme_system)
    private val time by bindView<RadioButton>(R.id.scheme_time)

    private val always by bindView<RadioButton>(R.id.speed_sign_always)
    private val exceeding by bindView<RadioButton>(R.id.speed_sign_exceeding)
    private val never by bindView<RadioButton>(R.id.speed_sign_never)

    private val etaUpcomingStop by bindView<RadioButton>(R.id.eta_upcoming_stop)
    private val etaFinalDestination by bindView<RadioButton>(R.id.eta_final_destination)

    private val hud by bindView<TextView>(R.id.hud_submenu)
    private val lanesJunctionSettings by bindView<TextView>(R.id.lanes_junction_submenu)
    private val routeWarningsSettings by bindView<TextView>(R.id.route_warnings_submenu)

    override fun onInitializeViews() {
        toolbar.configureBack()
    }

    /**
     * The speed sign, ETA and submenu views get fixed listeners here, set once. The colour scheme
     * buttons are wired in bind instead, because the scheme each one sends comes from the Row in
     * the current state.
     */
    override suspend fun onBindViews() {
        always.setOnClickListener { viewModel.onSpeedSignAlways() }
        exceeding.setOnClickListener { viewModel.onSpeedSignExceeding() }
        never.setOnClickListener { viewModel.onSpeedSignNever() }

        etaUpcomingStop.setOnClickListener { viewModel.onETAUpcomingStop() }
        etaFinalDestination.setOnClickListener { viewModel.onETAFinalDestination() }

        hud.setOnClickListener { viewModel.openHudSettings() }
        lanesJunctionSettings.setOnClickListener { viewModel.openGuidanceSettings() }
        routeWarningsSettings.setOnClickListener { viewModel.openRouteWarningsSettings() }
    }

    /**
     * Every emitted state sets each button's checked flag, so the selection shown follows the view
     * model's state, not just the last tap.
     */
    override suspend fun onBindStates() {
        bindStates(viewModel) {
            light.bind(it.light)
            dark.bind(it.dark)
            system.bind(it.system)
            time.bind(it.time)

            always.isChecked = it.speedSignAlways
            exceeding.isChecked = it.speedSignExceeding
            never.isChecked = it.speedSignNever

            etaUpcomingStop.isChecked = it.etaUpcomingStop
            etaFinalDestination.isChecked = it.etaFinalDestination
        }
    }

    /**
     * Applies one colour scheme Row: its checked flag, its label resource and a click listener
     * that reports row.scheme. The listener is replaced on every state, so a click sends the
     * scheme from the latest Row.
     */
    private fun RadioButton.bind(row: Row) {
        isChecked = row.selected
        setTextId(row.label)
        setOnClickListener { viewModel.onColorScheme(row.scheme) }
    }

}
