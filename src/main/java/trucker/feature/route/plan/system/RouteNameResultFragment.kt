/*
 * Shows a result dialog whose only button, confirm, calls the view model's closeRoutePlan when
 * clicked.
 */
package trucker.feature.route.plan.system

import android.widget.Button
import com.truckersreport.hammer.R
import trucker.library.mvvm.system.bindView
import org.koin.androidx.viewmodel.ext.android.viewModel
import trucker.feature.route.plan.presentation.RouteNameResultViewModel
import trucker.library.mvvm.system.BaseDialogFragment

class RouteNameResultFragment : BaseDialogFragment(R.layout.route_name_result_fragment) {
    private val viewModel: RouteNameResultViewModel by viewModel()

    private val confirm: Button by bindView(R.id.confirm)

    /**
     * A plain click listener is set once, so this suspend function returns at once instead of
     * collecting clicks.
     */
    override suspend fun onBindViews() {
        confirm.setOnClickListener {
            viewModel.closeRoutePlan()
        }
    }
}
