package trucker.common.guidance.system

import android.widget.Button
import androidx.lifecycle.viewModelScope
import com.truckersreport.hammer.R
import kotlinx.coroutines.launch
import trucker.common.guidance.presentation.SwitchRouteWarningViewModel
import trucker.library.mvvm.system.BaseDialogFragment

class SwitchRouteWarningFragment : BaseDialogFragment(R.layout.switch_route_warning_fragment) {

    private val viewModel by viewModel<SwitchRouteWarningViewModel>()

    private val confirm by bindView<Button>(R.id.confirm)

    private val cancel by bindView<Button>(R.id.cancel)

    override fun onInitializeViews() {
        // Back press and outside touches are ignored, so the dialog closes only through confirm or
        // cancel.
        isCancelable = false
    }

    override suspend fun onBindViews() {
        confirm.setOnClickListener {
            // applyRoute suspends, so it runs in the view model's scope, which outlives this
            // dialog.
            viewModel.viewModelScope.launch {
                viewModel.applyRoute()
            }
        }
        cancel.setOnClickListener {
            viewModel.closeWarning()
        }
    }
}
