/*
 * Hosts the offline settings screen: a toolbar with back navigation and a list driven by
 * OfflineSettingsViewModel. Each emitted state's rows replace the list through the adapter's
 * diffing.
 */
package trucker.feature.offline.system

import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import com.truckersreport.hammer.R
import trucker.library.mvvm.system.bindView
import org.koin.androidx.viewmodel.ext.android.viewModel
import trucker.feature.offline.presentation.OfflineSettingsViewModel
import trucker.library.mvvm.system.BaseFragment
import trucker.library.mvvm.system.ItemDivider
import trucker.library.mvvm.system.configureAsList

class OfflineSettingsFragment : BaseFragment(R.layout.offline_settings_fragment) {
    private val viewModel: OfflineSettingsViewModel by viewModel()
    private val toolbar: Toolbar by bindView(R.id.toolbar)
    private val mapList: RecyclerView by bindView(R.id.recycler_view)

    /**
     * The cast requires the adapter from onInitializeViews to be installed before any state
     * arrives.
     */
    override suspend fun onBindStates() = bindStates(viewModel) { state ->
        (mapList.adapter as OfflineSettingsAdapter).submitList(state.rows)
    }

    override fun onInitializeViews() {
        configureBack(toolbar)

        // The adapter shares this fragment's view model, so row actions go back to the same
        // instance that emits the states.
        mapList.configureAsList(
            adapter = OfflineSettingsAdapter(viewModel),
            divider = ItemDivider.NONE
        )
    }
}
