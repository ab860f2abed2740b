/*
 * Shows a dialog asking the user to confirm removing a route. The confirm button launches the view
 * model's suspending confirmRouteRemove in the view model's own scope, and cancel calls
 * closeWarning.
 */
package trucker.feature.route.plan.system

import android.widget.Button
import androidx.lifecycle.viewModelScope
import com.truckersreport.hammer.R
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel
import trucker.feature.route.plan.presentation.RouteRemoveWarningViewModel
import trucker.library.mvvm.system.BaseDialogFragment
import trucker.library.mvvm.system.bindView

internal class RouteRemoveWarningFragment : BaseDialogFragment(R.layout.route_remove_warning_fragment) {

    private val viewModel: RouteRemoveWarningViewModel by viewModel()

    private val confirm by bindView<Button>(R.id.confirm)
    private val cancel by bindView<Button>(R.id.cancel)

    override fun onInitializeViews() {
        // Back presses and outside taps cannot dismiss the dialog, so only the two buttons close
        // it.
        isCancelable = false
    }

    override suspend fun onBindViews() {
        confirm.setOnClickListener { viewModel.viewModelScope.launch { viewModel.confirmRouteRemove() } }
        cancel.setOnClickListener { viewModel.closeWarning() }
    }
}
