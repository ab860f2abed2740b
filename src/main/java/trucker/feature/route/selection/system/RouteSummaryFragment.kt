/*
 * Renders route summary state as a loading block, an error or no-routes message, a single-route or
 * multi-route panel with A/B/C indicators, and a details list, and forwards button presses to
 * RouteSummaryViewModel. onInitializeViews builds the details adapter and keeps it in
 * detailsAdapter. onBindStates then redraws every view from each new state and stores the panels
 * in panelsList, which previous/next read through onRouteChange. onBindViews collects clicks for
 * cancel, save and edit. onDestroyView runs the adapter's cleanups and drops it.
 */
package trucker.feature.route.selection.system

import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.Group
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView

import com.truckersreport.hammer.R

import trucker.library.mvvm.system.bindView

import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import androidx.lifecycle.viewModelScope
import trucker.library.mvvm.system.clicks

import trucker.library.mvvm.system.setTextId
import trucker.library.mvvm.system.setTextOrGone

import org.koin.androidx.viewmodel.ext.android.viewModel

import trucker.common.route.model.Route
import trucker.feature.route.selection.presentation.RouteSummaryViewModel
import trucker.library.mvvm.system.BaseFragment
import trucker.library.mvvm.system.ItemDivider
import trucker.library.mvvm.system.configureAsList

class RouteSummaryFragment : BaseFragment(R.layout.route_summary_fragment) {

    private val cancel: Button by bindView(R.id.cancel)

    private val progress: TextView by bindView(R.id.progress)

    private val description: TextView by bindView(R.id.description)

    private val error: TextView by bindView(R.id.error)

    private val noRoutes: TextView by bindView(R.id.no_routes)

    private val panels: ViewGroup by bindView(R.id.panels)

    private val detailsList: RecyclerView by bindView(R.id.route_summary_detail_list)

    private val singleRouteGroup: Group by bindView(R.id.single_route_group)

    private val singleRouteTta: TextView by bindView(R.id.single_route_tta)

    private val singleRouteDistance: TextView by bindView(R.id.single_route_distance)

    private val multipleRoutesGroup: Group by bindView(R.id.multiple_routes_group)

    private val indicatorA: ImageView by bindView(R.id.route_indicator_a)

    private val indicatorB: ImageView by bindView(R.id.route_indicator_b)

    private val indicatorC: ImageView by bindView(R.id.route_indicator_c)

    private val ttaF: TextView by bindView(R.id.route_panel_tta)

    private val distanceF: TextView by bindView(R.id.route_panel_distance)

    private val etaTimeF: TextView by bindView(R.id.route_panel_eta_time)

    private val etaZoneF: TextView by bindView(R.id.route_panel_eta_zone)

    private val etaDelayF: TextView by bindView(R.id.route_panel_eta_delay)

    private val warningIcon: ImageView by bindView(R.id.route_panel_warning_icon)

    private val warningText: TextView by bindView(R.id.route_panel_warning_text)

    private val previous: Button by bindView(R.id.route_panel_previous)

    private val next: Button by bindView(R.id.route_panel_next)

    private val start: Button by bindView(R.id.route_panel_start)

    private val save: Button by bindView(R.id.route_panel_save)

    private val edit: Button by bindView(R.id.route_panel_edit)

    /**
     * Replaced on every state. onRouteChange reads it to turn a clamped index into a route tag.
     */
    private var panelsList: List<RouteSummaryViewModel.State.Panel> = emptyList()

    /**
     * Created in onInitializeViews and cleared in onDestroyView. While it is null, submitList is
     * skipped through the safe call.
     */
    private var detailsAdapter: SummaryDetailsAdapter? = null

    /**
     * Shared by the single-route and multi-route branches. warning is a string resource id. The
     * icon and text appear together only when it is non-null, and the text is set only then, so a
     * hidden warningText keeps its old string.
     */
    private fun bindDetailPanel(panel: RouteSummaryViewModel.State.Panel) {

        etaTimeF.text = panel.etaTime

        etaZoneF.text = panel.etaZone

        etaDelayF.setTextOrGone(panel.etaDelay)

        val warning: Int? = panel.warning

        warningIcon.visibility = when {

            warning == null -> View.GONE

            else            -> View.VISIBLE

        }

        warningText.visibility = when {

            warning != null -> View.VISIBLE

            else            -> View.GONE

        }

        warning?.let(warningText::setTextId)

    }

    private val viewModel: RouteSummaryViewModel by viewModel()

