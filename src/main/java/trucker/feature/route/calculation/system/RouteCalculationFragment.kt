/*
 * Renders the route calculation screen from the states of RouteCalculationViewModel and sends the
 * user's taps back to it. onInitializeViews collects the three restriction views and tints the
 * loading animation. onBindViews wires the back, select-route, restart and copy-report-ID actions.
 * onBindStates redraws every section on each state: it first resets visibility, then fills the
 * section for that state. For an Error state it also observes report progress to swap the
 * calculation group for the error report group. onTerminate stops the animation and empties the
 * list that onInitializeViews fills.
 */
package trucker.feature.route.calculation.system

import android.content.res.ColorStateList
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.core.content.ContextCompat

import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieProperty
import com.airbnb.lottie.model.KeyPath
import com.truckersreport.hammer.R
import androidx.core.view.isGone
import androidx.core.view.isVisible
import org.koin.androidx.viewmodel.ext.android.viewModel
import trucker.feature.debug.system.copyToClipboard
import trucker.feature.route.calculation.presentation.RouteCalculationStateScheme
import trucker.library.mvvm.system.isGone
import trucker.library.mvvm.system.isVisible
import trucker.library.mvvm.system.isVisibleOrGoneIf

import trucker.feature.route.calculation.model.RouteReportProgress
import trucker.feature.route.calculation.presentation.RouteCalculationViewModel
import trucker.library.mvvm.system.BaseFragment

class RouteCalculationFragment : BaseFragment(R.layout.route_calculation_fragment) {
    private val viewModel by viewModel<RouteCalculationViewModel>()

    private val toolbar by bindView<Toolbar>(R.id.toolbar)
    private val restrictionView1 by bindView<TruckRestrictionView>(R.id.restriction_view1)
    private val restrictionView2 by bindView<TruckRestrictionView>(R.id.restriction_view2)
    private val restrictionView3 by bindView<TruckRestrictionView>(R.id.restriction_view3)
    private val progressLayout by bindView<ViewGroup>(R.id.route_calculation_progress)
    private val failedLayout by bindView<ConstraintLayout>(R.id.route_calculation_failed)
    private val restrictedRoads by bindView<TextView>(R.id.restricted_roads)
    private val tollRoutes by bindView<TextView>(R.id.toll_routes)
    private val tunnels by bindView<TextView>(R.id.tunnels)
    private val highways by bindView<TextView>(R.id.highways)
    private val unpaved by bindView<TextView>(R.id.unpaved)
    private val selectRoute by bindView<Button>(R.id.select_route_button_calculation_failed)
    private val routeNotSafe by bindView<TextView>(R.id.route_is_not_safe_label)
    private val error by bindView<TextView>(R.id.error)
    private val title by bindView<TextView>(R.id.route_calculation_title)
    private val subtitle by bindView<TextView>(R.id.route_calculation_subtitle)
    private val calculationGroup by bindView<Group>(R.id.route_calculation_group)
    private val errorGroup by bindView<Group>(R.id.route_error_group)
    private val routeReportId by bindView<TextView>(R.id.route_report_id)
    private val restart by bindView<Button>(R.id.restart)
    private val bottomPanel by bindView<ViewGroup>(R.id.bottom_panel)
    private val animationView by bindView<LottieAnimationView>(R.id.animation_view)
    private val failedAnimationView by bindView<LottieAnimationView>(R.id.failed_animation_view)

    /**
     * List positions match positions in a Failed state's truckRestrictions, so the first
     * restriction always lands in restriction_view1.
     */
    private val restrictionViews = arrayListOf<TruckRestrictionView>()

    override fun onInitializeViews() {
        configureBack(toolbar)
        // The order of these adds fixes that mapping: restrictionView1 gets index 0,
        // restrictionView2 index 1 and restrictionView3 index 2.
        restrictionViews.add(restrictionView1)
        restrictionViews.add(restrictionView2)
        restrictionViews.add(restrictionView3)
        // Tint every stroke of the animation
        animationView.addValueCallback(KeyPath("**"), LottieProperty.STROKE_COLOR) {
            ContextCompat.getColor(requireContext(), R.color.primary)
        }
    }

