package trucker.feature.route.selection.system

import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import androidx.appcompat.widget.Toolbar
import com.truckersreport.hammer.R
import org.koin.androidx.viewmodel.ext.android.viewModel
import trucker.common.route.model.Route
import trucker.feature.route.selection.presentation.RouteSelectionViewModel
import trucker.library.mvvm.system.BaseFragment

/**
 * The route selection screen: one summary card a calculated route (tag, length, time to arrival, the
 * selected one marked), a tap selects the route; "Start" starts guidance on the selected route,
 * back edits the route. (RouteSelectionFragment.kt pages tabs through a ProfileAdapter that is
 * missing and binds another state scheme; it stays out of the build.)
 */
class RouteSelectionFragment : BaseFragment(R.layout.route_selection_fragment) {
    private val viewModel by viewModel<RouteSelectionViewModel>()
    private val toolbar by bindView<Toolbar>(R.id.toolbar)
    private val cards by bindView<LinearLayout>(R.id.route_panel_pull_icon_holder)
    private val start by lazy { Button(requireContext()).apply { text = "Start"; setOnClickListener { viewModel.start() } } }

    override fun onInitializeViews() {
        configureBack(toolbar) { viewModel.edit() }
        listOf(R.id.btnShare, R.id.btnPrint, R.id.section_tabs).forEach { requireView().findViewById<View>(it)?.visibility = View.GONE }
    }

    override suspend fun onBindViews() = configureBackAction { viewModel.edit() }

    override suspend fun onBindStates() = bindStates(viewModel) { state ->
        cards.removeAllViews()
        state.routes.forEach { route ->
            cards.addView(Button(requireContext()).apply {
                text = card(route, route.tag == state.selected)
                setOnClickListener { viewModel.select(route.tag) }
            })
        }
        if (state.selected != null) cards.addView(start)
    }

    private fun card(route: Route, selected: Boolean) =
        "${if (selected) "● " else ""}${route.tag}: ${route.distance.meters / 1000} km, ${route.tta.duration.toMinutes() / 60} h ${route.tta.duration.toMinutes() % 60} min"
}
