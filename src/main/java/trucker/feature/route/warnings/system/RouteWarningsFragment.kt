/*
 * Shows the route-warnings list: it sets up the toolbar's back action and a RecyclerView backed by
 * RouteWarningsAdapter, then hands the rows of every emitted State to that adapter.
 */
package trucker.feature.route.warnings.system

import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import com.truckersreport.hammer.R
import org.koin.androidx.viewmodel.ext.android.viewModel
import trucker.feature.route.warnings.presentation.RouteWarningsViewModel
import trucker.library.mvvm.system.BaseFragment
import trucker.library.mvvm.system.ItemDivider
import trucker.library.mvvm.system.bindView
import trucker.library.mvvm.system.configureAsList

class RouteWarningsFragment : BaseFragment(R.layout.route_warnings_fragment) {

    val viewModel: RouteWarningsViewModel by viewModel()

    val toolbar: Toolbar by bindView(R.id.toolbar)

    val warningList: RecyclerView by bindView(R.id.warning_list)

    override fun onInitializeViews() {
        configureBack(toolbar)
        warningList.configureAsList(adapter = RouteWarningsAdapter(viewModel), divider = ItemDivider.NONE)
    }

    override suspend fun onBindStates() {
        // The cast relies on onInitializeViews having installed a RouteWarningsAdapter before
        // states are bound.
        bindStates(viewModel) { state ->
            (warningList.adapter as RouteWarningsAdapter).submitList(state.rows)
        }
    }

}
