/*
 * Shows a notice that a report was updated. Its single close button asks the view model to close
 * the dialog.
 */
package trucker.feature.report.management.system

import android.widget.Button
import com.truckersreport.hammer.R
import org.koin.androidx.viewmodel.ext.android.viewModel
import trucker.feature.report.management.presentation.ReportUpdatedViewModel
import trucker.library.mvvm.system.BaseDialogFragment

class ReportUpdatedFragment : BaseDialogFragment(R.layout.report_updated_fragment) {

    private val viewModel by viewModel<ReportUpdatedViewModel>()

    private val close: Button by bindView(R.id.close)

    override fun onInitializeViews() {
        // Back presses and outside touches cannot dismiss the notice, so the close button is its
        // only way out.
        isCancelable = false
    }

    override suspend fun onBindViews() {
        close.setOnClickListener { viewModel.closeDialog() }
    }
}
