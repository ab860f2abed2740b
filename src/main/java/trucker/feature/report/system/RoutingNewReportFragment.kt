/*
 * Shows a dialog that lists report types for a new routing report, backed by a view model from
 * Koin. onInitializeViews puts a RoutingNewIssueListAdapter holding the view model on the list,
 * and onBindStates casts the list's adapter back to that type to submit rows, so it must run after
 * initialization. Both the Cancel button and a dialog cancel call closeRoutingNewReport.
 */
package trucker.feature.report.system

import android.content.DialogInterface
import android.widget.Button
import androidx.recyclerview.widget.RecyclerView
import com.truckersreport.hammer.R
import org.koin.androidx.viewmodel.ext.android.viewModel
import trucker.feature.report.presentation.RoutingNewReportViewModel
import trucker.library.mvvm.system.BaseDialogFragment
import trucker.library.mvvm.system.ItemDivider
import trucker.library.mvvm.system.bindView
import trucker.library.mvvm.system.configureAsList

class RoutingNewReportFragment : BaseDialogFragment(R.layout.routing_new_report_fragment) {
    private val viewModel: RoutingNewReportViewModel by viewModel()

    private val issueList: RecyclerView by bindView(R.id.report_type_list)
    private val cancel: Button by bindView(R.id.new_report_cancel)

    override fun onInitializeViews() {
        issueList.configureAsList(RoutingNewIssueListAdapter(viewModel), ItemDivider.NONE)
    }

    /** Back or a tap outside leaves the dialog as Cancel does, so the draft is cleared. */
    override fun onCancel(dialog: DialogInterface) = viewModel.closeRoutingNewReport(Unit)

    override suspend fun onBindViews() {
        cancel.setOnClickListener {
            viewModel.closeRoutingNewReport(Unit)
        }
    }

    override suspend fun onBindStates() {
        // Each state lists the report types to choose from.
        viewModel.bindStates { state ->
            (issueList.adapter as RoutingNewIssueListAdapter).submitList(state.rows)
        }
    }

    override fun onPictureInPictureModeChanged(isInPiP: Boolean) {
        if (isInPiP) {
            // A plain dismiss would throw if this comes after the fragment state is saved, so
            // state loss is allowed here.
            dismissAllowingStateLoss()
        }
    }
}
