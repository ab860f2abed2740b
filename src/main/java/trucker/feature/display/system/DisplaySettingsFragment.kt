package trucker.feature.display.system

import android.widget.RadioButton
import android.widget.TextView

import androidx.appcompat.widget.Toolbar

import com.truckersreport.hammer.R

import okio.setTextId

import org.koin.androidx.viewmodel.ext.android.viewModel

import trucker.feature.display.presentation.DisplaySettingsViewModel
import trucker.feature.display.presentation.DisplaySettingsViewModel.State.Row
import trucker.library.mvvm.system.BaseFragment
import trucker.library.mvvm.system.bindView

class DisplaySettingsFragment : BaseFragment(R.layout.display_settings_fragment) {

    val viewModel: DisplaySettingsViewModel by viewModel()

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

    override suspend fun onBindViews() {
        always.setOnClickListener { viewModel.onSpeedSignAlways() }
        exceeding.setOnClickListener { viewModel.onSpeedSignExceeding() }
        never.setOnClickListener { viewModel.onSpeedSignNever() }

        etaUpcomingStop.setOnClickListener { viewModel.onEtaUpcomingStop() }
        etaFinalDestination.setOnClickListener { viewModel.onEtaFinalDestination() }

        hud.setOnClickListener { viewModel.openHudSettings() }
        lanesJunctionSettings.setOnClickListener { viewModel.openGuidanceSettings() }
        routeWarningsSettings.setOnClickListener { viewModel.openRouteWarningsSettings() }
    }

    override suspend fun onBindStates() {
        bindStates(viewModel) {
            // A null scheme ends this state's binding here, so the speed-sign and ETA buttons also
            // keep their previous values. After the elvis check, scheme is smart-cast, so the
            // other lines need no null check.
            light.bind(it.scheme?.light ?: return@bindStates)
            system.bind(it.scheme.followSystem)
            time.bind(it.scheme.followTime)
            dark.bind(it.scheme.dark)

            // Same early exit for a null speedSignMode, which also skips the ETA buttons below.
            always.bind(it.speedSignMode?.always ?: return@bindStates)
            exceeding.bind(it.speedSignMode.exceeding)
            never.bind(it.speedSignMode.never)

            etaUpcomingStop.bind(it.etaMode?.upcomingArrival ?: return@bindStates)
            etaFinalDestination.bind(it.etaMode.arrival)
        }
    }

    fun RadioButton.bind(row: Row) {
        isChecked = row.selected
        setTextId(row.label)

        // This replaces any listener set in onBindViews, so once a state is bound, clicks on the
        // speed-sign and ETA buttons go to the row's onClick rather than the view model calls
        // wired there.
        setOnClickListener { row.onClick() }
    }

}
