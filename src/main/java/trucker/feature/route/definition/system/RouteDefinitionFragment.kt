/*
 * Shows the route's waypoint list with its route parameter controls, and sends each click to
 * RouteDefinitionViewModel. onInitializeViews attaches the list adapter. onBindStates then casts
 * that adapter back on every state, so the adapter must be attached before any state is rendered.
 * The changePlacement flag from state controls the list overlay, nested scrolling and the three
 * footer buttons together; those buttons reorder waypoints and then scroll the outer
 * NestedScrollView to the moved row. Calculate-route clicks pass through a two-second throttle
 * before they reach the view model.
 */
package trucker.feature.route.definition.system

import android.view.View
import android.widget.Button
import android.widget.ImageButton
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.Toolbar
import androidx.core.view.isVisible
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.RecyclerView
import com.truckersreport.hammer.R
import kotlin.math.max
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel
import trucker.common.route.definition.model.WaypointPlacementMode
import trucker.common.waypoint.domain.WaypointUseCase
import trucker.feature.route.definition.presentation.RouteDefinitionViewModel
import trucker.library.mvvm.system.BaseFragment
import trucker.library.mvvm.system.ItemDivider
import trucker.library.mvvm.system.bindView
import trucker.library.mvvm.system.setTextOrGone

class RouteDefinitionFragment : BaseFragment(R.layout.route_definition_fragment) {

    val viewModel by viewModel<RouteDefinitionViewModel>()

    private val toolbar by bindView<Toolbar>(R.id.toolbar)
    val waypointList by bindView<RecyclerView>(R.id.waypoint_list)
    /**
     * Visible only while state.changePlacement is true.
     */
    private val waypointListOverlay by bindView<View>(R.id.waypoint_list_overlay)

    // Calculate route
    private val calculateRoute by bindView<Button>(R.id.calculate_route)
    /**
     * Visible while state.locating is true; calculateRoute is disabled for the same period.
     */
    private val calculateRouteProgress by bindView<ProgressBar>(R.id.calculate_route_progress)

    // Route settings
    private val routeSettings by bindView<Button>(R.id.route_settings)

    /**
     * Its time and icon clicks both open the same truck type screen.
     */
    private val truckType by bindView<RouteParametersInputView>(R.id.truck_type)

    private val hazardMaterials by bindView<RouteParametersInputView>(R.id.hazard_materials)

    /**
     * The whole container takes the click and is hidden when state.governedSpeedEnabled is false.
     */
    private val governedSpeedContainer by bindView<View>(R.id.governed_speed)
    private val governedSpeed by bindView<TextView>(R.id.governed_speed_value)

    // Waypoint placement footer
    private val nestedScrollView by bindView<NestedScrollView>(R.id.nestedScrollView)
    /**
     * These footer buttons are visible only in placement mode, as set in onBindStates.
     */
    private val waypointUp by bindView<ImageButton>(R.id.waypoint_up)
    private val waypointSavePosition by bindView<ImageButton>(R.id.waypoint_save_position)
    private val waypointDown by bindView<ImageButton>(R.id.waypoint_down)

    override fun onInitializeViews() {
        toolbar.configureBack { viewModel.onBack() }
        // onBindStates casts waypointList.adapter to WaypointListAdapter, so the cast there fails
        // unless this line has already run.
        waypointList.configureAsList(adapter = WaypointListAdapter(viewModel), divider = ItemDivider.NONE)
    }

    override suspend fun onBindEvents() {
        coroutineScope {
            launch {
                // error on waypoint list
                viewModel.events.asSharedFlow()
                    .bindBy { event ->
                        when (event) {
                            is RouteDefinitionViewModel.Event.ShowWaypointsError -> Toast.makeText(
                                requireContext(),
                                getString(R.string.route_definition_error_waypoints_toast, event.text),
                                Toast.LENGTH_LONG,
                            ).show()
                        }
                    }
            }
        }
    }

