/*
 * Shows a confirmation dialog for removing a report. The remove button asks the view model to
 * delete the report detail, and the cancel button closes the warning.
 */
package trucker.feature.report.management.system

import android.widget.Button
import com.truckersreport.hammer.R
import org.koin.androidx.viewmodel.ext.android.viewModel
import trucker.feature.report.management.presentation.ReportRemoveWarningViewModel
import trucker.library.mvvm.system.BaseDialogFragment

class ReportRemoveWarningFragment : BaseDialogFragment(R.layout.report_remove_warning_fragment) {

    private val viewModel by viewModel<ReportRemoveWarningViewModel>()

    private val remove: Button by bindView(R.id.remove)
    private val cancel: Button by bindView(R.id.cancel)

    override fun onInitializeViews() {
        // Back presses and outside taps cannot dismiss the dialog, so it ends only through one of
        // the two buttons.
        isCancelable = false
    }

    override suspend fun onBindViews() {
        remove.setOnClickListener { viewModel.deleteReportDetail() }
        cancel.setOnClickListener { viewModel.closeWarning() }
    }
}
