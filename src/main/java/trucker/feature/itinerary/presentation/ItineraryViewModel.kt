/*
 * Builds the itinerary screen's list of maneuver and waypoint rows and turns print requests into
 * one-off events. Rows are rebuilt from four streams: the unit system, the itinerary, the initial
 * waypoints and whether a route calculation is running. Each maneuver becomes text resources, a
 * direction and a formatted distance. Each waypoint gets a from, via or destination label, its
 * order number from the initial list, and a skip flag that is off while a route is calculating.
 * Print events and item selection run in viewModelScope, so they stop when the view model is
 * cleared.
 */
package trucker.feature.itinerary.presentation

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.lifecycle.viewModelScope
import com.truckersreport.hammer.R
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import trucker.common.itinerary.domain.ItineraryUseCase
import trucker.common.itinerary.domain.PrintItineraryUseCase
import trucker.common.maps.model.Coordinate
import trucker.common.route.model.ItineraryItem
import trucker.common.route.model.Maneuver
import trucker.common.route.presentation.ManeuverDirectionFormat
import trucker.common.unit.domain.UnitSystemUseCase
import trucker.common.unit.presentation.DistanceFormat
import trucker.common.waypoint.domain.InitialWaypointsUseCase
import trucker.common.waypoint.presentation.WaypointAddressState
import trucker.common.waypoint.presentation.WaypointAddressStateFormat
import trucker.feature.route.calculation.domain.RouteCalculationUseCase
import trucker.feature.route.calculation.model.RouteCalculationProgress
import trucker.library.mvvm.presentation.StreamingViewModel
import trucker.library.mvvm.presentation.ViewModelState
import trucker.library.text.infrastructure.emptyToNull

/**
 * skipWaypoint is public so the screen can call it directly, while observe is only read once in
 * init to feed events.
 */
