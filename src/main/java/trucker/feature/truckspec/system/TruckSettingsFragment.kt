/*
 * Shows a truck settings screen with the current truck type, hazmat value and governed speed, and
 * forwards row taps to the view model. State from TruckSettingsViewModel goes through bindStates
 * into the value text views. Each tap calls back into the same view model, whose go-to methods
 * handle navigation. The views are set up in onInitializeViews, state is rendered in onBindStates,
 * and listeners are attached in onBindViews.
 */
package trucker.feature.truckspec.system

import android.view.View
import android.widget.TextView

import androidx.appcompat.widget.Toolbar

import com.truckersreport.hammer.R

import org.koin.androidx.viewmodel.ext.android.viewModel

import trucker.feature.truckspec.presentation.TruckSettingsViewModel
import trucker.library.mvvm.system.BaseFragment
import trucker.library.mvvm.system.bindView
import trucker.library.mvvm.system.setTextOrGone
import trucker.library.mvvm.system.setTextText

internal class TruckSettingsFragment :
    BaseFragment(R.layout.truck_setting_fragment) {

    /**
     * Koin's viewModel delegate resolves the view model lazily on first access, so it is shared by
     * the state binding and the click listeners.
     */
    private val viewModel: TruckSettingsViewModel by viewModel()
    private val toolbar by bindView<Toolbar>(R.id.toolbar)
    private val truckTypeSubmenu by bindView<TextView>(R.id.truck_type_submenu)
    private val hazMatSubmenu by bindView<TextView>(R.id.haz_mat_submenu)
    /**
     * Typed as a plain View because only its visibility and click listener are used; the text
     * lives in governedSpeedValue.
     */
    private val governedSpeed by bindView<View>(R.id.governed_speed)
    private val truckTypeCurrentValue by bindView<TextView>(R.id.truck_type_current_value)
    private val hazMatCurrentValue by bindView<TextView>(R.id.haz_mat_current_value)
    private val governedSpeedValue by bindView<TextView>(R.id.governed_speed_value)

    override fun onInitializeViews() {
        toolbar.configureBack()
    }

    override suspend fun onBindStates() = bindStates(
        viewModel,
    ) { state ->
        truckTypeCurrentValue.setTextText(state.truckType)
        hazMatCurrentValue.setTextText(state.hazMat)
        // The governed speed row shows only where the remote setting enables it.
        governedSpeed.visibility = if (state.governedSpeedEnabled) View.VISIBLE else View.GONE
        governedSpeedValue.setTextOrGone(state.governedSpeed)
    }

    override suspend fun onBindViews() {
        truckTypeSubmenu.setOnClickListener { viewModel.goToTruckType() }
        hazMatSubmenu.setOnClickListener { viewModel.goToHazMat() }
        // The listener is on the whole row, not on the value text.
        governedSpeed.setOnClickListener { viewModel.goToGovernedSpeed() }
    }
}
