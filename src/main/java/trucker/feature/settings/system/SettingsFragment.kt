/*
 * Hosts the settings screen. onInitializeViews sets up the toolbar's back behaviour and attaches a
 * SettingsAdapter to the list. onBindStates then feeds each state's items into that adapter.
 */
package trucker.feature.settings.system

import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView

import com.truckersreport.hammer.R

import org.koin.androidx.viewmodel.ext.android.viewModel

import trucker.feature.settings.presentation.SettingsViewModel
import trucker.library.mvvm.system.BaseFragment
import trucker.library.mvvm.system.ItemDivider

class SettingsFragment: BaseFragment(R.layout.settings_fragment) {

    private val viewModel: SettingsViewModel by viewModel()

    override suspend fun onBindStates() = bindStates(viewModel) { state ->
        // Shows the current settings items.
        (generalMenu.adapter as? SettingsAdapter)?.submitList(state.items)
    }

    override fun onInitializeViews() {
        toolbar.configureBack()
        // The adapter shares this fragment's view model, so row taps reach the same instance that
        // publishes the states.
        generalMenu.configureAsList(SettingsAdapter(viewModel), ItemDivider.INNER)
    }

    private val toolbar: Toolbar by bindView(R.id.toolbar)
    private val generalMenu: RecyclerView by bindView(R.id.general_menu)
}
