/*
 * Shows a dialog that asks what to do with report changes. The save button calls saveAndReturn on
 * the view model, and the discard button calls closeAndReturn instead.
 */
package trucker.feature.report.management.system

import android.widget.Button
import com.truckersreport.hammer.R
import org.koin.androidx.viewmodel.ext.android.viewModel
import trucker.feature.report.management.presentation.ReportSaveWarningViewModel
import trucker.library.mvvm.system.BaseDialogFragment

class ReportSaveWarningFragment : BaseDialogFragment(R.layout.report_save_warning_fragment) {

    private val viewModel by viewModel<ReportSaveWarningViewModel>()

    private val save: Button by bindView(R.id.save)
    private val discard: Button by bindView(R.id.discard)

    override fun onInitializeViews() {
        // Not cancelable, so back presses and outside taps do nothing and the user must pick save
        // or discard.
        isCancelable = false
    }

    override suspend fun onBindViews() {
        save.setOnClickListener { viewModel.saveAndReturn() }
        discard.setOnClickListener { viewModel.closeAndReturn() }
    }
}
