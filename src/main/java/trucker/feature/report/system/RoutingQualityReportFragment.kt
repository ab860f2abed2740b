package trucker.feature.report.system

import android.content.DialogInterface
import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.truckersreport.hammer.R
import org.koin.androidx.viewmodel.ext.android.viewModel
import trucker.feature.report.presentation.RoutingQualityReportViewModel
import trucker.library.mvvm.system.BaseDialogFragment
import trucker.library.mvvm.system.ItemDivider
import trucker.library.mvvm.system.bindView
import trucker.library.mvvm.system.configureAsList

class RoutingQualityReportFragment : BaseDialogFragment(R.layout.routing_quality_report_fragment) {
    private val viewModel: RoutingQualityReportViewModel by viewModel()

    private val issueList: RecyclerView by bindView(R.id.issue_list)
    private val cancel: Button by bindView(R.id.cancel)
    private val title: TextView by bindView(R.id.title)

    override fun onInitializeViews() {
        issueList.configureAsList(RoutingQualityIssueListAdapter(viewModel), ItemDivider.NONE)
    }

    /** Back or a tap outside leaves the dialog as Cancel does, so the draft is cleared. */
    override fun onCancel(dialog: DialogInterface) = viewModel.closeRoutingQualityReport(Unit)

    /**
     * Cancel closes the dialog and clears the report draft through the view model.
     */
    override suspend fun onBindViews() {
        cancel.setOnClickListener {
            viewModel.closeRoutingQualityReport(Unit)
        }
    }

    /**
     * Each state sets the title and the issue rows; the dialog closes when a state says to hide it
     * (picture-in-picture), which is separate from the cancel button. Picture-in-picture can come
     * after the fragment state is saved, so the dialog is closed allowing state loss.
     */
    override suspend fun onBindStates() {
        viewModel.bindStates { state ->
            title.setText(state.headerId)
            (issueList.adapter as RoutingQualityIssueListAdapter).submitList(state.rows)
            if (state.hide) dismissAllowingStateLoss()
        }
    }
}
