/*
 * Shows a non-cancelable update dialog whose button asks the shared view model to run the update
 * again, on top of the automatic one the view model starts.
 */
package trucker.feature.force.update.system

import android.widget.Button
import androidx.lifecycle.viewModelScope
import com.truckersreport.hammer.R
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel
import trucker.feature.force.update.presentation.AppUpdateAvailableViewModel
import trucker.library.mvvm.system.BaseDialogFragment
import trucker.library.mvvm.system.bindView

class AppUpdateAvailableFragment : BaseDialogFragment(R.layout.app_update_available_fragment) {
    private val viewModel by viewModel<AppUpdateAvailableViewModel>()

    private val update by bindView<Button>(R.id.update)

    override fun onInitializeViews() {
        // Back press and outside touches can't dismiss the dialog, so the Update button is the
        // only way to act on it.
        isCancelable = false
    }

    override suspend fun onBindViews() {
        coroutineScope {
            update.setOnClickListener {
                // Each tap starts a separate update call in viewModelScope, so the call is not
                // tied to the view's lifecycle.
                viewModel.viewModelScope.launch { viewModel.update(Unit) }
            }
        }
    }
}