    /**
     * Every visibility is recomputed on each state. loadingVisible drives cancel, progress and
     * description together, and panelsVisible drives both panels and detailsList.
     */
    override suspend fun onBindStates(): Unit = bindStates(viewModel) { state: RouteSummaryViewModel.State ->

        val loadingVisible: Boolean = state.loadingVisible

        val panelsVisible: Boolean = state.panelsVisible

        cancel.visibility = when {

            loadingVisible -> View.VISIBLE

            else           -> View.GONE

        }

        progress.visibility = when {

            loadingVisible -> View.VISIBLE

            else           -> View.GONE

        }

        description.visibility = when {

            loadingVisible -> View.VISIBLE

            else           -> View.GONE

        }

        // A null loadingDescription leaves the previously set text in place. The same holds for
        // errorMessage below.
        state.loadingDescription?.let(description::setTextId)

        error.visibility = when {

            state.errorVisible -> View.VISIBLE

            else               -> View.GONE

        }

        state.errorMessage?.let(error::setTextId)

        noRoutes.visibility = when {

            state.noRoutesVisible -> View.VISIBLE

            else                  -> View.GONE

        }

        panels.visibility = when {

            panelsVisible -> View.VISIBLE

            else          -> View.GONE

        }

        detailsList.visibility = when {

            panelsVisible -> View.VISIBLE

            else          -> View.GONE

        }

        // Assigned before the selection block so that the listeners set below, and onRouteChange,
        // work on this state's panels.
        panelsList = state.panels

        // When selected is null, no panel is bound, and both route groups keep whatever visibility
        // and text the last state gave them.
        state.selected?.let { selectedNonNull ->

            val selected: Int = selectedNonNull

            if (panelsList.isNotEmpty()) {

                when {

                    // With one panel the selected index is ignored and the first panel fills the
                    // single-route group.
                    panelsList.size == 1 -> panelsList.firstOrNull()?.let { panel ->

                        multipleRoutesGroup.visibility = View.GONE

                        singleRouteGroup.visibility = View.VISIBLE

                        singleRouteTta.text = panel.tta

                        singleRouteDistance.text = panel.distance

                        bindDetailPanel(panel = panel)

                    }

                    else -> panelsList.getOrNull(index = selected)?.let { panel ->

                        val tag: Route.Tag = panel.tag

                        // For the multi-route case, a selected index outside panelsList makes
                        // getOrNull return null, so nothing in this block runs.
                        multipleRoutesGroup.visibility = View.VISIBLE

                        singleRouteGroup.visibility = View.GONE

                        ttaF.text = panel.tta

                        distanceF.text = panel.distance

                        previous.isEnabled = panel.previousAvailable

                        next.isEnabled = panel.nextAvailable

                        // Both listeners capture this state's selected value. With three panels
                        // and selected = 2, next calls onRouteChange(3), which clamps to 2 and
                        // reselects the same route. With selected = 0, previous clamps -1 to 0.
                        previous.setOnClickListener {

                            onRouteChange(index = selected - 1)

                        }

                        next.setOnClickListener {

                            onRouteChange(index = selected + 1)

                        }

                        // Each indicator shows its own drawable only when the selected panel
                        // carries that tag. Otherwise it shows indicator_none.
                        when (tag) {

                            Route.Tag.A -> indicatorA.setImageResource(R.drawable.route_indicator_a)

                            else        -> indicatorA.setImageResource(R.drawable.indicator_none)

                        }

                        when (tag) {

                            Route.Tag.B -> indicatorB.setImageResource(R.drawable.route_indicator_b)

                            else        -> indicatorB.setImageResource(R.drawable.indicator_none)

                        }

                        // The third indicator is only shown when there are more than two routes
                        when {

                            // With two or fewer panels, indicatorC gets no drawable at all rather
                            // than indicator_none.
                            panelsList.size <= 2 -> indicatorC.setImageDrawable(null)

                            else                 -> when (tag) {

                                Route.Tag.C -> indicatorC.setImageResource(R.drawable.route_indicator_c)

                                else        -> indicatorC.setImageResource(R.drawable.indicator_none)

                            }

                        }

                        bindDetailPanel(panel = panel)

                    }

                }

            }

        }

        // Rows are submitted on every state, even while detailsList is hidden.
        detailsAdapter?.submitList(state.rows)

        // Works only if the fragment's root view is a NestedScrollView. Otherwise the cast yields
        // null and nothing scrolls.
        if (state.scrollToTop) {

            (view as? NestedScrollView)?.scrollTo(0, 0)

        }

        // Set again on each state; Start acts on the start effect of the state it was set with.
        start.setOnClickListener {

            // Launched in viewModelScope, not a view-bound scope, so startTrip keeps running if
            // the view is destroyed after the tap.
            viewModel.viewModelScope.launch { viewModel.startTrip(state.startEffect) }

        }

    }

    /**
     * coroutineScope returns only after all three child coroutines end or are cancelled. Each
     * collector gets its own launch so none waits on another.
     */
    override suspend fun onBindViews(): Unit = coroutineScope {

        launch {

            cancel.clicks { viewModel.closeRouteSummary() }

        }

        launch {

            save.clicks { viewModel.defineRouteName() }

        }

        launch {

            edit.clicks { viewModel.editSelectedRoute() }

        }

    }

    /**
     * Each cleanup runs once, and the list is cleared so a later pass finds nothing to rerun. The
     * adapter reference is dropped before super.onDestroyView.
     */
    override fun onDestroyView() {

        detailsAdapter?.let { commonAdapter: SummaryDetailsAdapter ->

            commonAdapter.cleanUps.let { list: MutableList<() -> Unit> ->

                list.forEach { function: () -> Unit -> function.invoke() }

                list.clear()

            }

        }

        detailsAdapter = null

        super.onDestroyView()

    }

    /**
     * The adapter is stored in detailsAdapter as it is created, before configureAsList receives
     * it. Clearing itemAnimator turns off change animations, so rows update in place on each
     * submitList.
     */
    override fun onInitializeViews(): Unit = detailsList.configureAsList(
        SummaryDetailsAdapter(viewModel = viewModel).also { detailsAdapter = it },
        ItemDivider.NONE
    ).also { detailsList.itemAnimator = null }

    /**
     * Switches by tag, not index, so the view model identifies the route by its tag.
     */
    private fun onRouteChange(index: Int) {

        // Needed because coerceIn on the empty range 0..-1 throws IllegalArgumentException.
        if (panelsList.isEmpty()) return

        // Clamps to a valid index. For example, with three panels, -1 becomes 0 and 5 becomes 2.
        val i: Int = index.coerceIn(panelsList.indices)

        viewModel.switchSelectedRouteTo(tag = panelsList[i].tag)

    }

}
