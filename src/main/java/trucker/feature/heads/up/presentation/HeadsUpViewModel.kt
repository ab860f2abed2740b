/*
 * Runs the heads-up map screen. The constructor starts the feature, then collects map outlook,
 * location lock, picture-in-picture mode, map settings and scheme into the single State held by
 * states, while POIs, POI detail and station status are formatted into the separate poiStates
 * list. Map gestures reach updateOutlook, which stores the outlook and emits on interactions, and
 * that flow drives a debounced re-lock of the location. One-off map commands go out on events. As
 * a lifecycle observer it flips pipEnabled, which gates entering picture-in-picture, so it must be
 * registered with the hosting lifecycle for that path to fire.
 */
package trucker.feature.heads.up.presentation

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.take
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlin.time.Duration.Companion.seconds
import trucker.common.android.domain.PiPUseCase
import trucker.common.location.domain.LocationLockUseCase
import trucker.common.location.domain.LocationPermissionUseCase
import trucker.common.maps.domain.MapOutlookUseCase
import trucker.common.maps.domain.MapSchemeUseCase
import trucker.common.maps.model.Coordinate
import trucker.common.maps.model.MapOutlook
import trucker.common.maps.model.MapScheme
import trucker.common.maps.model.UpdateMapOutlookKind
import trucker.common.maps.presentation.CoordinateStateFormat
import trucker.common.maps.presentation.MapOutlookFormat
import trucker.common.maps.presentation.MapOutlookState
import trucker.common.permission.domain.PermissionUseCase
import trucker.common.permission.model.Permission
import trucker.common.permission.model.PermissionResult
import trucker.common.place.detail.domain.PoiDetailUseCase
import trucker.common.poi.domain.PoiUseCase
import trucker.common.weigh.station.domain.StationStatusUseCase
import trucker.feature.heads.up.data.HeadsUpCenterCoordinateRepositoryImpl
import trucker.feature.heads.up.domain.HeadsUpUseCase
import trucker.feature.heads.up.model.HeadsUpBottomSheetMode
import trucker.feature.map.settings.domain.MapSettingsUseCase
import trucker.feature.poi.presentation.PoiFormat
import trucker.feature.use.location.domain.UseLocationUseCase
import trucker.library.mvvm.presentation.ReducingViewModel
import trucker.common.location.model.LocationLock
import trucker.common.place.detail.model.PoiDetailStatus
import trucker.common.place.model.Poi
import trucker.common.poi.model.PoiSelection
import trucker.feature.poi.presentation.PoiState

