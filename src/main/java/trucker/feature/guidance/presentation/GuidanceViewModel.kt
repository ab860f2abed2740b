/*
 * Drives the turn-by-turn guidance screen by merging twelve observed sources (route, summary, map
 * lock, map scheme, both GPS signals, connection, voice guidance, POI detail, itinerary
 * visibility, dev tools, PiP) into one immutable State through State.reduce. Map actions go out
 * through updateMapLock and return through the observed lock, so state follows the store rather
 * than the caller. One-shot Events such as centring, recalculation, skipped waypoints and route
 * framing travel on a separate shared flow. Lifecycle callbacks set the visibility and PiP flags
 * that gate the speed warning, the weigh-station chime and entry to PiP. Map interactions feed a
 * debounced flow that recenters the map 15 s after the last one.
 */
package trucker.feature.guidance.presentation

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flowOf
import trucker.common.hud.model.HudSettings
import trucker.common.poi.model.OpenStatus
import trucker.common.upcoming.poi.model.Upcoming
import trucker.common.upcoming.poi.model.UpcomingPoiStatus
import trucker.feature.guidance.domain.upcomingPois
import trucker.feature.poi.presentation.PoiState
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.viewModelScope
import com.truckersreport.hammer.R
import kotlin.time.Duration.Companion.milliseconds
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.flow.dropWhile
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.mapLatest
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.take
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import trucker.common.analytic.domain.AnalyticUseCase.LogEvent
import trucker.common.android.domain.PiPUseCase.EnterPiPMode
import trucker.common.android.domain.PiPUseCase.ObservePiPMode
import trucker.common.android.domain.PiPUseCase.ObserveUserLeaveHint
import trucker.common.guidance.domain.GuidanceActiveUseCase
import trucker.common.guidance.model.MapLock
import trucker.common.guidance.model.MapLock.Position.Orientation
import trucker.common.guidance.model.MapLock.Position.Tilt
import trucker.common.guidance.model.MapLock.Position.Zoom
import trucker.common.hud.domain.HudUseCase
import trucker.common.itinerary.domain.ItineraryUseCase
import trucker.common.itinerary.domain.ItineraryUseCase.ObserveItemSelected
import trucker.common.itinerary.domain.ItineraryUseCase.ObserveSkippedItem
import trucker.common.location.domain.LocationUseCase
import trucker.common.maps.model.BoundingBox
import trucker.common.maps.model.Coordinate
import trucker.common.maps.model.MapScheme
import trucker.common.maps.presentation.CoordinateStateFormat
import trucker.common.maps.presentation.MapOutlookFormat
import trucker.common.maps.presentation.MapOutlookState
import trucker.common.maps.presentation.MapSchemeState
import trucker.common.place.detail.domain.PoiDetailUseCase
import trucker.common.poi.domain.PoiUseCase
import trucker.common.route.model.ItineraryItem
import trucker.common.upcoming.poi.domain.UpcomingPoiStatusUseCase
import trucker.common.upcoming.poi.domain.UpcomingPoiStatusUseCase.CancelRequest
import trucker.common.upcoming.poi.domain.UpcomingPoiStatusUseCase.RequestStatus
import trucker.common.upcoming.poi.domain.UpcomingPoiUseCase.RequestGuidance
import trucker.feature.guidance.dashboard.domain.DashboardUseCase.LoadDestination
import trucker.feature.guidance.dashboard.domain.GuidanceMenuActionUseCase
import trucker.feature.guidance.domain.GuidanceCenterCoordinateUseCase
import trucker.feature.guidance.domain.GuidanceStopWarningUseCase
import trucker.feature.guidance.domain.GuidanceUseCase.Cancel
import trucker.feature.guidance.domain.GuidanceUseCase.Finish
import trucker.feature.guidance.domain.GuidanceUseCase.ObserveRoute
import trucker.feature.guidance.domain.GuidanceUseCase.ObserveSummary
import trucker.feature.guidance.domain.GuidanceUseCase.RouteOverviewUpcoming
import trucker.feature.guidance.domain.GuidanceUseCase.Start
import trucker.feature.guidance.domain.GuidanceUseCase.StartService
import trucker.feature.guidance.domain.GuidanceUseCase.Update
import trucker.feature.guidance.domain.ItineraryVisibilityUseCase
import trucker.feature.guidance.domain.ItineraryVisibilityUseCase.Hide
import trucker.feature.guidance.domain.MapLockUseCase
import trucker.feature.guidance.domain.MapSettingsUseCase
import trucker.feature.guidance.domain.MenuUseCase
import trucker.feature.guidance.domain.RouteUseCase.SwitchTo
import trucker.feature.guidance.domain.SkipWaypointUseCase.Skip
import trucker.feature.guidance.domain.WeighStationUseCase.ObserveApproaching
import trucker.feature.guidance.domain.WeighStationUseCase.PlayChime
import trucker.feature.guidance.model.ZoomToRoute
import kotlinx.coroutines.flow.update
import trucker.feature.guidance.model.VoiceDataPromptEvent
import trucker.feature.guidance.search.domain.GuidanceSearchUseCase.ObserveResultSelected
import trucker.feature.map.settings.domain.MapSettingsUseCase.ObserveMapSettings
import trucker.feature.parking.availability.domain.ParkingConditionsUseCase.Checking
import trucker.feature.poi.presentation.PoiFormat
import trucker.feature.report.domain.RoutingNewIssueUseCase
import trucker.feature.route.calculation.domain.RouteCalculationUseCase.ObserveCalculate
import trucker.feature.route.selection.domain.SendRouteReportUseCase.SelectRoute
import trucker.feature.speed.domain.SpeedWarningUseCase.ObserveWarning
import trucker.feature.speed.domain.SpeedWarningUseCase.PlayWarning
import trucker.feature.speed.domain.SpeedWarningCheckResult
import trucker.library.logging.logD
import trucker.feature.guidance.presentation.GuidanceViewModel.BottomSheetState
import trucker.feature.guidance.presentation.GuidanceViewModel.State
import trucker.feature.voice.domain.VoiceDataPromptUseCase
import trucker.feature.voice.domain.VoiceDataPromptUseCase.CheckVoiceDataMissing
import trucker.feature.voice.domain.VoiceDataPromptUseCase.Dismiss
import trucker.feature.voice.domain.VoiceDataPromptUseCase.Install
import trucker.feature.voice.domain.VoiceDataPromptUseCase.MarkPrompted
import trucker.feature.voice.domain.VoiceGuidanceUseCase
import trucker.feature.voice.domain.VoiceGuidanceUseCase.Toggle
import trucker.feature.voice.domain.VoiceSpeakerUseCase.ApplySettings
import trucker.library.mvvm.presentation.ReducingViewModel
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import trucker.common.maps.model.MapSettings
import trucker.common.maps.presentation.CoordinateState
import trucker.common.route.model.Route
import trucker.common.waypoint.model.Waypoint
import trucker.feature.guidance.domain.SkipWaypointUseCase
import trucker.feature.guidance.search.model.GuidanceSearchSelection
import trucker.library.mvvm.presentation.ViewModelState
import kotlinx.coroutines.flow.filterIsInstance
import trucker.common.connection.model.Connection
import trucker.common.devtools.model.DevTools
import trucker.common.location.model.GpsSignal
import trucker.common.place.detail.model.PoiDetailStatus
import trucker.feature.voice.model.VoiceGuidance
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import androidx.lifecycle.viewModelScope
import trucker.common.itinerary.model.ItinerarySelection
import trucker.common.place.model.Poi.Header
import trucker.common.place.model.Poi
import trucker.common.poi.model.PoiSelection
import trucker.common.place.model.Poi.Kind.Category
import trucker.feature.guidance.dashboard.model.GuidanceMenuAction
import trucker.feature.guidance.dashboard.model.GuidanceMenuAction.EditRoute
import trucker.feature.guidance.dashboard.model.GuidanceMenuAction.EndGuidance
import trucker.feature.guidance.dashboard.model.GuidanceMenuAction.OpenSettings
import trucker.feature.guidance.dashboard.model.GuidanceMenuAction.Search
import trucker.feature.guidance.dashboard.model.GuidanceMenuAction.ToggleMenu
import trucker.feature.guidance.presentation.GuidanceViewModel.Event.Center

