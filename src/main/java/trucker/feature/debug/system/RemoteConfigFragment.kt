/*
 * Shows the remote config rows from RemoteConfigViewModel in a RecyclerView with inner dividers.
 * The adapter is created in onInitializeViews with the view model passed in. Each state emitted to
 * onBindStates replaces the adapter's list through submitList. Unlike the local config screen,
 * this one has no restart control.
 */
package trucker.feature.debug.system

import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import com.truckersreport.hammer.R
import trucker.library.mvvm.system.configureAsList
import trucker.library.mvvm.system.bindView
import org.koin.androidx.viewmodel.ext.android.viewModel
import trucker.feature.debug.presentation.RemoteConfigViewModel
import trucker.library.mvvm.system.BaseFragment
import trucker.library.mvvm.system.ItemDivider

class RemoteConfigFragment : BaseFragment(R.layout.remote_config_fragment) {
    private val viewModel: RemoteConfigViewModel by viewModel()

    private val toolbar: Toolbar by bindView(R.id.toolbar)
    private val remoteConfigList: RecyclerView by bindView(R.id.remote_config_list)

    override suspend fun onBindStates() {
        // The cast assumes the adapter set in onInitializeViews.
        bindStates(viewModel) { (remoteConfigList.adapter as RemoteConfigListAdapter).submitList(it.rows) }
    }

    override fun onInitializeViews() {
        configureBack(toolbar)
        remoteConfigList.configureAsList(RemoteConfigListAdapter(viewModel), ItemDivider.INNER)
    }
}
