/*
 * Two switches set the junction view and lane view guidance settings, under a toolbar set up for
 * back navigation. State from GuidanceSettingViewModel sets each switch's checked value, and each
 * switch's listener sends the new value back through its own view model call.
 */
package trucker.feature.guidance.settings.system

import androidx.appcompat.widget.Toolbar
import com.truckersreport.hammer.R
import org.koin.androidx.viewmodel.ext.android.viewModel
import trucker.common.android.system.Switch
import trucker.feature.guidance.settings.presentation.GuidanceSettingViewModel
import trucker.library.mvvm.system.BaseFragment
import trucker.library.mvvm.system.bindView

class GuidanceSettingsFragment : BaseFragment(R.layout.guidance_settings_fragment) {

    private val viewModel: GuidanceSettingViewModel by viewModel()

    private val toolbar by bindView<Toolbar>(R.id.toolbar)

    private val showJunctionView by bindView<Switch>(R.id.show_junction_view)

    private val showLanesView by bindView<Switch>(R.id.show_lanes_view)

    override fun onInitializeViews() {
        toolbar.configureBack()
    }

    /**
     * The switches show the stored settings; Switch passes only presses to the listeners below, so
     * setting them from here stores nothing.
     */
    override suspend fun onBindStates() = bindStates(viewModel) { state ->
        showJunctionView.isChecked = state.showJunctionView
        showLanesView.isChecked = state.showLanesView
    }

    override suspend fun onBindViews() {
        // Each listener ignores the button argument and forwards only the new checked value to the
        // view model call for that switch.
        showJunctionView.setOnCheckedChangeListener { _, isChecked ->
            viewModel.onShowJunctionView(isChecked)
        }
        showLanesView.setOnCheckedChangeListener { _, isChecked ->
            viewModel.onShowLanesView(isChecked)
        }
    }
}
