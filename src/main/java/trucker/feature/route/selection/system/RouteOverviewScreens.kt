package trucker.feature.route.selection.system

import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import com.truckersreport.hammer.R
import org.koin.androidx.viewmodel.ext.android.viewModel
import trucker.feature.route.selection.presentation.RouteOverviewMapViewModel
import trucker.feature.route.selection.presentation.RouteOverviewSummaryViewModel
import trucker.library.mvvm.system.BaseFragment

/**
 * The map page of the item overview (RouteItemOverviewFragment): back, and a progress until an item is current.
 * Stop-gap for RouteOverviewMapFragment.kt of the first commit, which binds the route/camera scheme of its
 * own view model (RouteState, onMapStateChange, refreshRoutes) that the written RouteOverviewMapViewModel doesn't have.
 */
class RouteOverviewMapFragment : BaseFragment(R.layout.route_overview_map_fragment) {
    private val viewModel by viewModel<RouteOverviewMapViewModel>()
    private val toolbar by bindView<Toolbar>(R.id.toolbar)
    private val progress by bindView<View>(R.id.progress)

    override fun onInitializeViews() = toolbar.configureBack()

    override suspend fun onBindStates() = bindStates(viewModel) { progress.visibility = if (it.item == null) View.VISIBLE else View.GONE }
}

/**
 * The summary panel of the item overview: the current item, previous/next and add to route.
 * Stop-gap for RouteOverviewSummaryFragment.kt of the first commit (its view model's members and POI detail
 * scheme, e.g. restaurants with images, are not there).
 */
class RouteOverviewSummaryFragment : BaseFragment(R.layout.route_overview_summary_fragment) {
    private val viewModel by viewModel<RouteOverviewSummaryViewModel>()
    private val previous by bindView<Button>(R.id.route_overview_panel_previous)
    private val next by bindView<Button>(R.id.route_overview_panel_next)
    private val title by bindView<TextView>(R.id.overview_panel_title)
    private val description by bindView<TextView>(R.id.overview_panel_description)
    private val details by bindView<View>(R.id.details)
    private val progress by bindView<View>(R.id.progress_container)
    private val addToRoutePanel by bindView<View>(R.id.add_to_route_panel)
    private val addToRoute by bindView<View>(R.id.add_to_route)

    override fun onInitializeViews() {
        details.visibility = View.GONE
        progress.visibility = View.GONE
    }

    override suspend fun onBindViews() {
        previous.setOnClickListener { viewModel.onPrevious() }
        next.setOnClickListener { viewModel.onNext() }
        addToRoute.setOnClickListener { viewModel.onAddToRoute() }
    }

    override suspend fun onBindStates() = bindStates(viewModel) {
        title.text = it.name
        description.text = it.distanceTo
        previous.isEnabled = it.isPreviousActive
        next.isEnabled = it.isNextActive
        addToRoutePanel.visibility = if (it.poiDetail != null) View.VISIBLE else View.GONE
    }
}
