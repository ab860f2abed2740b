package trucker.feature.debug.system

import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import com.truckersreport.hammer.R
import kotlin.configureAsList
import kotlin.io.bindView
import org.koin.androidx.viewmodel.ext.android.viewModel
import trucker.feature.debug.presentation.RemoteConfigViewModel
import trucker.library.mvvm.system.BaseFragment
import trucker.library.mvvm.system.ItemDivider

/**
 * Debug screen listing remote config entries.
 */
class RemoteConfigFragment : BaseFragment(R.layout.remote_config_fragment) {
    private val viewModel: RemoteConfigViewModel by viewModel()

    private val toolbar: Toolbar by bindView(R.id.toolbar, this)
    private val remoteConfigList: RecyclerView by bindView(R.id.remote_config_list, this)

    override suspend fun onBindStates() {
        // As on the local config screen, the adapter reads rows from the view model, so every
        // state triggers a full redraw.
        bindStates(viewModel) { remoteConfigList.adapter?.notifyDataSetChanged() }
    }

    override fun onInitializeViews() {
        configureBack(toolbar)
        remoteConfigList.configureAsList(RemoteConfigListAdapter(viewModel), ItemDivider.INNER)
    }
}
