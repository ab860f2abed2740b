/*
 * Shows a dialog that can't be dismissed without a choice, whose confirm and cancel buttons
 * forward clicks to the view model.
 */
package trucker.feature.guidance.system

import android.widget.Button
import com.truckersreport.hammer.R
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import trucker.library.mvvm.system.clicks
import org.koin.androidx.viewmodel.ext.android.viewModel
import trucker.feature.guidance.presentation.GuidanceActiveWarningViewModel
import trucker.feature.guidance.presentation.confirmActiveGuidanceWarning
import trucker.library.mvvm.system.bindView
import trucker.library.mvvm.system.BaseDialogFragment

class GuidanceActiveWarningFragment : BaseDialogFragment(R.layout.guidance_active_warning_fragment) {

    private val viewModel by viewModel<GuidanceActiveWarningViewModel>()

    private val confirm by bindView<Button>(R.id.confirm)
    private val cancel by bindView<Button>(R.id.cancel)

    override fun onInitializeViews() {
        // Back presses and outside taps won't dismiss the dialog, so it closes only through the
        // view model calls below.
        isCancelable = false
    }

    /**
     * Each button's click handling runs in its own child coroutine so both are handled at the same
     * time, and the scope ends only when both finish.
     */
    override suspend fun onBindViews() = coroutineScope {
        launch { confirm.clicks { viewModel.confirmActiveGuidanceWarning() } }
        launch { cancel.clicks { viewModel.closeActiveGuidanceWarning() } }
        // Makes the block's result, and so the function's return type, Unit rather than the last
        // launched Job.
        Unit
    }
}
