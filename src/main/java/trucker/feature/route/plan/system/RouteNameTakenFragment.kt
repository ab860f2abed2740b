/*
 * Shows a dialog offering to replace the route plan or to cancel. Replace launches the view
 * model's suspending replaceRoutePlan in viewModelScope, so that work runs apart from the dialog's
 * own coroutines, while cancel hands closeRoutePlan to ViewGroupUtils.invoke.
 */
package trucker.feature.route.plan.system

import android.widget.Button
import androidx.lifecycle.viewModelScope
import trucker.library.mvvm.system.ViewGroupUtils
import com.truckersreport.hammer.R
import trucker.library.mvvm.system.bindView
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel
import trucker.feature.route.plan.presentation.RouteNameTakenViewModel
import trucker.library.mvvm.system.BaseDialogFragment

class RouteNameTakenFragment : BaseDialogFragment(R.layout.route_name_taken_fragment) {
    private val viewModel: RouteNameTakenViewModel by viewModel()

    private val replace: Button by bindView(R.id.replace_route_name_taken)
    private val cancel: Button by bindView(R.id.cancel)

    /**
     * Both listeners are set directly, so this suspend function returns as soon as they are
     * attached.
     */
    override suspend fun onBindViews() {
        replace.setOnClickListener {
            viewModel.viewModelScope.launch {
                viewModel.replaceRoutePlan()
            }
        }

        cancel.setOnClickListener {
            ViewGroupUtils.invoke(viewModel.closeRoutePlan)
        }
    }
}
