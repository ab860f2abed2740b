package trucker.feature.debug.system

import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import com.truckersreport.hammer.R
import kotlin.configureAsList
import kotlin.io.bindView
import org.koin.androidx.viewmodel.ext.android.viewModel
import trucker.feature.debug.presentation.LocalConfigViewModel
import trucker.library.mvvm.system.BaseFragment
import trucker.library.mvvm.system.ItemDivider

/**
 * Debug screen listing local config entries, with a button that asks the view model to restart the
 * app.
 */
class LocalConfigFragment : BaseFragment(R.layout.local_config_fragment) {
    private val viewModel: LocalConfigViewModel by viewModel()

    private val toolbar: Toolbar by bindView(R.id.toolbar, this)
    private val localConfigList: RecyclerView by bindView(R.id.local_config_list, this)
    private val restartApp: View by bindView(R.id.restart_app, this)

    override suspend fun onBindStates() {
        // The adapter reads its rows from the view model rather than from the state, so each new
        // state only forces a full redraw. The safe call skips this if no adapter is set.
        bindStates(viewModel) { localConfigList.adapter?.notifyDataSetChanged() }
    }

    override fun onInitializeViews() {
        configureBack(toolbar)
        localConfigList.configureAsList(LocalConfigListAdapter(viewModel), ItemDivider.INNER)
        restartApp.setOnClickListener { viewModel.restartApp() }
    }
}
