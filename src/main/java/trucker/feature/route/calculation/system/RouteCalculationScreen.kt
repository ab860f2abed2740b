package trucker.feature.route.calculation.system

import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.view.isVisible
import com.truckersreport.hammer.R
import org.koin.androidx.viewmodel.ext.android.viewModel
import trucker.feature.route.calculation.presentation.RouteCalculationViewModel
import trucker.feature.route.calculation.presentation.RouteCalculationViewModel.State
import trucker.library.mvvm.system.BaseFragment
import trucker.library.text.system.setTextText

/**
 * The route calculation screen over RouteCalculationViewModel's states: the checking stages, then
 * the error with its report id and restart, or the found route with what it could not avoid.
 * (RouteCalculationFragment.kt binds an older state scheme and stays out of the build.)
 */
class RouteCalculationFragment : BaseFragment(R.layout.route_calculation_fragment) {
    private val viewModel by viewModel<RouteCalculationViewModel>()
    private val toolbar by bindView<Toolbar>(R.id.toolbar)
    private val progressLayout by bindView<ViewGroup>(R.id.route_calculation_progress)
    private val failedLayout by bindView<ViewGroup>(R.id.route_calculation_failed)
    private val title by bindView<TextView>(R.id.route_calculation_title)
    private val error by bindView<TextView>(R.id.error)
    private val routeLabel by bindView<TextView>(R.id.route_is_not_safe_label)
    private val restrictedRoads by bindView<TextView>(R.id.restricted_roads)
    private val tollRoutes by bindView<TextView>(R.id.toll_routes)
    private val tunnels by bindView<TextView>(R.id.tunnels)
    private val highways by bindView<TextView>(R.id.highways)
    private val unpaved by bindView<TextView>(R.id.unpaved)
    private val selectRoute by bindView<Button>(R.id.select_route_button_calculation_failed)
    private val routeReportId by bindView<TextView>(R.id.route_report_id)
    private val restart by bindView<Button>(R.id.restart)

    override fun onInitializeViews() = configureBack(toolbar) { viewModel.onClose() }

    override suspend fun onBindViews() {
        configureBackAction { viewModel.onClose() }
        selectRoute.setOnClickListener { viewModel.onSelectRoute() }
        restart.setOnClickListener { viewModel.onRestart() }
    }

    override suspend fun onBindStates() = bindStates(viewModel) { state ->
        progressLayout.isVisible = state is State.Progress || state is State.None
        failedLayout.isVisible = state is State.Error || state is State.Done
        title.text = (state as? State.Progress)?.let { "${it.progressStageIndex + 1}/${viewModel.checkerCounter + 1}" }
        error.isVisible = state is State.Error
        selectRoute.isVisible = state is State.Done
        val reportId = (state as? State.Error)?.routeReportId ?: (state as? State.Done)?.routeReportId
        routeReportId.isVisible = reportId != null
        reportId?.let(routeReportId::setTextText)
        restart.isVisible = (state as? State.Error)?.showRestart == true
        if (state is State.Error) error.setText(state.kind.errorDescription)
        val done = state as? State.Done
        done?.let { routeLabel.setText(it.routeSafety.stringId) }
        routeLabel.isVisible = done != null
        listOf(restrictedRoads to done?.truckRestriction, tollRoutes to done?.tollRoads, tunnels to done?.tunnels,
            highways to done?.highways, unpaved to done?.unpavedRoads).forEach { (view, text) ->
            view.isVisible = text != null
            view.text = text
        }
    }
}
