/*
 * Shows a dialog with confirm and close buttons, using a view model obtained through Koin and
 * buttons looked up by id. onBindViews starts one click handler per button, and onInitializeViews
 * turns cancelling off, so back presses and taps outside the dialog don't dismiss it.
 */
package trucker.feature.guidance.system

import android.widget.Button
import com.truckersreport.hammer.R
import trucker.library.mvvm.system.bindView
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel
import trucker.feature.guidance.presentation.GuidanceStopWarningViewModel
import trucker.library.mvvm.system.BaseDialogFragment

class GuidanceStopWarningFragment :
    BaseDialogFragment(
        R.layout.guidance_stop_warning_fragment
    ) {

    val viewModel: GuidanceStopWarningViewModel by viewModel()

    val confirm: Button by bindView(R.id.confirm)
    val close: Button by bindView(R.id.close)

    override suspend fun onBindViews() {
        // coroutineScope suspends until both launched handlers finish, so onBindViews returns only
        // after both click collectors end or are cancelled.
        coroutineScope {
            launch(block = GuidanceStopWarningFragmentOnBindViews21(this@GuidanceStopWarningFragment, 0))
            launch(block = GuidanceStopWarningFragmentOnBindViews21(this@GuidanceStopWarningFragment, 1))
        }
    }

    override fun onInitializeViews() {
        setCancelable(false)
    }
}
