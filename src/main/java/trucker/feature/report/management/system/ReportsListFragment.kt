/*
 * Shows the report rows from ReportsListViewModel in a RecyclerView, with a placeholder text while
 * there are none, and closes the screen through the view model when back is used.
 * onInitializeViews sets up the toolbar back button and attaches a ReportsListsAdapter that is
 * given the view model. onBindStates casts the list's adapter to that type, so it depends on that
 * adapter already being attached.
 */
package trucker.feature.report.management.system

import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView

import com.truckersreport.hammer.R

import org.koin.androidx.viewmodel.ext.android.viewModel

import trucker.feature.report.management.presentation.ReportsListViewModel
import trucker.library.mvvm.system.BaseFragment
import trucker.library.mvvm.system.ItemDivider
import trucker.library.mvvm.system.bindView
import trucker.library.mvvm.system.configureAsList

class ReportsListFragment : BaseFragment(R.layout.reports_list_fragment) {

    private val viewModel: ReportsListViewModel by viewModel()

    private val toolbar: Toolbar by bindView(R.id.toolbar)
    private val issueList: RecyclerView by bindView(R.id.reports_list)
    private val emptyList: TextView by bindView(R.id.reports_empty_list)

    override suspend fun onBindStates() {
        bindStates(viewModel) { state ->
            // The placeholder text is shown only while there are no reports
            val reports = (state as? ReportsListViewModel.State.Report)?.rows.orEmpty()
            emptyList.isVisible = reports.isEmpty()
            (issueList.adapter as ReportsListsAdapter).submitList(reports)
        }
    }

    override suspend fun onBindViews() {
        configureBackAction { viewModel.close() }
    }

    override fun onInitializeViews() {
        configureBack(toolbar)
        // INNER divider style.
        issueList.configureAsList(ReportsListsAdapter(viewModel), ItemDivider.INNER)
    }
}
