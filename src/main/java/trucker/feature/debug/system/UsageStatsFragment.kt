/*
 * Debug screen for usage stats, with a switch, a clear button and a RecyclerView of rows. The
 * switch sends its checked value to switchUsageStats, and the button calls clearStats on the view
 * model. onInitializeViews installs the list adapter, and onBindStates submits each state's rows
 * to it.
 */
package trucker.feature.debug.system

import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import com.truckersreport.hammer.R
import trucker.library.mvvm.system.configureAsList
import trucker.library.mvvm.system.bindView
import org.koin.androidx.viewmodel.ext.android.viewModel
import trucker.common.android.system.Switch
import trucker.feature.debug.presentation.UsageStatsViewModel
import trucker.library.mvvm.system.BaseFragment
import trucker.library.mvvm.system.ItemDivider
import trucker.library.mvvm.system.EqualsDiffCallback

class UsageStatsFragment : BaseFragment(R.layout.here_sdk_usage_stats_fragment) {
    private val viewModel: UsageStatsViewModel by viewModel()

    private val toolbar: Toolbar by bindView(R.id.toolbar)
    private val usageStats: Switch by bindView(R.id.usage_stats)
    private val clearStats: View by bindView(R.id.clear_stats)
    private val usageStatsList: RecyclerView by bindView(R.id.usage_stats_list)

    override suspend fun onBindStates() {
        // The cast relies on the UsageStatsListAdapter set in onInitializeViews, and any other
        // adapter throws ClassCastException.
        bindStates(viewModel) { state ->
            (usageStatsList.adapter as UsageStatsListAdapter).submitList(state.rows)
        }
    }

    override suspend fun onBindViews() {
        // Only isChecked is forwarded, and the switch itself is ignored.
        usageStats.setOnCheckedChangeListener { _, isChecked ->
            viewModel.switchUsageStats(enable = isChecked)
        }
        clearStats.setOnClickListener { viewModel.clearStats() }
    }

    override fun onInitializeViews() {
        configureBack(toolbar)
        // Unlike the config screens, this adapter gets a diff callback instead of the view model,
        // and its rows get no dividers.
        usageStatsList.configureAsList(UsageStatsListAdapter(EqualsDiffCallback<UsageStatsViewModel.State.Row>()), ItemDivider.NONE)
    }
}