/**
 * Parameters without val are only read in init. The positional initial State follows the State
 * field order: scheme from a default MapScheme, no map settings, recenter hidden, volume-up icon,
 * no warning, POI sheet closed, no route zoom, menu closed, map unlocked, prompt hidden. reduce
 * replaces most of these once the state combine first emits.
 */
class GuidanceViewModel internal constructor(
  private val cancelGuidance: Cancel,
  private val cancelStatusRequest: CancelRequest,
  private val clearPoiDetail: PoiDetailUseCase.Clear,
  private val coordinateStateFormat: CoordinateStateFormat,
  private val enterPiPMode: EnterPiPMode,
  private val finishGuidance: Finish,
  private val hideItinerary: Hide,
  internal val loadDestinationDashboard: LoadDestination,
  private val loadItinerary: ItineraryUseCase.Load,
  private val loadLocation: LocationUseCase.Load,
  internal val loadPoiDetail: PoiDetailUseCase.Load,
  private val mapOutlookFormat: MapOutlookFormat,
  private val observeHudSettings: HudUseCase.ObserveSettings,
  private val observePoiDetail: PoiDetailUseCase.Observe,
  private val observeStationStatuses: UpcomingPoiStatusUseCase.ObserveStatus,
  private val openAppSetting: MenuUseCase.OpenSettings,
  private val openSearch: MenuUseCase.OpenSearch,
  private val openRoutingQualityReport: RoutingNewIssueUseCase.Open,
  private val openMapSettings: MapSettingsUseCase.Open,
  private val poiFormat: PoiFormat,
  private val requestStatus: RequestStatus,
  private val requestUpcomingPois: RequestGuidance,
  private val routeOverviewUpcoming: RouteOverviewUpcoming,
  private val selectPoi: PoiUseCase.Select,
  private val sendSelectRoute: SelectRoute,
  private val skipWaypoint: Skip,
  private val storeCenterCoordinate: GuidanceCenterCoordinateUseCase.Store,
  private val switchToRoute: SwitchTo,
  private val toggleVoiceGuidance: Toggle,
  private val updateGuidance: Update,
  private val updateMapLock: MapLockUseCase.Update,
  private val observePiP: ObservePiPMode,
  private val storeGuidanceActive: GuidanceActiveUseCase.Store,
  private val logAnalyticEvent: LogEvent,
  private val markVoiceDataPrompted: MarkPrompted,
  private val dismissVoiceDataPrompt: Dismiss,
  private val installVoiceData: Install,
  private val checkVoiceDataMissing: CheckVoiceDataMissing,
  private val applyVoiceSpeakerSettings: ApplySettings,
  private val openStopWarning: GuidanceStopWarningUseCase.Open,
  checking: Checking,
  calculate: ObserveCalculate,
  observe: trucker.common.devtools.domain.DevToolsUseCase.Observe,
  observeGpsSignal: trucker.common.location.domain.GpsSignalUseCase.Observe,
  selected: ObserveResultSelected,
  private val route: ObserveRoute,
  observeItemSelected: ObserveItemSelected,
  observeItineraryVisibility: ItineraryVisibilityUseCase.Observe,
  observeMapLock: MapLockUseCase.Observe,
  observeMapScheme: trucker.common.maps.domain.MapSchemeUseCase.Observe,
  observeConnection: trucker.common.connection.domain.ConnectionUseCase.Observe,
  summary: ObserveSummary,
  observeSystemGpsSignal: trucker.common.location.domain.SystemGpsSignalUseCase.Observe,
  observeMenuAction: GuidanceMenuActionUseCase.Observe,
  settings: ObserveMapSettings,
  hint: ObserveUserLeaveHint,
  item: ObserveSkippedItem,
  observeVoiceGuidance: VoiceGuidanceUseCase.Observe,
  observeVoiceDataPrompt: VoiceDataPromptUseCase.Observe,
  start: Start,
  service: StartService,
  warning: ObserveWarning,
  playWarning: PlayWarning,
  approaching: ObserveApproaching,
  chime: PlayChime
) : ReducingViewModel<State>(
  State(
    MapSchemeState.state(MapScheme()),
    null,
    false,
    R.drawable.ic_volume_up,
    false,
    State.DataLostMessage.NOT_SHOW,
    false,
    false,
    null,
    BottomSheetState.NONE,
    false,
    ZoomToRoute.No.INSTANCE,
    false,
    MapLock.None,
    false,
  ),
),
  DefaultLifecycleObserver {
  // True only between onCreate and onDestroy. The leave-hint filter reads it at each hint, so a
  // hint outside that window does not enter PiP. These callbacks run only while this object is
  // registered on a lifecycle.
  private var pipEnabled = false
  // True between onStart and onStop. Both sound combines require it together with PiP mode.
  private val visible = MutableStateFlow(false)
  // tryEmit always succeeds here: no event is replayed to a new collector, and an event not yet
  // collected is replaced by a newer one.
  private val events = MutableSharedFlow<Event>(0, 1, BufferOverflow.DROP_OLDEST)
  // Here one value is replayed and newer values overwrite older ones, so tryEmit never
  // suspends or fails. The auto-recenter combine cannot fire until this has emitted once. After
  // that it waits 15 s from the last interaction or detail change, and only fires if no POI detail
  // is open and the map is unlocked.
  private val interactions = MutableSharedFlow<Unit>(1, 1, BufferOverflow.DROP_OLDEST)
  // Holds the once-a-second dashboard loop while the menu is open. toggleMenu and onCleared cancel
  // it and set it back to null.
  private var timerJob: Job? = null
  private var upcomingPoiJob: Job? = null
  // Set just before the install flow opens and cleared by the next onResume, so the recovery check
  // runs once per request.
  private var voiceDataInstallRequested = false

  init {
    // attach to service to start guidance
    viewModelScope.launch { service() }

    // Every user-leave hint is checked against pipEnabled at that moment, not when the flow was
    // built.
    hint(Unit)
      .filter { pipEnabled }
      .onEach { enterPiPMode(Unit) }
      .launchIn(viewModelScope)

    // recenter automatically some time after the last map interaction
    combine(interactions.asSharedFlow(), observePoiDetail(Unit)) { _, poiDetail -> poiDetail == PoiDetailStatus.None }
      .debounce(AUTO_RECENTER_DELAY)
      .filter { last().mapLock is MapLock.None }
      .filter { it }
      .onEach { onRecenter() }
      .launchIn(viewModelScope)

    // A null selection is ignored. Any other selection hides the itinerary, unlocks the map and
    // centres on the item through a Center event.
    observeItemSelected(Unit)
      .onEach { selection -> selection?.let { selectItinerary(it) } }
      .launchIn(viewModelScope)

    // When a pick gets through, centring waits 100 ms and then unlocks the map. That unlock also
    // emits an interaction, so the 15 s auto-recenter countdown starts again.
    selected(Unit)
      // The last selection replays to every new guidance screen: only a pick whose POI sheet is still open is centred.
      .filter { observePoiDetail(Unit).first().isRequestOrDone }
      .onEach { centerOnSearchSelection(it) }
      .launchIn(viewModelScope)

    // The first calculation value is dropped, so only the second and later values each send
    // RecalculatingRoute.
    calculate(Unit)
      .drop(1)
      .onEach { events.tryEmit(Event.RecalculatingRoute) }
      .launchIn(viewModelScope)

    // replayCache is read once, when the pipeline is built. With one cached action drop(1) skips
    // it; with an empty cache drop(0) lets every action through.
    observeMenuAction(Unit)
      // The action store replays its last action (a single for the app): a new guidance screen must not redo it.
      .let { actions -> actions.drop(actions.replayCache.size) }
      .onEach { handleAction(it) }
      .launchIn(viewModelScope)

    // A skip from the banner or the itinerary; the store replays its last skip: a new guidance screen must not redo it.
    item(Unit)
      .let { skips -> skips.drop(skips.replayCache.size) }
      .onEach { skipToWaypoint(it) }
      .map { it != null }
      .onEach { skipped -> if (skipped) events.tryEmit(Event.WaypointSkipped) }
      .launchIn(viewModelScope)

    // Goes through the file-level LogEvent.event, which writes "screen MODE: GUIDANCE" to the
    // debug log under the class-name tag.
    viewModelScope.launch {
      logAnalyticEvent.event(
        page = "MODE: GUIDANCE",
        className = "GuidanceViewModel",
      )
    }

    // With no distinctUntilChanged, every combined value that is true starts playWarning again.
    // mapLatest cancels a warning still playing when the next value arrives, including a false
    // one.
    combine(visible, observePiP(Unit), warning(Unit)) { visible, pip, warning -> visible and pip and (warning == SpeedWarningCheckResult.WARN) }
      .mapLatest { if (it) playWarning() }
      .launchIn(viewModelScope)

    // distinctUntilChanged makes the chime play once per change from false to true. For example,
    // false→true plays, a repeated true does nothing, and a change to false cancels a chime still
    // running.
    combine(visible, observePiP(Unit), approaching(Unit)) { visible, pip, approaching -> visible and pip and approaching }
      .distinctUntilChanged()
      .mapLatest { if (it) chime(Unit) }
      .launchIn(viewModelScope)

    // Each settings value is stored in state.mapSettings first, then the voice speaker settings
    // are applied again.
    settings(Unit)
      .onEach { updateSettings(it); applyVoiceSpeakerSettings() }
      .launchIn(viewModelScope)

    // take(1) makes this check run at most once per view model, when voice guidance is on and the
    // prompt has not been shown yet.
    // The prompt flow tells whether a prompt is allowed now; it emits again whenever the voice data goes missing or comes back.
    combine(observeVoiceDataPrompt(Unit), observeVoiceGuidance(Unit)) { allowed, voiceEnabled -> allowed && voiceEnabled !is VoiceGuidance.Disabled && checkVoiceDataMissing() }
      .filter { it }
      .take(1)
      .onEach { checkVoiceDataMissing() }
      .onEach { markPrompted(true) }
      .launchIn(viewModelScope)

    // Both receive viewModelScope, so any coroutine they start there is cancelled when this view
    // model is cleared.
    checking(viewModelScope, Unit)
    start(viewModelScope, Unit)

    // combine emits nothing until every one of the twelve sources has emitted once. dropWhile
    // holds back the map lock until its first non-None value, so the screen keeps its initial
    // state until a position lock appears. For example, None, None, Position passes Position
    // first, and later None values pass as normal.
    combine(
      route(Unit),
      summary(Unit),
      observeMapLock(Unit).distinctUntilChanged().dropWhile { it is MapLock.None },
      observeMapScheme(Unit),
      observeGpsSignal(Unit),
      observeSystemGpsSignal(Unit),
      observeConnection(Unit),
      observeVoiceGuidance(Unit),
      observePoiDetail(Unit),
      observeItineraryVisibility(Unit),
      observe(Unit),
      observePiP(Unit),
    ) {
        // properties holds the latest value of each source in the order listed above, and reduce
        // reads them by index. Reordering the sources without changing reduce makes its casts
        // throw.
        properties ->
      states.update { it.reduce(*properties) }
    }
      .launchIn(viewModelScope)
  }

  // Stores guidance as inactive, cancels the station status request and stops the menu dashboard
  // loop. The flows started in init end with viewModelScope.
  override fun onCleared() {
    storeGuidanceActive(false)
    cancelStatusRequest(Unit)
    timerJob?.cancel()
    timerJob = null
  }

  // Allows the leave-hint flow to enter PiP from now on.
  override fun onCreate(owner: LifecycleOwner) {
    pipEnabled = true
  }

  // Stops later leave hints from entering PiP.
  override fun onDestroy(owner: LifecycleOwner) {
    pipEnabled = false
  }

  // The flag is cleared first, so later resumes with no new install request skip the recovery
  // check.
  override fun onResume(owner: LifecycleOwner) {
    if (voiceDataInstallRequested) {
      voiceDataInstallRequested = false
      viewModelScope.launch { checkVoiceDataMissing() }
      // Back from the install flow with the voice data in place: the banner goes (the check coroutine's recovered branch).
      if (!checkVoiceDataMissing()) { hideVoiceDataPrompt(); logAnalyticEvent(VoiceDataPromptEvent.Recovered.INSTANCE) }
    }
  }

  // Setting visible again re-enables the speed warning and chime combines once PiP also holds.
  override fun onStart(owner: LifecycleOwner) {
    visible.value = true
    // Back from route selection, which stores the route it selects: the itinerary is the guided route's again.
    viewModelScope.launch { route(Unit).first() }
  }

  // While stopped, neither the speed warning nor the chime can play.
  override fun onStop(owner: LifecycleOwner) {
    visible.value = false
  }

  // Only clears the banner flag in state. The stored dismissal happens in
  // onDismissVoiceDataMissingBanner.
  fun hideVoiceDataPrompt() {
    states.update { it.copy(voiceDataPromptVisible = false) }
  }

  // zoom to route
  suspend fun getBoundingBox(route: ZoomToRoute): BoundingBox? {
    // The box is built only when both the itinerary and the current location are available.
    // Otherwise null is returned and observeMapGestures sends no event.
    val waypoints = loadItinerary(Unit)
    val location = loadLocation(Unit)

    if (waypoints == null || location == null) return null

    // The current position always comes first, so the box always contains the truck and the list
    // is never empty for minOf and maxOf.
    val list = mutableListOf(location.coordinate)

    // add coordinates depending on value
    if (route is ZoomToRoute.SevenKilometers) {
      // i counts metres of maneuver distance added so far. Waypoint items add 0.
      var i = 0
      for (p in waypoints) {
        // An item is added while the running total before it is under 7000 m, so the item that
        // crosses the limit is still included. For maneuvers of 3000, 3500 and 2000 m, i goes
        // 0→3000→6500→8500: all three are added and later items are skipped.
        if (i < 7000) {
          list += coordinate(p)
          i += (p as? ItineraryItem.ManeuverItem)?.distance?.meters ?: 0
        }
      }
    } else {
      // Any other ZoomToRoute value frames every itinerary item.
      list += waypoints.map { coordinate(it) }
    }

    // The corners are plain minimum and maximum degrees over the collected coordinates.
    val minLat = list.minOf { it.latitude.degrees }
    val maxLat = list.maxOf { it.latitude.degrees }
    val minLong = list.minOf { it.longitude.degrees }
    val maxLong = list.maxOf { it.longitude.degrees }

    // The first corner holds the minimum latitude and longitude and the second holds the maxima,
    // so they are the south-west and north-east corners.
    return BoundingBox(
      Coordinate.fromDoubles(minLat, minLong),
      Coordinate.fromDoubles(maxLat, maxLong),
    )
  }

  // user moves the map
  fun onMapStateChange(state: MapOutlookState?) {
    // A null state is ignored: the lock stays and no centre is stored.
    if (state != null) {
      // unlock map state to follow, route, etc
      if (state.zoomLevel < LOCK_ZOOM_LEVEL) {
        // Zooming out below 13.0 releases the lock. For example, zoom 12.5 unlocks, while 13.0 or
        // more keeps it. The centre is stored either way.
        updateMapLock(MapLock.None)
      }
      // saving the center of the map
      val mapOutlook = mapOutlookFormat.parse(state)
      val coordinate = mapOutlook.center
      storeCenterCoordinate(coordinate)
    }
  }

  // Clears any route-framing request and locks the camera with dynamic orientation and zoom and a
  // preset tilt. The lock comes back through observeMapLock, and reduce then hides the recenter
  // button.
  fun onRecenter() {
    states.update { it.copy(zoomToRoute = ZoomToRoute.No.INSTANCE) }
    updateMapLock(
      MapLock.Position(
        orientation = Orientation.DYNAMIC,
        zoom = Zoom.DYNAMIC,
        tilt = Tilt.PRESET,
      ),
    )
  }

  // The new value is taken from the current state before the update, and the loop is started or
  // cancelled to match it.
  fun toggleMenu() {
    val menuIsOpen = !last().menuIsOpen

    states.update { it.copy(menuIsOpen = menuIsOpen) }

    if (menuIsOpen) {
      // tick while the menu is open
      timerJob = viewModelScope.launch {
        while (true) {
          // The delay comes before the load, so the first refresh happens one second after the
          // menu opens.
          delay(ONE_SECOND)
          loadDestinationDashboard(Unit)
        }
      }
    } else {
      timerJob?.cancel()
      timerJob = null
    }
  }

  // Emitting into interactions restarts the 15 s auto-recenter countdown. Setting MapLock.None
  // then makes reduce show the recenter button.
  fun unlockMap() {
    interactions.tryEmit(Unit)
    updateMapLock(MapLock.None)
  } // just for emiting on debounce

  // When the map is unlocked this only restarts the recenter countdown. When it is locked,
  // orientation and tilt are kept and only the zoom goes back to dynamic.
  fun updateZoomPosition() {
    when (val zoomState = last().mapLock) {
      is MapLock.None -> interactions.tryEmit(Unit)
      is MapLock.Position -> zoomState.run { updateMapLock(copy(zoom = Zoom.DYNAMIC)) }
    }
  }

    // Waits briefly, then unlocks the map and centers it on the selected search result.
    suspend fun centerOnSearchSelection(selection: GuidanceSearchSelection) {
        delay(GUIDANCE_SEARCH_CENTER_DELAY)
        // This unlock restarts the auto-recenter countdown. The recenter then fires 15 s later
        // only if no POI detail is open and the map is still unlocked.
        unlockMap()
        events.tryEmit(Event.Center(CoordinateStateFormat.format(selection.searchResult.poi.coordinate)))
    }

    // Only forwards to the skip use case. The skip flow in init sends WaypointSkipped afterwards.
    suspend fun skipToWaypoint(waypoint: Waypoint) {
        skipWaypoint(waypoint)
    }

    // Sent through events, which replays nothing. An event emitted while no collector is
    // subscribed is lost.
    sealed interface Event {
        // Events the init block sends (written from its tryEmit calls).
        data class CenterCoordinate(val coordinate: Coordinate) : Event
        data object CenterSearchResult : Event
        /**
         * Sent for the second and later values of the route calculation flow.
         */
        data object RecalculatingRoute : Event
        /**
         * Sent after each non-null skip from the skipped-item store.
         */
        data object WaypointSkipped : Event

        /**
         * Sent for itinerary selections and for search selections that pass the POI-sheet check.
         */
        data class Center(val center: CoordinateState) : Event

        data class ZoomBy(val change: Double) : Event

        data class OrientTo(val orientation: Double) : Event

        data class RouteCalculationError(val errorDescription: Int) : Event

        /**
         * Sent by observeMapGestures when a bounding box could be built. routeBounds exposes only
         * its box.
         */
        data class ShowAllRoute(val zoomToRoute: ZoomToRoute, val box: BoundingBox) : Event
    }

    // reduce overwrites the fields that come from the observed sources. mapSettings, zoomToRoute,
    // menuIsOpen and voiceDataPromptVisible are set only by their own methods, and reduce copies
    // them unchanged.
    data class State(
        val mapScheme: MapSchemeState,
        val mapSettings: MapSettings?,
        val recenterButtonAvailable: Boolean,
        @param:DrawableRes val voiceGuidanceIcon: Int,
        val orientationButtonAvailable: Boolean,
        val dataWarning: DataLostMessage,
        val itineraryVisible: Boolean,
        val simulationEnabled: Boolean,
        val raw: Route.Raw?,
        val sheetState: BottomSheetState,
        val isPiP: Boolean,
        val zoomToRoute: ZoomToRoute,
        val menuIsOpen: Boolean,
        val mapLock: MapLock,
        val voiceDataPromptVisible: Boolean
    ) : ViewModelState {

        /**
         * NOT_SHOW is the only entry with showMessage false and no string resource.
         */
        enum class DataLostMessage(val showMessage: Boolean, @param:StringRes val msgId: Int?) {
            GPS_LOST(true, R.string.gps_signal_lost_warning_title),
            DATA_LOST(true, R.string.data_information_lost_warning_title),
            GPS_AND_DATA_LOST(true, R.string.gps_signal_data_connection_lost_warning_title),
            NOT_SHOW(false, null)
        }

        // Read by GuidanceFragment's state binding.
        val gpsSignalLost get() = dataWarning.showMessage
        /**
         * Mirrors the prompt banner flag.
         */
        val voiceDataMissing get() = voiceDataPromptVisible
        /**
         * False only for the volume-off icon, that is VoiceGuidance.Disabled. The mute icon for
         * Enabled.Warning still counts as enabled.
         */
        val voiceGuidanceEnabled get() = voiceGuidanceIcon != R.drawable.ic_volume_off

        /** The values of the init block's combine, in its order: route, summary, map lock, map scheme, GPS signal,
         * system GPS signal, connection, voice guidance, POI detail, itinerary visibility, dev tools, PiP. */
        fun reduce(vararg p: Any?): State {
            // Each cast assumes the source order documented above. A value of the wrong type
            // throws ClassCastException.
            val lock = p[2] as MapLock
            // GPS counts as lost if either the app signal or the system signal reports LOST.
            val gpsLost = p[4] == GpsSignal.LOST || p[5] == GpsSignal.LOST
            // Data counts as lost only when the connection's system state is Disconnected.
            val dataLost = (p[6] as Connection).system is Connection.System.Disconnected
            return copy(
                raw = (p[0] as Route?)?.raw,
                mapLock = lock,
                recenterButtonAvailable = lock is MapLock.None,
                mapScheme = MapSchemeState.state(p[3] as MapScheme),
                dataWarning = when {
                    // The combined case is checked first. With GPS and data both lost the result
                    // is GPS_AND_DATA_LOST, never GPS_LOST.
                    gpsLost && dataLost -> DataLostMessage.GPS_AND_DATA_LOST
                    gpsLost -> DataLostMessage.GPS_LOST
                    dataLost -> DataLostMessage.DATA_LOST
                    else -> DataLostMessage.NOT_SHOW
                },
                voiceGuidanceIcon = when (p[7]) {
                    is VoiceGuidance.Disabled -> R.drawable.ic_volume_off
                    // Warning gets the mute icon. Every other non-disabled value gets volume-up.
                    VoiceGuidance.Enabled.Warning -> R.drawable.ic_volume_mute
                    else -> R.drawable.ic_volume_up
                },
                sheetState = if ((p[8] as PoiDetailStatus).isRequestOrDone) BottomSheetState.POI else BottomSheetState.NONE,
                itineraryVisible = p[9] as Boolean,
                simulationEnabled = p[10] is DevTools.Enabled,
                isPiP = p[11] as Boolean,
            )
        }
    }

    // reduce sets POI while the detail is requested or done, and NONE otherwise.
    enum class BottomSheetState { POI, NONE }

    // Written from GuidanceFragment's calls.
    val pictureInPictureMode get() = observePiP(Unit)
    // A collector sees only the ShowAllRoute events sent after it subscribes, since events replays
    // nothing.
    val routeBounds get() = events.filterIsInstance<Event.ShowAllRoute>().map { it.box }
    fun onBackClicked() = cancelGuidance(Unit)
    fun onMapSettingsClicked() = openMapSettings(Unit)
    fun onVoiceGuidanceClicked() { viewModelScope.launch { toggleVoiceGuidance() } }
    // The flag is set before the install flow opens, so the next onResume runs the recovery check.
    fun onOpenPreferencesClicked() { voiceDataInstallRequested = true; installVoiceData(Unit) }
    // The banner is hidden at once, and the dismissal is stored in a coroutine afterwards.
    fun onDismissVoiceDataMissingBanner() { hideVoiceDataPrompt(); viewModelScope.launch { dismissVoiceDataPrompt() } }
    fun onReportClicked() = openRoutingQualityReport(Unit)
    fun onRecenterClicked() = onRecenter()
    fun onPanEnded() = unlockMap()
    // Written from the calls of the fragment's event binding (GuidanceFragmentOnBindEvents21) and of MapGestureListener.
    val oneShotEvents get() = events.asSharedFlow()
    // Only the first header is selected, with target GUIDANCE. An empty list makes first() throw
    // NoSuchElementException.
    fun bottomSheetSelectedPois(pois: List<Poi.Header>) = selectPoi(PoiSelection(pois.first(), Poi.Target.GUIDANCE, false))
    // A tap on the map frames the route as chosen; the fragment zooms to the box, or recenters for ZoomToRoute.No.
    suspend fun observeMapGestures(zoomToRoute: ZoomToRoute) {
        // When the itinerary or location is unavailable, getBoundingBox returns null and nothing
        // is sent.
        getBoundingBox(zoomToRoute)?.let { events.tryEmit(Event.ShowAllRoute(zoomToRoute, it)) }
    }
    // Does nothing while the map is unlocked. DYNAMIC becomes NORTH, and any other orientation
    // becomes DYNAMIC.
    fun onHeadingModeClicked() {
        val lock = last().mapLock as? MapLock.Position ?: return
        updateMapLock(lock.copy(orientation = if (lock.orientation == Orientation.DYNAMIC) Orientation.NORTH else Orientation.DYNAMIC))
    }

  // The menu and itinerary handlers below were an R8 piece (GuidanceViewModel7) that named this view model
  // "model"; its lines stand here as they were.
  private val model get() = this

  // The unlock restarts the auto-recenter countdown. The centre is formatted through the
  // file-level CoordinateStateFormat.format extension.
  fun selectItinerary(selection: ItinerarySelection) {
    model.hideItinerary()
    model.unlockMap()
    val format = model.coordinateStateFormat.format(selection.coordinate)
    model.events.tryEmit(Center(format))
  }

  // Edit and end run in viewModelScope coroutines. The other actions are called directly, and
  // search passes the action's query.
  fun handleAction(action: GuidanceMenuAction) =
    when (action) {
      is ToggleMenu -> model.toggleMenu()
      is OpenSettings -> model.openAppSetting()
      is EditRoute -> model.viewModelScope.launch { model.editRoute() }
      is EndGuidance -> model.viewModelScope.launch { model.endGuidance() }
      is Search -> model.openSearch(action.query)
    }

  // Only headers in the WEIGH_STATION category are kept, and their raw id values are requested.
  // With none ahead, an empty list is requested.
  fun updateWeighStations(stations: List<Header>) {
    val horizon = stations.filter { it.categories.contains(Category.WEIGH_STATION) }
    model.requestStatus(horizon.map { it.id.value })
  }

  // Called for each map settings value from the settings flow in init.
  fun updateSettings(settings: MapSettings) = model.states.update { it.copy(mapSettings = settings) }

  // The voice data prompt handlers below were an R8 piece (GuidanceViewModel3) that named this view model "model".
  fun enterPiP() = model.enterPiPMode()

  // Records that the prompt was shown, logs the Shown event and shows the banner, in that order.
  fun markPrompted(shown: Boolean) {
    model.markVoiceDataPrompted()
    model.logAnalyticEvent(VoiceDataPromptEvent.Shown.INSTANCE)
    model.states.update { it.copy(voiceDataPromptVisible = true) }
  }

  // Same as onRecenterClicked.
  fun recenter() = model.onRecenter()

  // Body of the edit menu action (the coroutine lambda 4 of GuidanceViewModelCoroutine).
  suspend fun editRoute() = updateGuidance()
  // The end menu action asks first: the stop warning stops guidance and leaves the screen on confirm.
  fun endGuidance() = openStopWarning(Unit)

  // The upcoming-POI overview on the map (RouteOverviewLambda): the POIs ahead that the HUD settings show on the map, the one
  // open in the POI sheet highlighted, weigh stations coloured by their reported status (requested for the stations ahead).
  fun routeOverviewUpcoming() = routeOverviewUpcoming.invoke(Unit)
  fun observePoiDetail() = observePoiDetail.invoke(Unit)
  fun observeHudSettings() = observeHudSettings.invoke(Unit)
  // The cast is unchecked: a flow carrying another element type fails only when its elements are
  // used as UpcomingPoiStatus.
  @Suppress("UNCHECKED_CAST")
  fun observeStationStatuses() = observeStationStatuses.invoke(Unit) as Flow<List<UpcomingPoiStatus>>
  // Upcoming POIs become headers carrying their id, name, coordinate, categories (empty when null)
  // and icon. The weigh stations among them then get a status request.
  fun onRouteOverviewUpcoming(upcoming: List<Upcoming>) =
    updateWeighStations(upcoming.overviews().map { Header(Poi.Id(it.id), it.name, it.coordinate, it.categories.orEmpty(), null, null, null, it.icon) })
  // Only the second element of poiDetails is read.
  suspend fun routeOverview(upcoming: List<Upcoming>, poiDetails: Pair<PoiDetailStatus?, PoiDetailStatus>, hudSettings: HudSettings, stations: List<UpcomingPoiStatus>): List<PoiState> {
    // With the HUD set not to show POIs on the map, the overview is empty.
    if (!hudSettings.showOnMap) return emptyList()
    // The open POI is the one whose detail is Done. A requested detail highlights nothing.
    val open = (poiDetails.second as? PoiDetailStatus.Done)?.response?.detail?.header?.id?.value
    // upcomingPois runs over single-value flows, and first() takes its one result.
    return upcomingPois(flowOf(upcoming), flowOf(hudSettings)).first().overviews().map { poi ->
      val status = stations.firstOrNull { it.id == poi.id }?.weightStationStatus
      // The station status is matched to an OpenStatus entry by name. A missing station, a null
      // status or no match gives UNKNOWN.
      poiFormat.format(poi, highlighted = poi.id == open, openStatus = OpenStatus.entries.firstOrNull { it.name == status } ?: OpenStatus.UNKNOWN)
    }
  }
  // Keeps only UpcomingPoi entries and drops every other kind of upcoming item.
  private fun List<Upcoming>.overviews() = filterIsInstance<Upcoming.UpcomingPoi>().map { it.poi }

  companion object {
    private val GUIDANCE_SEARCH_CENTER_DELAY = 100.milliseconds
    private val AUTO_RECENTER_DELAY = 15.seconds
    private val ONE_SECOND = 1.seconds
    /**
     * onMapStateChange releases the lock for any zoom level below this value.
     */
    private const val LOCK_ZOOM_LEVEL = 13.0

    /**
     * Gives getBoundingBox the coordinate of either item kind.
     */
    private fun coordinate(item: ItineraryItem) = when (item) {
      is ItineraryItem.ManeuverItem -> item.value.coordinate
      is ItineraryItem.WaypointItem -> item.value.coordinate
    }
  }
}

// Written from the init block's call: the screen view is written to the app log.
private fun LogEvent.event(page: String, className: String) = logD(className, "screen $page")

// Written from selectItinerary's call: the format is static in Java, so an instance reaches it here.
private fun CoordinateStateFormat.format(model: Coordinate) = CoordinateStateFormat.format(model)
