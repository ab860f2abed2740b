/*
 * Shows a dialog with confirm and cancel buttons and forwards each press to
 * SwitchRouteWarningViewModel. Koin resolves the view model, and the buttons are bound from the
 * dialog's layout.
 */
package trucker.common.guidance.system

import android.widget.Button
import androidx.lifecycle.viewModelScope
import com.truckersreport.hammer.R
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel
import trucker.common.guidance.presentation.SwitchRouteWarningViewModel
import trucker.library.mvvm.system.BaseDialogFragment
import trucker.library.mvvm.system.bindView

class SwitchRouteWarningFragment : BaseDialogFragment(R.layout.switch_route_warning_fragment) {

    /**
     * Koin resolves this lazily on first access.
     */
    private val viewModel by viewModel<SwitchRouteWarningViewModel>()

    private val confirm by bindView<Button>(R.id.confirm)

    private val cancel by bindView<Button>(R.id.cancel)

    override fun onInitializeViews() {
        // Back presses and outside touches can't dismiss the dialog, so the user must answer with
        // a button.
        isCancelable = false
    }

    override suspend fun onBindViews() {
        confirm.setOnClickListener {
            // Confirming runs the kept action, which suspends, so it runs in the view model's scope,
            // which outlives this dialog.
            viewModel.viewModelScope.launch {
                viewModel.confirmWarning()
            }
        }
        cancel.setOnClickListener {
            // Closing is a plain call, so unlike confirm it needs no coroutine.
            viewModel.closeWarning()
        }
    }
}
