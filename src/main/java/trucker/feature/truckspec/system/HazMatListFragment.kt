/*
 * Hosts the hazardous-material list screen. It installs one adapter when the views are
 * initialized, then pushes each state's hazMats list into that adapter. Both the toolbar back
 * button and the back action call the view model's back-press action.
 */
package trucker.feature.truckspec.system

import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import com.truckersreport.hammer.R
import trucker.library.mvvm.system.configureAsList
import trucker.library.mvvm.system.bindView
import org.koin.androidx.viewmodel.ext.android.viewModel
import trucker.feature.truckspec.presentation.HazMatViewModel
import trucker.library.mvvm.system.BaseFragment
import trucker.library.mvvm.system.ItemDivider

class HazMatListFragment : BaseFragment(R.layout.haz_mat_list_fragment) {

    private val viewModel by viewModel<HazMatViewModel>()

    private val toolbar: Toolbar by bindView(R.id.toolbar)
    private val hazMatList: RecyclerView by bindView(R.id.haz_mat_list)

    override suspend fun onBindViews() {
        configureBackAction { viewModel.performBackPressAction() }
    }

    override suspend fun onBindStates() = bindStates(viewModel) { state ->
        (hazMatList.adapter as HazMatListAdapter).submitList(state.hazMats)
    }

    override fun onInitializeViews() {
        toolbar.configureBack { viewModel.performBackPressAction() }
        hazMatList.run {
            // With no item animator, rows replaced by submitList redraw without change animations.
            itemAnimator = null
            configureAsList(HazMatListAdapter(viewModel), ItemDivider.NONE)
        }
    }

}