internal class HeadsUpViewModel(
    private val clearPoiDetail: PoiDetailUseCase.Clear,
    private val loadPoiDetail: PoiDetailUseCase.Load,
    private val lockLocation: HeadsUpUseCase.LockLocation,
    val mapOutlookFormat: MapOutlookFormat,
    private val coordinateStateFormat: CoordinateStateFormat,
    private val openMapSettings: HeadsUpUseCase.OpenMapSettings,
    private val poiFormat: PoiFormat,
    private val requestStationStatus: StationStatusUseCase.RequestUpdate,
    private val selectPoi: PoiUseCase.Select,
    private val stop: HeadsUpUseCase.Stop,
    val storeCenterCoordinate: HeadsUpUseCase.StoreCenterCoordinate,
    private val storeMapOutlook: MapOutlookUseCase.Store,
    private val unlockLocation: HeadsUpUseCase.UnlockLocation,
    private val updateBatchMapOutlook: MapOutlookUseCase.UpdateBatch,
    private val updateMapOutlook: MapOutlookUseCase.Update,
    private val observePiPMode: PiPUseCase.ObservePiPMode,
    private val openUseLocation: UseLocationUseCase.Open,
    private val checkPermission: PermissionUseCase.Check,
    establishLockUpdates: LocationLockUseCase.EstablishLockUpdates,
    observeLocationLock: LocationLockUseCase.Observe,
    observeMapOutlook: MapOutlookUseCase.Observe,
    observeMapScheme: MapSchemeUseCase.Observe,
    observePoi: PoiUseCase.Observe,
    observePoiDetail: PoiDetailUseCase.Observe,
    observeStationStatus: StationStatusUseCase.Observe,
    observeMapSettings: MapSettingsUseCase.ObserveMapSettings,
    start: HeadsUpUseCase.Start,
    observeLocationPermission: LocationPermissionUseCase.Observe,
    observeUserLeaveHint: PiPUseCase.ObserveUserLeaveHint,
    enterPiPMode: PiPUseCase.EnterPiPMode,
) : ReducingViewModel<State>(
    State(
        MapScheme(),
        null,
        false,
        true,
        MapOutlook.DEFAULT,
        HeadsUpBottomSheetMode.NONE,
        true,
        false,
    )
), DefaultLifecycleObserver {

    // One buffered slot with DROP_OLDEST lets tryEmit succeed without suspending; a burst of
    // gestures collapses to the latest signal, which is all the debounce needs.
    val interactions = MutableSharedFlow<Unit>(
        extraBufferCapacity = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST,
    )

    // Uses the same buffering as interactions, but there is no replay, so an event emitted while
    // nobody collects is lost.
    val events = MutableSharedFlow<Event>(
        extraBufferCapacity = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST,
    )

    // Kept apart from State and written only by the POI combine in init.
    val poiStates = MutableStateFlow(emptyList<PoiState>())

    // Set by onCreate and onDestroy and read by the leave-hint filter at each hint, so hints
    // before onCreate or after onDestroy never enter picture-in-picture.
    var pipEnabled = false

    init {
        // start runs before any of the collectors below subscribe.
        start(viewModelScope, Unit)
        // combine waits until each of the three flows has emitted once; after that, any one of
        // them updates the outlook, lock button visibility (shown unless LOCKED) and the PiP flag
        // together.
        combine(
            observeMapOutlook(Unit),
            observeLocationLock(Unit),
            observePiPMode(Unit),
        ) { outlook, locationLock, pipMode ->
            states.update { it.copy(mapOutlook = outlook, lockLocationControlsAvailable = locationLock != LocationLock.LOCKED, isPiP = pipMode) }
        }.launchIn(viewModelScope)
        observeMapSettings(Unit).onEach { settings -> states.update { it.copy(mapSettings = settings) } }
            .launchIn(viewModelScope)
        observeMapScheme(Unit).onEach { scheme -> states.update { it.copy(mapScheme = scheme) } }
            .launchIn(viewModelScope)
        // Once location permission is granted, enter picture-in-picture whenever the user leaves the app.
        observeLocationPermission(Unit)
            .filter { it }.take(1)
            .flatMapLatest { observeUserLeaveHint(Unit) }
            .filter { pipEnabled }
            .onEach { enterPiPMode(Unit) }.launchIn(viewModelScope)
        establishLockUpdates(viewModelScope, Unit)
        // setSheetState runs on every detail as it arrives, ahead of the combine, so the sheet
        // opens or closes even before POIs and station status have emitted.
        combine(
            observePoi(Unit),
            observePoiDetail(Unit).onEach(::setSheetState),
            observeStationStatus(Unit),
        ) { pois, detail, stationStatus ->
            poiFormat.format(pois, detail, stationStatus)
        }.onEach { items -> poiStates.value = items }
            .launchIn(viewModelScope)
        // Both start as separate coroutines, so the initial lock's permission check does not hold
        // up the station status request.
        viewModelScope.launch { lockLocationWithoutAnimation() }
        viewModelScope.launch { requestStationStatus() }
        // Re-lock the location after 15 seconds without map interaction.
        combine(interactions, observePoiDetail(Unit)) { _, status -> status }
            .debounce(15.seconds)
            .filter { status -> status == PoiDetailStatus.None }
            .onEach { lockLocationWithoutAnimation() }
            .launchIn(viewModelScope)
    }

    // Only a Denied result stops here; any other result goes on to lock, and the state change
    // waits until lockLocation returns.
    suspend fun lockLocationWithoutAnimation() {
        val checkResult = checkPermission(listOf(Permission.LOCATION))
        if (checkResult == PermissionResult.Denied) return
        lockLocation()
        // Locked: the lock and north buttons hide while the map follows the position.
        states.update { it.copy(northOrientationControlsAvailable = false, lockLocationControlsAvailable = false) }
    }

    override fun onCleared() {
        // stop runs as the view model is cleared; the collectors launched in init end with
        // viewModelScope.
        stop()
    }

    override fun onCreate(owner: LifecycleOwner) {
        pipEnabled = true
    }

    override fun onDestroy(owner: LifecycleOwner) {
        pipEnabled = false
    }

    fun unlock() {
        // The buttons reappear at once, before unlockLocation runs in its coroutine.
        states.update { it.copy(northOrientationControlsAvailable = true, lockLocationControlsAvailable = true) }
        viewModelScope.launch {
            unlockLocation()
        }
    }

    fun updateOutlook(state: MapOutlookState?, kind: UpdateMapOutlookKind) {
        // A null state skips storing but still counts as an interaction and still applies kind.
        if (state != null) {
            val outlook = mapOutlookFormat.parse(state)
            storeMapOutlook(outlook)
            val center: Coordinate = outlook.center
            // The parsed center is written into the repository's values flow, beside the stored
            // outlook.
            val repository = storeCenterCoordinate.repository as HeadsUpCenterCoordinateRepositoryImpl
            repository.values.value = center
        }
        // Each emission restarts the 15-second debounce in init. A last pan at t=0 re-locks at
        // t=15s, but only if the detail status is then None, so an open POI detail keeps the map
        // free.
        interactions.tryEmit(Unit)
        updateMapOutlook(kind)
    }

    /** A shown or requested POI detail opens the POI sheet; no detail closes it. */
    fun setSheetState(detail: PoiDetailStatus) {
        states.update { it.copy(sheetState = if (detail.isRequestOrDone) HeadsUpBottomSheetMode.POI else HeadsUpBottomSheetMode.NONE) }
    }

    /** A tapped marker (the first of several) asks for its detail. */
    fun showPoiDetail(pois: List<Poi.Header>) {
        // An empty list makes first() throw NoSuchElementException.
        selectPoi(PoiSelection(pois.first(), Poi.Target.HEADS_UP, false))
    }

    /** The lock button asks for the location permission first and locks once it is granted. */
    suspend fun onLockLocation() = openUseLocation({ lockLocationWithoutAnimation() })

    /** A freshly initialized map is centered where the heads-up outlook stands. */
    fun onMapInitialized(initialized: Boolean) {
        // false does nothing; the center comes from the current state, which holds
        // MapOutlook.DEFAULT until observeMapOutlook first emits.
        if (initialized) events.tryEmit(Event.Center(CoordinateStateFormat.format(states.value.mapOutlook.center)))
    }

    // These forward to the injected use cases, passing Unit where no input is needed.
    fun clearPoiDetail() = clearPoiDetail.invoke(Unit)

    fun openMapSettings() = openMapSettings.invoke(Unit)

    fun observePiPMode() = observePiPMode.invoke()

    fun storeMapOutlook(outlook: MapOutlook) = storeMapOutlook.invoke(outlook)
}
