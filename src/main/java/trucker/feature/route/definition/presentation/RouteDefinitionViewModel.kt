/*
 * Backs the route definition screen by merging waypoint assessment, placement mode, selected truck
 * spec, hazmat count, truck entrances and governed speed into one State. That State lists the
 * stops together with hint, add and reverse rows. On creation it saves the waypoints, reports
 * stored waypoint errors once through events, and requests truck entrances each time the waypoint
 * list changes. Every combined update goes through the StateUpdate reducer, and the resulting
 * calculateEffect decides what calculateRouteClick does. While one of three showing flags is set,
 * that effect is kept instead of recomputed, and many actions are handed to
 * RouteDefinitionOnBackSteps with a step number.
 */
package trucker.feature.route.definition.presentation

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.conflate
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.take
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import com.truckersreport.hammer.R
import trucker.common.location.domain.LocationServicesUseCase
import trucker.common.location.domain.LocationUnavailableUseCase
import trucker.common.location.domain.LocationUseCase
import trucker.common.place.refinement.domain.PlaceUseCase
import trucker.common.route.definition.domain.RouteDefinitionUseCase
import trucker.common.route.definition.domain.SaveWaypointsUseCase
import trucker.common.route.definition.domain.WaypointAssessmentUseCase
import trucker.common.route.definition.domain.WaypointDefinitionUseCase
import trucker.common.route.definition.domain.WaypointPlacementUseCase
import trucker.common.route.definition.model.WaypointAssessment
import trucker.common.route.definition.model.WaypointPlacementMode
import trucker.common.route.domain.GovernedSpeedUseCase
import trucker.common.search.domain.SearchUseCase
import trucker.common.truck.entrance.domain.TruckEntranceUseCase
import trucker.common.unit.presentation.SpeedFormat
import trucker.common.waypoint.data.WaypointRepositoryImpl
import trucker.common.waypoint.domain.ErrorWaypointsUseCase
import trucker.common.waypoint.domain.InitialWaypointsUseCase
import trucker.common.waypoint.domain.WaypointUseCase
import trucker.common.waypoint.presentation.WaypointNameFormat
import trucker.feature.route.calculation.domain.RouteCalculationUseCase
import trucker.feature.route.definition.domain.RouteDefinitionUseCase.OpenGovernedSpeed
import trucker.feature.route.definition.domain.RouteDefinitionUseCase.OpenRouteSettings
import trucker.feature.route.definition.domain.RouteDefinitionUseCase.OpenTruckType
import trucker.feature.truckspec.domain.HazMatUseCase
import trucker.feature.truckspec.domain.SelectedPresetUseCase
import trucker.feature.truckspec.presentation.TruckSpecNameFormat
import trucker.feature.use.location.domain.UseLocationUseCase
import trucker.library.intent.params.domain.IntentParamsUseCase
import trucker.library.mvvm.presentation.ReducingViewModel
import trucker.library.text.model.Text
import kotlinx.coroutines.flow.first
import trucker.library.mvvm.presentation.ViewModelState
import trucker.common.waypoint.model.WaypointEntry
import trucker.common.waypoint.model.Waypoint
import trucker.common.unit.model.TruckSpec
import trucker.common.unit.model.Speed
import trucker.common.truck.entrance.model.TruckEntranceModel
import trucker.common.route.definition.model.RouteCalculationRestriction
import trucker.common.route.definition.model.NewWaypointPlacement
import trucker.common.place.refinement.model.RefinementSource
import trucker.common.place.model.Query

/**
 * Public constructor properties are the actions used by the handlers and by
 * RouteDefinitionOnBackSteps, which receives this instance; the plain parameters are only observed
 * in init. The base class starts from createInitialState().
 */
