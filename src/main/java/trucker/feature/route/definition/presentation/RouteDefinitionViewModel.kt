package trucker.feature.route.definition.presentation

import com.truckersreport.hammer.R
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.conflate
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.map
import trucker.common.route.definition.model.WaypointAssessment
import trucker.common.route.definition.model.WaypointPlacementMode
import trucker.common.route.definition.model.WaypointRestriction
import trucker.common.truck.entrance.domain.TruckEntranceUseCase
import trucker.common.truck.entrance.model.TruckEntranceModel
import trucker.common.unit.model.Speed
import trucker.common.unit.model.TruckSpec
import trucker.common.unit.presentation.SpeedFormat
import trucker.common.waypoint.model.Waypoint
import trucker.common.waypoint.model.WaypointEntry
import trucker.common.waypoint.presentation.WaypointNameFormat
import trucker.feature.truckspec.presentation.TruckSpecNameFormat
import trucker.library.text.model.Text

@HiltViewModel
class RouteDefinitionViewModel @Inject constructor(
    private val waypointsCase: WaypointsCase,
    private val requestTruckEntrance: TruckEntranceUseCase.Request,
    private val nameFormat: TruckSpecNameFormat,
    private val waypointNameFormat: WaypointNameFormat,
    private val speedFormat: SpeedFormat,
    private val truckSpecCase: TruckSpecCase,
    private val hazMatCountCase: HazMatCountCase,
    private val governedSpeedCase: GovernedSpeedCase,
    private val configCase: ConfigCase,
    coroutineScope: ViewModelScope?
) : HammerViewModel<RouteDefinitionViewModel.State, RouteDefinitionViewModel.Event>(
    coroutineScope,
    State()
) {
    fun init() {
        addSingleJob {
            // combine waits for a first value from every source. removeFlow has no replay, so
            // nothing reaches the state until remove() has emitted at least once after collection
            // starts.
            waypointsCase.waypointAssessment
                .combine(removeFlow) { a, b -> a to b }
                .combine(requestTruckEntrance.truckEntrances) { (a, b), truckEntrances ->
                    Triple(a, b, truckEntrances)
                }
                .combine(configCase.showGovernedSpeed) { (a, b, truckEntrances), showGovernedSpeed ->
                    Pair(Triple(a, b, truckEntrances), showGovernedSpeed)
                }.flatMapLatest { (assessmentAndTruckEntrances, showGovernedSpeed) ->
                    val (assessment, _, truckEntrances) = assessmentAndTruckEntrances
                    // flatMapLatest cancels and restarts the inner truckSpec, governedSpeed and
                    // hazMatCount chain on every upstream change. Inner changes alone reuse the
                    // latest assessment, truckEntrances and showGovernedSpeed.
                    truckSpecCase.truckSpec.flatMapLatest { truckSpec ->
                        governedSpeedCase.governedSpeed.flatMapLatest { governedSpeed ->
                            hazMatCountCase.hazMatCount.map { hazMatCount ->
                                Triple(truckEntrances, truckSpec, hazMatCount)
                                    .let { (truckEntrances, truckSpec, hazMatCount) ->
                                        assessment to StateUpdate(
                                            assessment = assessment,
                                            truckEntrances = truckEntrances,
                                            placement = waypointsCase.placement.value,
                                            calculateEffect = state.value.calculateEffect,
                                            truckSpec = truckSpec,
                                            hazMatCount = hazMatCount,
                                            showGovernedSpeed = showGovernedSpeed,
                                            governedSpeed = governedSpeed
                                        )
                                    }
                            }
                        }
                    }
                }
                .conflate().collect { (assessment, stateUpdate) ->
                    update(stateUpdate)
                    // Runs after the state update on every emission, so the same errors are
                    // emitted again whenever any source changes.
                    emitWaypointsError(assessment.errors.toList())
                }
        }
    }

    private val removeFlow = MutableSharedFlow<WaypointAssessment.Entry.Info.Valid?>()

    val modalManager = ModalsManager()

    /**
     * The waypoint value is discarded in init(); the emission only acts as a trigger to rebuild
     * the state.
     */
    fun remove(waypoint: WaypointAssessment.Entry.Info.Valid?) {
        addSingleJob {
            removeFlow.emit(waypoint)
        }
    }

    private suspend fun emitWaypointsError(errors: List<String>) {
        // An empty list emits nothing. Messages are joined with a bare comma and no space.
        if (errors.isNotEmpty()) events.emit(Event.ShowWaypointsError(errors.joinToString(",")))
    }

    private suspend fun requestEntrances(waypoints: List<Waypoint>) {
        requestTruckEntrance.repository.request(waypoints)
    }

    /**
     * A reducer handed to update(). It is inner so it can use the formatters of the enclosing view
     * model.
     */
    private inner class StateUpdate(
        private val assessment: WaypointAssessment,
        private val truckEntrances: List<TruckEntranceModel>,
        private val placement: WaypointPlacementMode,
        private val calculateEffect: State.CalculateEffect,
        private val truckSpec: TruckSpec,
        private val hazMatCount: Int,
        private val showGovernedSpeed: Boolean,
        private val governedSpeed: Double?
    ) : (State) -> State {

        override fun invoke(state: State): State {
            val list = assessment.entries
            val restriction = assessment.restriction
            // With fewer than two entries, no rows are shown at all, including the hints and the
            // Reverse row.
            val rowSequence: Sequence<State.Row> = if (list.size <= 1) {
                emptySequence()
            } else {
                val moveWaypointIndex = (placement as? WaypointPlacementMode.Move)?.index
                val lastIndex = list.lastIndex
                val rows = list
                    .asSequence()
                    .mapIndexed { index, item ->
                        val typeResId = when {
                            // Index 0 is checked first. Since this branch has at least two
                            // entries, the first and last index never coincide.
                            index == 0 ->
                                R.string.waypoint_type_from
                            index == lastIndex ->
                                R.string.waypoint_type_destination
                            else ->
                                R.string.waypoint_type_via
                        }
                        val move = moveWaypointIndex == index
                        // Removal is offered only when there are three or more entries. With two
                        // entries, lastIndex is 1, so removal is not allowed.
                        val remove = lastIndex > 1
                        when (item) {
                            is WaypointEntry.Empty -> {
                                State.Row.Item(
                                    index = index,
                                    typeResId = typeResId,
                                    name = null,
                                    remove = remove,
                                    move = move,
                                    truckEntranceState = State.TruckEntranceState.NotAllowed
                                )
                            }
                            is WaypointEntry.Valid.Real -> {
                                var truckEntranceState: State.TruckEntranceState =
                                    State.TruckEntranceState.NotAllowed
                                val waypoint: Waypoint = item.waypoint
                                val name: Text = waypointNameFormat.format(waypoint)
                                val entrance = waypoint.description
                                // The origin, entries without a description and addresses that are
                                // not full keep NotAllowed.
                                if (index != 0 &&
                                    entrance != null &&
                                    entrance.address?.fullAddress() == true
                                ) {
                                    // A waypoint that already has an entrance coordinate is marked
                                    // for writing to the database.
                                    truckEntranceState = if (waypoint.truckEntranceCoordinate != null) {
                                        State.TruckEntranceState.Subsist(waypoint, writeToDb = true)
                                    } else {
                                        // The match relies on TruckEntranceModel.address equalling
                                        // the address's toString() form exactly.
                                        if (truckEntrances.any { it.address == entrance.address.toString() }) {
                                            State.TruckEntranceState.Subsist(waypoint)
                                        } else {
                                            State.TruckEntranceState.Absent(waypoint)
                                        }
                                    }
                                }
                                State.Row.Item(
                                    index = index,
                                    typeResId = typeResId,
                                    name = name,
                                    remove = remove,
                                    move = move,
                                    truckEntranceState = truckEntranceState
                                )
                            }
                            is WaypointEntry.Valid.CurrentLocation -> {
                                State.Row.Item(
                                    index = index,
                                    typeResId = typeResId,
                                    name = Text.Resource(R.string.waypoint_my_location, emptyList()),
                                    remove = remove,
                                    move = move,
                                    truckEntranceState = State.TruckEntranceState.NotAllowed
                                )
                            }
                        }
                    }
                // At most one hint row is produced, and it is placed before the items. Origin and
                // OriginAndDestination produce no hint.
                val error: Sequence<State.Row> = when (restriction) {
                    WaypointRestriction.None -> {
                        sequenceOf(State.Row.LocationHint)
                    }
                    WaypointRestriction.Origin -> {
                        emptySequence()
                    }
                    WaypointRestriction.Current -> {
                        sequenceOf(State.Row.LocationOffHint)
                    }
                    WaypointRestriction.Destination -> {
                        sequenceOf(State.Row.NoFixHint)
                    }
                    WaypointRestriction.OriginAndDestination -> {
                        emptySequence()
                    }
                }
                // Builds every item row in order, with a Plus row after the last item only if that
                // item has a name. For example, items A, B, C give windows [A,B] and [B,C], from
                // which A and B are taken; C is then added, followed by Plus(2) if C is named.
                // rows.last() cannot fail because this branch needs at least two entries.
                val plusButton = sequenceOf(
                    // every row except the last one
                    rows.windowed(2, 1).flatMap { window -> window.take(1) },
                    sequenceOf(
                        rows.last().let {
                            when (it.name) {
                                null -> {
                                    sequenceOf(it)
                                }
                                else -> {
                                    sequenceOf(
                                        it,
                                        State.Row.Plus(it.index)
                                    )
                                }
                            }
                        }
                    ).asSequence().flatten()
                ).flatten()
                // The final order is the hint, then the items with an optional Plus, then Reverse,
                // which is always last.
                sequenceOf(error, plusButton).flatten() + State.Row.Reverse
            }
            return state.copy(
                rows = rowSequence.toList(),
                edit = placement is WaypointPlacementMode.Move,
                error = calculateEffect !is State.CalculateEffect.None,
                calculateEffect = calculateEffect,
                truckSpec = SelectParamState.DefaultState(
                    name = Text.Resource(R.string.route_definition_truck_type, emptyList()),
                    value = Text.Resource(nameFormat.format(truckSpec.truckType), emptyList())
                ),
                hazMat = SelectParamState.DefaultState(
                    name = Text.Resource(R.string.setting_menu_hazardous_materials, emptyList()),
                    value = if (hazMatCount > 0) {
                        Text(hazMatCount.toString())
                    } else {
                        Text.Resource(R.string.haz_mat_count_none, emptyList())
                    }
                ),
                showGovernedSpeed = showGovernedSpeed,
                governedSpeed = governedSpeed?.let { speed ->
                    Text.Chars(speedFormat.format(Speed(speed)).all)
                } ?: Text.Resource(R.string.route_set, emptyList())
            )
        }
    }

    data class State(
        val rows: List<Row> = emptyList(),
        val edit: Boolean = false,
        val error: Boolean = false,
        val calculateEffect: CalculateEffect = CalculateEffect.None,
        val truckSpec: SelectParamState? = null,
        val hazMat: SelectParamState? = null,
        val showGovernedSpeed: Boolean = false,
        val governedSpeed: Text? = null
    ) {

        sealed interface Row {

            object LocationHint : Row

            object LocationOffHint : Row

            object NoFixHint : Row

            data class Plus(val index: Int) : Row

            data class Item(
                val index: Int,
                val typeResId: Int,
                val name: Text?,
                val remove: Boolean,
                val move: Boolean,
                val truckEntranceState: TruckEntranceState
            ) : Row

            object Reverse : Row
        }

        sealed class TruckEntranceState {

            data class Absent(val waypoint: Waypoint) : TruckEntranceState()

            object NotAllowed : TruckEntranceState()

            data class Subsist(val waypoint: Waypoint, val writeToDb: Boolean = false) :
                TruckEntranceState()
        }

        sealed interface CalculateEffect {

            data class StartCalculation(val waypoints: ArrayList<Waypoint>) : CalculateEffect

            data object OpenLocationServicesResolution : CalculateEffect

            data object OpenNoLocationFixDescription : CalculateEffect

            data object OpenNoLocationPermissionDescription : CalculateEffect

            data object None : CalculateEffect
        }

        sealed interface ParamsEffect {
            object NavigateNext : ParamsEffect
            object None : ParamsEffect
        }

        sealed interface Result {
            class Success

            sealed interface Exception : Result {
                object CalculationException : Exception
            }
        }
    }

    sealed class Event {
        data class ShowWaypointsError(val text: String) : Event()
    }

    companion object
}
