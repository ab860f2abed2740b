/*
 * Shows a settings screen where the user picks imperial or metric units and switches the time
 * format on or off. Taps and switch changes are passed to UnitSettingsViewModel, and each emitted
 * state is written back onto the same widgets, so the view model's state decides what ends up
 * checked.
 */
package trucker.feature.region.system

import android.widget.RadioButton
import androidx.appcompat.widget.Toolbar
import com.truckersreport.hammer.R
import trucker.library.mvvm.system.bindView
import org.koin.androidx.viewmodel.ext.android.viewModel
import trucker.common.android.system.Switch
import trucker.common.unit.model.TimeFormat
import trucker.feature.region.presentation.UnitSettingsViewModel
import trucker.library.mvvm.system.BaseFragment

class UnitSettingsFragment : BaseFragment(R.layout.unit_settings_fragment) {
    /**
     * Supplied by Koin's lazy viewModel delegate.
     */
    private val viewModel: UnitSettingsViewModel by viewModel()

    private val toolbar           by bindView<Toolbar>(R.id.toolbar)
    private val unitsImperial     by bindView<RadioButton>(R.id.units_imperial)
    private val unitsMetric       by bindView<RadioButton>(R.id.units_metric)
    private val useISOTimeFormat  by bindView<Switch>(R.id.use_format)

    override fun onInitializeViews() {
        toolbar.configureBack()
    }


    override suspend fun onBindViews() {
        // The two radio buttons are kept mutually exclusive by hand
        unitsImperial.setOnClickListener {
            // Clears the other button before telling the view model, so only the tapped unit shows
            // as selected.
            unitsMetric.isChecked = false
            viewModel.onUnitsImperial()
        }
        unitsMetric.setOnClickListener {
            unitsImperial.isChecked = false
            viewModel.onUnitsMetric()
        }

        useISOTimeFormat.setOnCheckedChangeListener { _, isOn ->
            viewModel.onHour24Format(isOn)
        }
    }

    override suspend fun onBindStates() = bindStates(viewModel) { state ->
        // Exactly one of the two buttons is always checked.
        unitsMetric.isChecked = state.unitsMetric
        unitsImperial.isChecked = !state.unitsMetric
        // The switch is on only for TimeFormat.ISO; any other format turns it off.
        useISOTimeFormat.isChecked = state.useISOTimeFormat == TimeFormat.ISO
    }
}
