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
     * The view model's state is not rendered here, so the switches are never set from it and start
     * as the layout defines them.
     */
    override suspend fun onBindStates() = bindStates(viewModel) {}

    override suspend fun onBindViews() {
        // Each toggle is forwarded as it happens; there is no save step, and the listener also
        // fires when the checked state is changed from code.
        showJunctionView.setOnCheckedChangeListener { _, isChecked ->
            viewModel.onShowJunctionView(isChecked)
        }
        showLanesView.setOnCheckedChangeListener { _, isChecked ->
            viewModel.onShowLanesView(isChecked)
        }
    }
}