class RouteDefinitionViewModel(
    val clearParams: IntentParamsUseCase.ClearParams,
    val clearWaypointError: ErrorWaypointsUseCase.Clear,
    val closeRouteDefinition: RouteDefinitionUseCase.Close,
    val defineWaypoint: WaypointDefinitionUseCase.Define,
    val loadMoveWaypoint: WaypointPlacementUseCase.Load,
    val loadWaypoints: WaypointUseCase.Load,
    val moveWaypoint: WaypointUseCase.Move,
    val nameFormat: TruckSpecNameFormat,
    val observeWaypointAssessmentSimple: WaypointAssessmentUseCase.ObserveNoActivityCheck,
    val openHazMat: HazMatUseCase.Open,
    val openNoFixDescription: LocationUnavailableUseCase.OpenNoFixDescription,
    val closeNoFixDescription: LocationUnavailableUseCase.CloseDescription,
    val openLocationServicesOffDescription: LocationServicesUseCase.OpenDescription,
    val requestEnableLocationServices: LocationServicesUseCase.RequestEnable,
    val requestFreshLocationFix: LocationUseCase.RequestFreshFix,
    val openUseLocation: UseLocationUseCase.Open,
    val openRouteSettings: OpenRouteSettings,
    val openTruckType: OpenTruckType,
    val openGovernedSpeed: OpenGovernedSpeed,
    val prependWaypoint: WaypointUseCase.Prepend,
    val openPlaceRefinement: PlaceUseCase.Refine,
    val requestTruckEntrance: TruckEntranceUseCase.Request,
    val removeWaypoint: WaypointUseCase.Remove,
    val reverseWaypoints: WaypointUseCase.Reverse,
    val saveWaypoints: SaveWaypointsUseCase,
    val startRouteCalculation: RouteCalculationUseCase.Start,
    val storeInitialWaypoints: InitialWaypointsUseCase.Store,
    val storeSearchQuery: SearchUseCase.StoreQuery,
    val storeWaypointPlacement: WaypointPlacementUseCase.Store,
    val waypointNameFormat: WaypointNameFormat,
    val speedFormat: SpeedFormat,
    observeGovernedSpeed: GovernedSpeedUseCase.Observe,
    governedSpeedEnabled: GovernedSpeedUseCase.Enabled,
    observeWaypoints: WaypointUseCase.Observe,
    observeHazMat: HazMatUseCase.Observe,
    observeTruckEntrance: TruckEntranceUseCase.Observe,
    observeSelectedSpec: SelectedPresetUseCase.ObserveSelectedSpec,
    observeWaypointAssessment: WaypointAssessmentUseCase.Observe,
    observeWaypointPlacement: WaypointPlacementUseCase.Observe,
    observeErrorWaypoints: ErrorWaypointsUseCase.Observe,
) : ReducingViewModel<RouteDefinitionViewModel.State>(createInitialState()) {
    // These three flags are read by the combine in init: while any is true, the previous
    // calculateEffect is kept rather than derived from the new assessment.
    var locationServicesResolutionIsShowing = false
    var noGpsSignalIsShowing = false
    var noPermissionsIsShowing = false
    var recheckRouteJob: Job? = null

    // With replay = 1 a collector that subscribes late still gets the latest event, and
    // DROP_OLDEST keeps emit from suspending by discarding the older buffered event.
    val events = MutableSharedFlow<Event>(replay = 1, onBufferOverflow = BufferOverflow.DROP_OLDEST)

    // The four pipelines start in this order and all live in viewModelScope, so they stop when the
    // view model is cleared.
    init {
        viewModelScope.launch {
            saveWaypoints(Unit)
        }
        // Only the first list of error waypoints is used. Because catch sits below onEach, a
        // failure either in observing or in emitting the event clears the stored waypoint error.
        observeErrorWaypoints(Unit)
            .take(1)
            .onEach { errorWaypoints -> emitWaypointsError(errorWaypoints) }
            .catch { clearWaypointError(Unit) }
            .launchIn(viewModelScope)
        // The entries are copied into a list so distinctUntilChanged compares contents and asks for
        // the truck entrances of the full addresses only when the waypoints change.
        observeWaypoints(Unit)
            .map { entries -> entries.toList() }
            .distinctUntilChanged()
            .onEach { waypoints ->
                requestTruckEntrance(waypoints.filterIsInstance<WaypointEntry.Valid.Real>()
                    .mapNotNull { it.waypoint.description?.address?.takeIf { address -> address.fullAddress() }?.toString() })
            }
            .launchIn(viewModelScope)
        // conflate lets a slow combine see only the newest hazmat value; only its size is shown.
        val hazMat = observeHazMat(Unit)
            .map { it.size }
            .conflate()
        // combine emits only once every source has emitted.
        combine(
            observeWaypointAssessment(Unit),
            observeWaypointPlacement(Unit),
            observeSelectedSpec(Unit),
            hazMat,
            observeTruckEntrance(Unit),
            flowOf(governedSpeedEnabled(Unit)),
            observeGovernedSpeed(Unit),
        ) { values ->
            val assessment = values[0] as WaypointAssessment
            // The effect is recomputed from the assessment only when no location prompt flag is
            // set, so an update that arrives while a prompt is open does not change what the next
            // calculate click does.
            reduce { state ->
                val effect = if (locationServicesResolutionIsShowing || noPermissionsIsShowing || noGpsSignalIsShowing) state.calculateEffect
                else toEffect(assessment)
                // The casts go by position and must follow the argument order of combine above: 0
                // assessment, 1 placement, 2 spec, 3 hazmat size, 4 truck entrances, 5 governed
                // speed setting (read once in init through flowOf), 6 governed speed.
                @Suppress("UNCHECKED_CAST")
                StateUpdate(
                    assessment,
                    values[4] as List<TruckEntranceModel>,
                    values[1] as WaypointPlacementMode,
                    effect,
                    values[2] as TruckSpec?,
                    (values[3] as Number).toInt(),
                    values[5] as Boolean,
                    values[6] as Double?,
                )(state)
            }
        }
            .launchIn(viewModelScope)
    }

    // An empty list emits nothing; otherwise the texts are joined with a bare comma, so ["A", "B"]
    // becomes "A,B".
    private suspend fun emitWaypointsError(errors: List<String>) {
        if (errors.isNotEmpty()) events.emit(Event.ShowWaypointsError(errors.joinToString(",")))
    }

    // Swaps the moved waypoint with its neighbour and returns onIndex * 2 - 1. Example with the
    // waypoint at 2: Up gives from 2, to 1, the waypoint ends at 1 and the result is 1; Down gives
    // from 3, to 2, the next entry moves in front, the waypoint ends at 3 and the result is 5.
    fun moveWaypoint(direction: WaypointUseCase.Move.Direction): Int {
        val mWIndex = moveWaypointIndex()
        // Callers must be in Move mode, because an index of -1 makes this lookup throw. Up on
        // index 0 or Down on the last entry would also throw; RouteDefinitionFragment's buttons
        // don't call it there.
        val waypointEntry = loadWaypoints()[mWIndex]
        // Down removes the following entry instead of the moved one, so both directions move an
        // entry one step up.
        val fromIndex = when (direction) {
            WaypointUseCase.Move.Direction.Up -> mWIndex
            WaypointUseCase.Move.Direction.Down -> mWIndex + 1
            else -> throw NoWhenBranchMatchedException()
        }
        val toIndex = when (direction) {
            WaypointUseCase.Move.Direction.Up -> mWIndex - 1
            WaypointUseCase.Move.Direction.Down -> mWIndex
            else -> throw NoWhenBranchMatchedException()
        }
        // The swap bypasses the Move use case call and writes the repository's values holder
        // directly.
        val repository = moveWaypoint.repository as WaypointRepositoryImpl
        val values = repository.values
        // Arguments are evaluated left to right, so removeAt runs before add; with [A, B, C], from
        // 2 and to 1, C is removed and inserted at 1, giving [A, C, B]. A new list is assigned
        // instead of editing the old one in place.
        values.value = values.value.toMutableList().apply { add(toIndex, removeAt(fromIndex)) }
        // The new position follows from the swap: Up leaves the waypoint at toIndex, and Down
        // leaves it at fromIndex.
        val onIndex = if (direction == WaypointUseCase.Move.Direction.Up) toIndex else fromIndex
        // Storing the new Move placement keeps the highlighted row on the same waypoint, and the
        // placement flow feeds the combine so the rows are rebuilt.
        storeWaypointPlacement(WaypointPlacementMode.Move(onIndex))
        return onIndex * 2 - 1
    }

    // Index of the waypoint being moved, or -1 when no waypoint is being moved
    fun moveWaypointIndex(): Int = when (val mode = loadMoveWaypoint()) {
        is WaypointPlacementMode.Move -> mode.onIndex
        is WaypointPlacementMode.Idle -> -1
        else -> throw NoWhenBranchMatchedException()
    }

    // Clears the intent parameters when the view model is destroyed.
    override fun onCleared() {
        clearParams.invoke()
    }

    // Returns at once while locating is already true, so taps made during a running fix request do
    // not start a second one.
    fun requestFreshFix() {
        if (last().locating) return
        // Sets locating directly on states, outside the reducer, before the steps are launched.
        states.update { state -> state.copy(locating = true) }
        // The step number selects which RouteDefinitionOnBackSteps run is started; it runs in
        // viewModelScope.
        viewModelScope.launch { RouteDefinitionOnBackSteps(this@RouteDefinitionViewModel, 7)() }
    }

    /** Leaves route definition; guidance resumes when it was running. */
    fun onBack() {
        // Launched in viewModelScope, so it returns before the steps finish.
        viewModelScope.launch { RouteDefinitionOnBackSteps(this@RouteDefinitionViewModel, 0)() }
    }

    // Each change of the waypoint list is saved.
    suspend fun back() = RouteDefinitionOnBackSteps(this, 5)()
    // Unlike onBack, these are suspend functions, so callers wait until the chosen steps complete.
    suspend fun onWaypointRemoved() = RouteDefinitionOnBackSteps(this, 2)()
    suspend fun onWaypointsReversed() = RouteDefinitionOnBackSteps(this, 3)()
    suspend fun onCurrentLocationPrepended() = RouteDefinitionOnBackSteps(this, 4)()

    /** Turns the location services on, or explains why the route can't start there. */
    fun locationIsOffOrNoFixAction() {
        // Runs the steps for step number 8 without waiting; calculateRouteClick calls it after
        // raising locationServicesResolutionIsShowing.
        viewModelScope.launch { RouteDefinitionOnBackSteps(this@RouteDefinitionViewModel, 8)() }
    }

    /** Opens the refinement of a stop's truck entrance: add one, or go to the known one. */
    fun confirmTruckEntrance(truckEntrance: State.TruckEntranceState, index: Int) {
        // Absent leads to adding an entrance and Subsist to selecting the known one, both with the
        // row index; NotAllowed returns without opening anything.
        val entrance: RefinementSource.TruckEntrance = when (truckEntrance) {
            is State.TruckEntranceState.Absent -> RefinementSource.AddTruckEntrance(index, truckEntrance.waypoint)
            is State.TruckEntranceState.Subsist -> RefinementSource.SelectTruckEntrance(index, truckEntrance.waypoint)
            else -> return
        }
        viewModelScope.launch { openPlaceRefinement(entrance) }
    }

    /**
     * Acts on the current effect: starts the calculation with the checked waypoints, or opens
     * what the location needs first.
     */
    fun calculateRouteClick() {
        // The effect is taken from the latest state, which is the one the combine last produced.
        when (val effect = last().calculateEffect) {
            is State.CalculateEffect.StartCalculation -> viewModelScope.launch {
                // The checked waypoints from the assessment are stored first, then the calculation
                // starts with the list loaded at that moment.
                storeInitialWaypoints(effect.waypoints)
                startRouteCalculation(loadWaypoints())
            }
            // The flag guards against opening the resolution again while it is up, and it also
            // makes the combine keep this effect.
            State.CalculateEffect.OpenLocationServicesResolution -> if (!locationServicesResolutionIsShowing) {
                locationServicesResolutionIsShowing = true
                locationIsOffOrNoFixAction()
            }
            // A missing fix is handled by asking for a fresh one, which is skipped while locating
            // is already true.
            State.CalculateEffect.OpenNoLocationFixDescription -> requestFreshFix()
            // The flag is raised only for the duration of the steps run, and it is lowered once
            // the steps return normally.
            State.CalculateEffect.OpenNoLocationPermissionDescription -> viewModelScope.launch {
                noPermissionsIsShowing = true
                RouteDefinitionOnBackSteps(this@RouteDefinitionViewModel, 1)()
                noPermissionsIsShowing = false
            }
            State.CalculateEffect.None -> Unit
        }
    }

    companion object {
        /**
         * Compliant always starts the calculation. Incomplete is mapped by the restriction's
         * ordinal, so ordinal 2, for example, opens the location services resolution. The ordinals
         * must stay in step with the order of RouteCalculationRestriction.
         */
        fun toEffect(assessment: WaypointAssessment): State.CalculateEffect = when (assessment) {
            is WaypointAssessment.Compliant -> State.CalculateEffect.StartCalculation(assessment.waypoints)
            // The restriction is matched by its ordinal; the first and the last need no action
            is WaypointAssessment.Incomplete -> when (assessment.restriction.ordinal) {
                // Any ordinal above 4 throws NoWhenBranchMatchedException.
                0, 4 -> State.CalculateEffect.None
                1 -> State.CalculateEffect.OpenNoLocationPermissionDescription
                2 -> State.CalculateEffect.OpenLocationServicesResolution
                3 -> State.CalculateEffect.OpenNoLocationFixDescription
                else -> throw NoWhenBranchMatchedException()
            }
        }

        /**
         * Arguments follow State's field order: no rows, changePlacement, calculateAvailable and
         * locating false, no effect, three empty select params, governed speed hidden and blank.
         */
        private fun createInitialState() = State(
            emptyList(),
            false,
            false,
            false,
            State.CalculateEffect.None,
            SelectParamState.DefaultState(Text.Chars(""), Text.Chars("")),
            SelectParamState.DefaultState(Text.Chars(""), Text.Chars("")),
            SelectParamState.DefaultState(Text.Chars(""), Text.Chars("")),
            false,
            Text.Chars("")
        )
    }

    /**
     * A reducer handed to reduce(). It is inner so it can use the formatters of the enclosing view
     * model.
     */
    private inner class StateUpdate(
        private val assessment: WaypointAssessment,
        private val truckEntrances: List<TruckEntranceModel>,
        private val placement: WaypointPlacementMode,
        private val calculateEffect: State.CalculateEffect,
        private val truckSpec: TruckSpec?,
        private val hazMatCount: Int,
        private val showGovernedSpeed: Boolean,
        private val governedSpeed: Double?
    ) : (State) -> State {

        /**
         * Builds the rows from the assessment's entries and overwrites the derived fields of the
         * previous state; locating and departureArrival are carried over unchanged.
         */
        override fun invoke(state: State): State {
            val list = assessment.entries
            val restriction = assessment.restriction
            // With zero or one entry the screen gets no rows at all, not even hints or the Reverse
            // row.
            val rowSequence: Sequence<State.Row> = if (list.size <= 1) {
                emptySequence()
            } else {
                // The index is null when no waypoint is being moved, so no row is marked for
                // placement.
                val moveWaypointIndex = (placement as? WaypointPlacementMode.Move)?.onIndex
                val lastIndex = list.lastIndex
                // rows is a lazy sequence, so the mapping and name formatting run again for each
                // traversal below (windowed and last).
                val rows = list
                    .asSequence()
                    .mapIndexed { index, item ->
                        val typeResId = when {
                            // With three entries the types are from, via and destination; with
                            // two, from and destination.
                            index == 0 ->
                                R.string.waypoint_type_from
                            index == lastIndex ->
                                R.string.waypoint_type_destination
                            else ->
                                R.string.waypoint_type_via
                        }
                        val move = moveWaypointIndex == index
                        // Removing is offered only with three or more entries: two entries give
                        // lastIndex 1 and no remove buttons, while three give remove buttons on
                        // all rows.
                        val remove = lastIndex > 1
                        when (item) {
                            is WaypointEntry.Empty -> {
                                State.Row.Item(
                                    index = index,
                                    type = typeResId,
                                    name = null,
                                    remove = remove,
                                    changePlacement = move,
                                    truckEntrance = State.TruckEntranceState.NotAllowed
                                )
                            }
                            is WaypointEntry.Valid.Real -> {
                                var truckEntranceState: State.TruckEntranceState =
                                    State.TruckEntranceState.NotAllowed
                                val waypoint: Waypoint = item.waypoint
                                val name: Text = waypointNameFormat.format(waypoint)
                                val entrance = waypoint.description
                                // The first entry never offers a truck entrance, and the others
                                // need a description whose address is full.
                                if (index != 0 &&
                                    entrance != null &&
                                    entrance.address?.fullAddress() == true
                                ) {
                                    // A waypoint that already leads to its entrance offers to go
                                    // back to the address.
                                    truckEntranceState = if (waypoint.truckEntranceCoordinate != null) {
                                        State.TruckEntranceState.Subsist(waypoint, goToTruckEntrance = false)
                                    } else {
                                        // Matches against the address text, which is the same
                                        // string that init sent to requestTruckEntrance, so a
                                        // found entrance shows up once the entrances flow reports
                                        // it.
                                        if (truckEntrances.any { it.address == entrance.address.toString() }) {
                                            State.TruckEntranceState.Subsist(waypoint, goToTruckEntrance = true)
                                        } else {
                                            // A full address with no coordinate and no known
                                            // entrance asks whether the stop has a truck entrance.
                                            State.TruckEntranceState.Absent(waypoint)
                                        }
                                    }
                                }
                                State.Row.Item(
                                    index = index,
                                    type = typeResId,
                                    name = name,
                                    remove = remove,
                                    changePlacement = move,
                                    truckEntrance = truckEntranceState
                                )
                            }
                            is WaypointEntry.Valid.CurrentLocation -> {
                                // The current location shows a fixed label and never offers a
                                // truck entrance.
                                State.Row.Item(
                                    index = index,
                                    type = typeResId,
                                    name = Text.Resource(R.string.waypoint_my_location, emptyList()),
                                    remove = remove,
                                    changePlacement = move,
                                    truckEntrance = State.TruckEntranceState.NotAllowed
                                )
                            }
                        }
                    }
                // At most one hint row is produced, and it is placed before the items: start from
                // the current location when far from the start, turn the location on, or wait for
                // a fix.
                val error: Sequence<State.Row> = when (restriction) {
                    // Any other restriction adds no hint row.
                    RouteCalculationRestriction.FAR_FROM_START -> sequenceOf(State.Row.LocationHint)
                    RouteCalculationRestriction.LOCATION_OFF -> sequenceOf(State.Row.LocationOffHint)
                    RouteCalculationRestriction.NO_FIX -> sequenceOf(State.Row.NoFixHint)
                    else -> emptySequence()
                }
                // A Plus row is added only after the last item and only when that item has a name,
                // which Empty entries lack. Example: Item 0 and a named Item 1 give Item 0, Item
                // 1, Plus(1).
                val plusButton = sequenceOf(
                    // every row except the last one
                    rows.windowed(2, 1).flatMap { window -> window.take(1) },
                    sequenceOf(
                        rows.last().let {
                            // name is null only for Empty entries, so the Plus row appears only
                            // once the destination is filled.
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
                // Final order: an optional hint, the items, an optional Plus, then Reverse.
                // Example: NO_FIX with two named entries gives NoFixHint, Item 0, Item 1, Plus(1),
                // Reverse.
                sequenceOf(error, plusButton).flatten() + State.Row.Reverse
            }
            // calculateAvailable is false only for the None effect, so the location prompt effects
            // keep the button active.
            return state.copy(
                rows = rowSequence.toList(),
                changePlacement = placement is WaypointPlacementMode.Move,
                calculateAvailable = calculateEffect !is State.CalculateEffect.None,
                calculateEffect = calculateEffect,
                truckType = SelectParamState.DefaultState(
                    Text.Resource(R.string.route_definition_truck_type, emptyList()),
                    truckSpec?.let { Text.Resource(nameFormat.format(it.truckType), emptyList()) } ?: Text.Chars("")
                ),
                hazMat = SelectParamState.DefaultState(
                    Text.Resource(R.string.setting_menu_hazardous_materials, emptyList()),
                    if (hazMatCount > 0) {
                        // A count of 3 shows "3"; zero shows the "none" resource.
                        Text(hazMatCount.toString())
                    } else {
                        Text.Resource(R.string.haz_mat_count_none, emptyList())
                    }
                ),
                governedSpeedEnabled = showGovernedSpeed,
                governedSpeed = governedSpeed?.let { speed ->
                    Text.Chars(speedFormat.format(Speed(speed)).all)
                } ?: Text.Resource(R.string.route_set, emptyList())
            )
        }
    }

    // UI state rebuilt by StateUpdate on each combined emission; locating is set separately by
    // requestFreshFix.
    data class State(
        val rows: List<Row>,
        val changePlacement: Boolean,
        val calculateAvailable: Boolean,
        val locating: Boolean,
        val calculateEffect: CalculateEffect,
        val departureArrival: SelectParamState,

        // Параметры маршрута
        val truckType: SelectParamState,
        val hazMat: SelectParamState,
        val governedSpeedEnabled: Boolean,
        val governedSpeed: Text
    ) : ViewModelState {
        /**
         * Rows in display order; hint rows come first and Reverse is always last when any rows
         * exist.
         */
        sealed interface Row {
            data object LocationHint : Row
            data object LocationOffHint : Row
            data object NoFixHint : Row
            data object Reverse : Row
            /**
             * afterIndex is the entry index of the item the Plus row follows.
             */
            data class Plus(val afterIndex: Int) : Row
            /**
             * type is a string resource id for from, via or destination; name is null for an empty
             * entry; changePlacement marks the row being moved.
             */
            data class Item(
                val index: Int,
                val type: Int,
                val name: Text?,
                val remove: Boolean,
                val changePlacement: Boolean,
                val truckEntrance: TruckEntranceState
            ) : Row
        }

        /**
         * NotAllowed means no entrance control, Absent asks whether an entrance exists, Subsist
         * offers the known one.
         */
        sealed interface TruckEntranceState {
            data object NotAllowed : TruckEntranceState
            data class Absent(
                val waypoint: Waypoint,
                val textId: Int = R.string.truck_entrance_does_it_have,
            ) : TruckEntranceState
            /**
             * goToTruckEntrance is true when an entrance is known for the address but the waypoint
             * has no entrance coordinate yet, and false when it already has one.
             */
            data class Subsist(
                val waypoint: Waypoint,
                val textId: Int = R.string.truck_entrance_go_to,
                val goToTextId: Int = R.string.truck_entrance_no,
                val goToTruckEntrance: Boolean,
            ) : TruckEntranceState
        }
    
        /**
         * Chosen by toEffect, or kept from the previous state while a location prompt flag is set;
         * calculateRouteClick acts on it.
         */
        sealed interface CalculateEffect {

            /**
             * Holds the waypoints of a Compliant assessment, stored as initial waypoints on click.
             */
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
        /**
         * text holds the error waypoint texts joined by commas.
         */
        data class ShowWaypointsError(val text: String) : Event()
    }
}
