/*
 * Shows the local config rows from LocalConfigViewModel in a RecyclerView with inner dividers,
 * plus a button that asks the view model to restart the app. onInitializeViews creates the adapter
 * and hands it the view model. onBindStates then replaces the adapter's list with the rows of each
 * emitted state.
 */
package trucker.feature.debug.system

import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import com.truckersreport.hammer.R
import trucker.library.mvvm.system.configureAsList
import trucker.library.mvvm.system.bindView
import org.koin.androidx.viewmodel.ext.android.viewModel
import trucker.feature.debug.presentation.LocalConfigViewModel
import trucker.library.mvvm.system.BaseFragment
import trucker.library.mvvm.system.ItemDivider

class LocalConfigFragment : BaseFragment(R.layout.local_config_fragment) {
    private val viewModel: LocalConfigViewModel by viewModel()

    private val toolbar: Toolbar by bindView(R.id.toolbar)
    private val localConfigList: RecyclerView by bindView(R.id.local_config_list)
    private val restartApp: View by bindView(R.id.restart_app)

    /**
     * Each new state replaces the whole list through submitList, not single rows.
     */
    override suspend fun onBindStates() {
        // The cast assumes the adapter set in onInitializeViews.
        bindStates(viewModel) { (localConfigList.adapter as LocalConfigListAdapter).submitList(it.rows) }
    }

    override fun onInitializeViews() {
        configureBack(toolbar)
        localConfigList.configureAsList(LocalConfigListAdapter(viewModel), ItemDivider.INNER)
        // The click only forwards to the view model, which does the restart itself.
        restartApp.setOnClickListener { viewModel.restartApp() }
    }
}
