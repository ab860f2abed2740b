/*
 * Shows the view model's job rows in a RecyclerView with a back-enabled toolbar, and shows the
 * view model's error events as long toasts. onInitializeViews installs the JobListAdapter and a
 * scroll observer. Each state pushes its rows into that adapter, and onTerminate removes the
 * observer. The casts below rely on that adapter being installed first.
 */
package trucker.feature.job.list.system

import android.widget.Toast
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import com.truckersreport.hammer.R
import kotlinx.coroutines.flow.asSharedFlow
import trucker.feature.job.list.presentation.JobListViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import trucker.library.mvvm.system.BaseFragment
import trucker.library.mvvm.system.ItemDivider
import trucker.library.mvvm.system.bindView
import trucker.library.logging.logE

class JobListFragment : BaseFragment(R.layout.job_list_fragment) {

    private val viewModel: JobListViewModel by viewModel()
    private val toolbar: Toolbar by bindView(R.id.toolbar)
    private val jobList: RecyclerView by bindView(R.id.jobs)

    override suspend fun onBindEvents() {
        // Null values show nothing, and no toast appears while the fragment has no activity.
        viewModel.errorEvents
            .asSharedFlow()
            .bindBy {
                it?.let { messageRes ->
                    activity?.let { context ->
                        Toast.makeText(context, messageRes, Toast.LENGTH_LONG).show()
                    }
                }
            }
    }

    override suspend fun onBindStates() {
        viewModel.bindStates {
            // A missing or different adapter makes this cast throw, so states must not arrive
            // before onInitializeViews.
            val adapter = jobList.adapter as JobListAdapter
            adapter.submitList(it.rows)
        }
    }

    override fun onInitializeViews() {
        toolbar.configureBack()
        jobList.configureAsList(JobListAdapter(viewModel), ItemDivider.NONE)
        val adapter = jobList.adapter as JobListAdapter
        // Android's observable throws IllegalStateException if this same observer is registered
        // twice without being removed in between.
        adapter.registerAdapterDataObserver(adapterDataObserver)
    }

    // Keeps the list scrolled to the top when new items are inserted at the start
    private val adapterDataObserver = object : RecyclerView.AdapterDataObserver() {
        // Full data changes leave the scroll position alone.
        override fun onChanged() {}
        override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
            // For example, two jobs added at the top give positionStart 0 and itemCount 2, so the
            // list scrolls to row 0. An insert at position 5 does not scroll.
            if (positionStart == 0) {
                (jobList.layoutManager)?.scrollToPosition(0)
            }
        }
    }

    override fun onTerminate(terminated: Boolean) {
        try {
            val adapter = jobList.adapter as JobListAdapter
            adapter.unregisterAdapterDataObserver(adapterDataObserver)
        } catch (e: IllegalStateException) {
            logE("unregisterAdapterDataObserver failed with exception: $e")
        }
    }
}