internal class ItineraryViewModel(
    private val observeItinerary: ItineraryUseCase.Observe,
    private val selectItineraryItem: ItineraryUseCase.SelectItem,
    private val waypointAddressStateFormat: WaypointAddressStateFormat,
    private val maneuverFormat: ManeuverFormat,
    private val maneuverDirectionFormat: ManeuverDirectionFormat,
    private val distanceFormat: DistanceFormat,
    val skipWaypoint: ItineraryUseCase.SkipItem,
    private val observeInitialWaypoints: InitialWaypointsUseCase.Observe,
    private val observeRouteCalculation: RouteCalculationUseCase.ObserveCalculate,
    private val observeUnitSystem: UnitSystemUseCase.Observe,
    observe: PrintItineraryUseCase.Observe,
) : StreamingViewModel<ItineraryViewModel.State>() {

    /**
     * The buffer slot drops the oldest value when full, so emit never suspends. Nothing is
     * replayed to a new collector, so a collector that subscribes again does not receive an
     * earlier Print.
     */
    val events = MutableSharedFlow<Event>(
        replay = 0,
        extraBufferCapacity = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST,
    )

    init {
        // Forward print requests as one-off events.
        observe(Unit)
            .onEach {
                // With replay 0, a value emitted while nothing is collecting events is not
                // buffered, so a Print arriving with no collector is lost rather than delivered
                // later.
                events.emit(Event.Print)
            }
            .launchIn(viewModelScope)
    }

    /**
     * combine emits nothing until all four flows have emitted at least once. After that, every new
     * value from any of them rebuilds every row. A route calculation in progress counts as loading,
     * and distinctUntilChanged means only a change between loading and idle starts a rebuild.
     */
    override fun createStates(): Flow<State> = combine(
        observeUnitSystem(),
        observeItinerary().distinctUntilChanged(),
        observeInitialWaypoints(),
        observeRouteCalculation().map { it is RouteCalculationProgress.Loading }.distinctUntilChanged(),
    ) { system, itinerary, initialWaypoints, loading ->
        val rows = itinerary.mapIndexedTo(ArrayList<State.Row>(itinerary.size)) { index, item ->
            // The route's own start (order number 0), not the first row left once the truck has passed it.
            val first = (item as? ItineraryItem.WaypointItem)?.orderNumber == 0
            // The last row can be a maneuver, and then no waypoint in the list gets the
            // destination label.
            val last = index == itinerary.lastIndex

            // The when is exhaustive over the sealed item type, so a new ItineraryItem subtype
            // will not compile until it gets a row here.
            when (item) {
                is ItineraryItem.ManeuverItem -> State.Row.ManeuverItem(
                    coordinate = item.value.coordinate,
                    icon = item.value.icon,
                    description = when (val type = item.value.type) {
                        is Maneuver.Type.Destination,
                        is Maneuver.Type.Straight,
                        -> R.string.maneuver_continue
                        is Maneuver.Type.Turn -> when (type.type) {
                            // Because description is assigned from this when, it must cover every
                            // Turn kind, so a new kind fails to compile until it is mapped to a
                            // string.
                            Maneuver.Type.Turn.Kind.MIDDLE_FORK -> R.string.maneuver_turn_keep_middle
                            Maneuver.Type.Turn.Kind.LIGHT_RIGHT -> R.string.maneuver_turn_slightly_right
                            Maneuver.Type.Turn.Kind.RIGHT -> R.string.maneuver_turn_right
                            Maneuver.Type.Turn.Kind.SHARP_RIGHT -> R.string.maneuver_turn_sharply_right
                            Maneuver.Type.Turn.Kind.RIGHT_EXIT -> R.string.maneuver_turn_right_exit
                            Maneuver.Type.Turn.Kind.RIGHT_RAMP -> R.string.maneuver_turn_right_ramp
                            Maneuver.Type.Turn.Kind.RIGHT_FORK -> R.string.maneuver_turn_right_fork
                            Maneuver.Type.Turn.Kind.LIGHT_LEFT,
                            Maneuver.Type.Turn.Kind.LEFT
                            -> R.string.maneuver_turn_left
                            Maneuver.Type.Turn.Kind.SHARP_LEFT -> R.string.maneuver_turn_sharply_left
                            Maneuver.Type.Turn.Kind.LEFT_EXIT -> R.string.maneuver_turn_left_exit
                            Maneuver.Type.Turn.Kind.LEFT_RAMP -> R.string.maneuver_turn_left_ramp
                            Maneuver.Type.Turn.Kind.LEFT_FORK -> R.string.maneuver_turn_left_fork
                            Maneuver.Type.Turn.Kind.U_TURN -> R.string.maneuver_u_turn
                            Maneuver.Type.Turn.Kind.ENTER_HIGHWAY -> R.string.maneuver_enter_highway
                        }
                        is Maneuver.Type.Roundabout -> when (type.kind) {
                            // Each numbered exit has its own string, so this when must also list
                            // every Roundabout kind to compile; PASS covers driving through
                            // without taking an exit.
                            Maneuver.Type.Roundabout.Kind.ENTER -> R.string.maneuver_turn_roundabout_enter
                            Maneuver.Type.Roundabout.Kind.EXIT_1 -> R.string.maneuver_turn_roundabout_exit_1
                            Maneuver.Type.Roundabout.Kind.EXIT_2 -> R.string.maneuver_turn_roundabout_exit_2
                            Maneuver.Type.Roundabout.Kind.EXIT_3 -> R.string.maneuver_turn_roundabout_exit_3
                            Maneuver.Type.Roundabout.Kind.EXIT_4 -> R.string.maneuver_turn_roundabout_exit_4
                            Maneuver.Type.Roundabout.Kind.EXIT_5 -> R.string.maneuver_turn_roundabout_exit_5
                            Maneuver.Type.Roundabout.Kind.EXIT_6 -> R.string.maneuver_turn_roundabout_exit_6
                            Maneuver.Type.Roundabout.Kind.EXIT_7 -> R.string.maneuver_turn_roundabout_exit_7
                            Maneuver.Type.Roundabout.Kind.EXIT_8 -> R.string.maneuver_turn_roundabout_exit_8
                            Maneuver.Type.Roundabout.Kind.EXIT_9 -> R.string.maneuver_turn_roundabout_exit_9
                            Maneuver.Type.Roundabout.Kind.EXIT_10 -> R.string.maneuver_turn_roundabout_exit_10
                            Maneuver.Type.Roundabout.Kind.EXIT_11 -> R.string.maneuver_turn_roundabout_exit_11
                            Maneuver.Type.Roundabout.Kind.EXIT_12 -> R.string.maneuver_turn_roundabout_exit_12
                            Maneuver.Type.Roundabout.Kind.PASS -> R.string.maneuver_turn_roundabout_pass
                        }
                    },
                    direction = maneuverDirectionFormat.format(
                        item.value,
                    ).emptyToNull(),
                    distance = distanceFormat.format(item.distance).all,
                )
                is ItineraryItem.WaypointItem -> State.Row.WaypointItem(
                    coordinate = item.value.coordinate,
                    type = when {
                        // first is checked before last, so a lone waypoint with order number 0 at
                        // the end is labelled from, not destination. For example, [waypoint 0,
                        // maneuver, waypoint 2] gives from for the first row and destination for
                        // the third.
                        first -> R.string.waypoint_type_from
                        last -> R.string.waypoint_type_destination
                        else -> R.string.waypoint_type_via
                    },
                    address = waypointAddressStateFormat.format(
                        item.value,
                    ),
                    rawItem = initialWaypoints
                        ?.indexOfFirst {
                            // indexOfFirst gives -1 when no initial waypoint has this exact
                            // coordinate, and then the item is kept as it is, as with a null
                            // list. With duplicate coordinates the first
                            // match wins. For example, a match at position 2 yields order number 2.
                            it.coordinate == item.value.coordinate
                        }
                        ?.takeIf { it >= 0 }
                        ?.let { item.copy(orderNumber = it) }
                        ?: item,
                    firstOrLast = first || last,
                    canBeSkipped = !loading,
                )
            }
        }

        // The row list is presized to the itinerary length, since each item maps to exactly one
        // row.
        State(
            rows = rows,
        )
    }

    /**
     * Every call starts its own coroutine, so two quick taps can run their selections concurrently
     * with no guaranteed order.
     */
    fun onItem(coordinate: Coordinate) {
        viewModelScope.launch {
            selectItineraryItem(coordinate)
        }
    }

    /**
     * As a data class, two states compare equal when their row lists hold equal rows in the same
     * order.
     */
    data class State(
        val rows: ArrayList<Row>,
    ) : ViewModelState {

        sealed interface Row {
            /**
             * The screen uses canBeSkipped and rawItem together. The flag mirrors the loading
             * check at build time, and rawItem holds the order number from the initial waypoints
             * when a coordinate matched.
             */
            data class WaypointItem(
                val coordinate: Coordinate,
                @param:StringRes val type: Int,
                val firstOrLast: Boolean,
                val address: WaypointAddressState,
                val rawItem: ItineraryItem.WaypointItem,
                val canBeSkipped: Boolean,
            ) : Row

            /**
             * The distance is already formatted with the current unit system, so a unit change
             * only shows up after combine rebuilds this row. Direction is null when the direction
             * format gave no text.
             */
            data class ManeuverItem(
                val coordinate: Coordinate,
                @param:DrawableRes val icon: Int,
                @param:StringRes val description: Int,
                val direction: String?,
                val distance: String,
            ) : Row
        }
    }

    /**
     * Only Print exists. It carries no data, so every print request looks the same to a collector.
     */
    sealed class Event {
        data object Print : Event()
    }
}
