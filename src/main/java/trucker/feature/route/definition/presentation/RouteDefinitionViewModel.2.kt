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
    var locationServicesResolutionIsShowing = false
    var noGpsSignalIsShowing = false
    var noPermissionsIsShowing = false
    var recheckRouteJob: Job? = null

    // With replay = 1, a late collector still gets the latest event, and DROP_OLDEST means emit
    // never suspends.
    val events = MutableSharedFlow<Any>(replay = 1, onBufferOverflow = BufferOverflow.DROP_OLDEST)

    init {
        viewModelScope.launch {
            saveWaypoints(Unit)
        }
        // Only the first error set is forwarded. If that flow fails, the stored waypoint error is
        // cleared instead.
        observeErrorWaypoints(Unit)
            .take(1)
            .onEach { errorWaypoints -> events.emit(errorWaypoints) }
            .catch { clearWaypointError(Unit) }
            .launchIn(viewModelScope)
        // The entries are copied into a list so distinctUntilChanged compares contents and skips
        // state updates for equal lists.
        observeWaypoints(Unit)
            .map { entries -> entries.toList() }
            .distinctUntilChanged()
            .onEach { waypoints -> states.update { state -> state.copy(waypoints = waypoints) } }
            .launchIn(viewModelScope)
        // conflate lets a slow combine see only the newest hazmat value.
        val hazMat = observeHazMat(Unit)
            .filter { it != null }
            .conflate()
        // combine emits only once every source has emitted. Because null hazmat values are
        // filtered out, no effect is computed until a non-null value arrives. Only the assessment
        // is read; the other sources just trigger a recomputation.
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
            states.update { state ->
                state.copy(
                    calculateEffect = when {
                        // While a location dialog is showing, the current effect is kept so a new
                        // assessment cannot replace it.
                        locationServicesResolutionIsShowing || noPermissionsIsShowing || noGpsSignalIsShowing -> state.calculateEffect
                        else -> toEffect(assessment)
                    }
                )
            }
        }
            .launchIn(viewModelScope)
    }

    fun moveWaypoint(direction: WaypointUseCase.Move.Direction): Int {
        val mWIndex = moveWaypointIndex()
        // Callers must be in Move mode, because an index of -1 makes this lookup throw. Up on
        // index 0 or Down on the last entry also throws, since the indices below fall out of
        // range.
        val waypointEntry = loadWaypoints()[mWIndex]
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
        val repository = moveWaypoint.repository as WaypointRepositoryImpl
        val values = repository.values
        // Removing at fromIndex and inserting at toIndex swaps neighbours. For a waypoint at index
        // 2, Up moves it from 2 to 1, and Down moves the entry at 3 up to 2, which pushes the
        // waypoint to 3. This writes the repository's values directly instead of invoking
        // moveWaypoint.
        values.value = values.value.toMutableList().apply { add(toIndex, removeAt(fromIndex)) }
        // The new position is found by equality with the entry read before the move, so the first
        // equal entry wins. If no entry matches, this is -1.
        val onIndex = loadWaypoints(Unit).indexOf(waypointEntry)
        storeWaypointPlacement(WaypointPlacementMode.Move(onIndex))
        // For example, onIndex 2 returns 3, and onIndex 0 returns -1.
        return onIndex * 2 - 1
    }

    // Index of the waypoint being moved, or -1 when no waypoint is being moved
    fun moveWaypointIndex(): Int = when (val mode = loadMoveWaypoint()) {
        is WaypointPlacementMode.Move -> mode.onIndex
        is WaypointPlacementMode.Idle -> -1
        else -> throw NoWhenBranchMatchedException()
    }

    override fun onCleared() {
        clearParams.invoke()
    }

    fun requestFreshFix() {
        // A fix that is already in progress blocks a second request. locating is reset once the
        // request returns.
        if (last().locating) return
        states.update { state -> state.copy(locating = true) }
        viewModelScope.launch {
            requestFreshLocationFix(Unit)
            states.update { state -> state.copy(locating = false) }
        }
    }

    companion object {
        fun toEffect(assessment: WaypointAssessment): State.CalculateEffect = when (assessment) {
            is WaypointAssessment.Compliant -> State.CalculateEffect.StartCalculation(assessment.waypoints)
            // The restriction is matched by its ordinal; the first and the last need no action
            is WaypointAssessment.Incomplete -> when (assessment.restriction.ordinal) {
                0, 4 -> State.CalculateEffect.None
                1 -> State.CalculateEffect.OpenNoLocationPermissionDescription
                2 -> State.CalculateEffect.OpenLocationServicesResolution
                3 -> State.CalculateEffect.OpenNoLocationFixDescription
                else -> throw NoWhenBranchMatchedException()
            }
            else -> throw NoWhenBranchMatchedException()
        }

        /**
         * Arguments are positional, so their order must follow State's constructor.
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
}
