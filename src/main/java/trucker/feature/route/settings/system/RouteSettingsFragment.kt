/*
 * Shows the route settings screen as a list of rows. On view setup the toolbar gets back
 * navigation and the list gets a RouteSettingsAdapter built on the view model. Each state the view
 * model emits replaces the adapter's rows.
 */
package trucker.feature.route.settings.system

import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView

import com.truckersreport.hammer.R

import org.koin.androidx.viewmodel.ext.android.viewModel

import trucker.feature.route.settings.presentation.RouteSettingsViewModel
import trucker.library.mvvm.system.BaseFragment
import trucker.library.mvvm.system.ItemDivider

class RouteSettingsFragment : BaseFragment(R.layout.route_settings_fragment) {

    private val viewModel by viewModel<RouteSettingsViewModel>()
    private val toolbar by bindView<Toolbar>(R.id.toolbar)
    private val avoid by bindView<RecyclerView>(R.id.settings_list)

    override suspend fun onBindStates() {
        // The cast expects the RouteSettingsAdapter installed in onInitializeViews to already be
        // on the list when a state arrives.
        bindStates(viewModel) { state ->
            (avoid.adapter as RouteSettingsAdapter).submitList(state.rows)
        }
    }

    override fun onInitializeViews() {
        configureBack(toolbar)
        avoid.configureAsList(RouteSettingsAdapter(viewModel), ItemDivider.NONE)
    }
}