    override suspend fun onBindViews() {
        // Back goes through the view model, so the fragment never navigates on its own.
        configureBackAction { viewModel.navigateBack.invoke() }

        selectRoute.setOnClickListener {
            // One tap runs both actions in this order: the planned stage first, then confirming
            // the route.
            viewModel.routePlannedStage.invoke()
            viewModel.confirmRoute.invoke()
        }

        restart.setOnClickListener {
            viewModel.restartApp.invoke()
        }

        // Copies the report key shown in routeReportId to the clipboard under the label "report",
        // so the user can pass it on.
        routeReportId.setOnClickListener { view ->
            view.context.copyToClipboard("report", routeReportId.text.toString())
        }
    }

    override suspend fun onBindStates() {
        bindStates(viewModel) {
            viewModel {
                state.bindData {
                    // All restriction views are hidden first, so a Failed state shows only as many
                    // as it fills and every other state shows none.
                    restrictionViews.forEach {
                        it.isGone()
                    }

                    // The progress layout appears only while Calculating.
                    progressLayout.isVisible = it is RouteCalculationStateScheme.Calculating
                    // Failed and Error share the failed layout, and every other state hides it.
                    failedLayout.isGone = it !is RouteCalculationStateScheme.Failed && it !is RouteCalculationStateScheme.Error
                    // The bottom panel shows once the calculation is over, except for an Error that
                    // offers no recalculation button: while calculating there is no route to select.
                    bottomPanel.isGone = it is RouteCalculationStateScheme.Calculating || it is RouteCalculationStateScheme.Error && !it.hasRecalculationButton
                    // The title and subtitle show only while Calculating, and the Calculating
                    // branch below sets their text.
                    title.isGone = it !is RouteCalculationStateScheme.Calculating
                    subtitle.isGone = it !is RouteCalculationStateScheme.Calculating
                    error.isGone = it !is RouteCalculationStateScheme.Error
                    // For Error this only clears the way: report progress below then decides
                    // between errorGroup and calculationGroup.
                    errorGroup.isGone = it !is RouteCalculationStateScheme.Error
                    // The placeholder is green for a found route and red for an error.
                    failedAnimationView.imageTintList = ColorStateList.valueOf(requireContext().getColor(if (it is RouteCalculationStateScheme.Failed) R.color.colorSuccess else R.color.mapPinTint))

                    // The found route's button says how safe it is for a truck.
                    if (it is RouteCalculationStateScheme.Failed) selectRoute.setText(it.selectRoute)

                    // The visibility set above already covers every state, so this only fills in
                    // the content for each one.
                    when (it) {
                        is RouteCalculationStateScheme.Failed -> it.truckRestrictions.forEachIndexed { index, data ->
                            restrictionViews[index].isVisible()
                            // Each restriction's name and color go into the view at its own index;
                            // for example, a two-item list fills restriction_view1 and
                            // restriction_view2 and leaves the third hidden.
                            restrictionViews[index].setData(data.name, data.color)
                        }

                        is RouteCalculationStateScheme.Calculating -> {
                            title.setText(it.title)
                            subtitle.setText(it.description)
                        }

                        is RouteCalculationStateScheme.Error -> {
                            error.setText(it.description)
                            // The report groups follow report progress, not the state: None keeps
                            // the calculation group, and Error swaps in the report group.
                            formattedReportsInProgress.bindData {
                                when (it) {
                                    RouteReportProgress.None -> {
                                        calculationGroup.isVisible()
                                        errorGroup.isGone()
                                    }

                                    is RouteReportProgress.Error -> {
                                        calculationGroup.isGone()
                                        errorGroup.isVisible()
                                        // The Firebase key shown here is the text that the click
                                        // listener copies.
                                        routeReportId.setText(it.firebaseKey)
                                        // Restart is shown only when the report sets showRestart;
                                        // otherwise it is gone and takes no space.
                                        restart.isVisibleOrGoneIf({ it.showRestart })
                                    }
                                }
                            }
                        }

                        else -> {
                            // do nothing
                        }
                    }
                }
            }
            // The block returns Unit explicitly as its last expression, so its result is not the
            // value of the inner viewModel block.
            Unit
        }
    }

    override fun onTerminate(isLast: Boolean) {
        // Stops the looping animation along with the screen.
        animationView.cancelAnimation()
        // Clearing means that if onInitializeViews runs again, the list holds three views instead
        // of six.
        restrictionViews.clear()
    }
}