    override suspend fun onBindViews() {
        configureBackAction { viewModel.onBack() }

        waypointUp.setOnClickListener {
            // The first waypoint can't go up: a press there changes nothing.
            if (viewModel.moveWaypointIndex() == 0) return@setOnClickListener
            // moveWaypoint returns the row's new position, which is used to scroll it into view.
            val movedItemPosition = viewModel.moveWaypoint(WaypointUseCase.Move.Direction.Up)

            scrollToPosition(movedItemPosition)
        }

        waypointSavePosition.setOnClickListener {
            viewModel.storeWaypointPlacement(WaypointPlacementMode.Idle)
            // back() runs in the view model's scope, not in the fragment's.
            viewModel.viewModelScope.launch { viewModel.back() }
        }

        waypointDown.setOnClickListener {
            // The last waypoint can't move down. With three waypoints, lastIndex is 2, so a press
            // while index 2 is selected changes nothing.
            if (viewModel.moveWaypointIndex() == viewModel.loadWaypoints().lastIndex) return@setOnClickListener
            val movedItemPosition = viewModel.moveWaypoint(WaypointUseCase.Move.Direction.Down)

            scrollToPosition(movedItemPosition)
        }

        routeSettings.setOnClickListener {
            viewModel.openRouteSettings()
        }

        truckType.apply {
            setTimeClickListener {
                viewModel.openTruckType()
            }
            setIconClickListener {
                viewModel.openTruckType()
            }
        }

        hazardMaterials.apply {
            setTimeClickListener {
                viewModel.openHazMat()
            }
            setIconClickListener {
                viewModel.openHazMat()
            }
        }

        governedSpeedContainer.setOnClickListener {
            viewModel.openGovernedSpeed()
        }

        coroutineScope {
            launch {
                // Registers the click listener when collection starts; awaitClose removes it when
                // the collecting coroutine is cancelled.
                val clicks = channelFlow {
                    calculateRoute.setOnClickListener { trySend(Unit) }
                    awaitClose { calculateRoute.setOnClickListener(null) }
                }
                val duration = 2.toDuration(DurationUnit.SECONDS)
                // Starts as an already completed job so the first click passes at once.
                var throttleJob: Job = Job().apply { complete() }
                // If the click flow fails, the pending throttle job is cancelled.
                val caughtClicks = clicks.catch { throttleJob.cancel() }

                // Lets one click through, then ignores further clicks until the duration has passed
                flow {
                    // Provides a scope for the delay jobs. With clicks at 0 s, 1 s and 2.5 s, the
                    // 0 s click passes and starts a 2 s job, the 1 s click is dropped because the
                    // job is still running, and the 2.5 s click passes.
                    coroutineScope {
                        caughtClicks.collect { click ->
                            if (throttleJob.isCompleted) {
                                throttleJob = launch { delay(duration) }
                                emit(click)
                            }
                        }
                    }
                }.collect { viewModel.calculateRouteClick() }
            }
        }
    }

    override suspend fun onBindStates() {
        viewModel.bindStates { state ->
            val adapter = waypointList.adapter as WaypointListAdapter
            val rows = state.rows
            val locating = state.locating
            val changePlacement = state.changePlacement

            adapter.submitList(rows)

            // Both conditions are needed: the button is disabled while locating even when a route
            // could be calculated.
            calculateRoute.isEnabled = state.calculateAvailable && !locating
            calculateRouteProgress.isVisible = locating

            waypointListOverlay.isVisible = changePlacement

            truckType.setData(state.truckType)
            hazardMaterials.setData(state.hazMat)

            governedSpeedContainer.isVisible = state.governedSpeedEnabled
            governedSpeed.setTextOrGone(state.governedSpeed)

            // The list scrolls on its own only in placement mode.
            waypointList.isNestedScrollingEnabled = changePlacement

            listOf(waypointDown, waypointUp, waypointSavePosition).forEach { it.isVisible = changePlacement }
        }
    }

    fun scrollToPosition(position: Int) {
        // Negative positions scroll to the first child.
        val coercedPosition = max(0, position)

        // getChildAt indexes the views currently attached to the list, so a position with no
        // attached child returns null and nothing scrolls.
        waypointList.getChildAt(coercedPosition)?.run {
            // Adds the list's offset in its parent to the child's offset in the list. For example,
            // a child at y 120 in a list at y 300 gives a scroll target of 420.
            val y = y + waypointList.y

            nestedScrollView.smoothScrollTo(0, y.toInt())
        }
    }
}
