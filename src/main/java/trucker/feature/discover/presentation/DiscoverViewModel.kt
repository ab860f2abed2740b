/*
 * Holds the state of the discover map screen and turns the user's map actions into use-case calls.
 * In init it merges eleven observed flows with combine and folds each emission into State through
 * the StateUpdate reducer; map settings go into State through a separate collector. One-shot
 * camera commands such as center, zoom, tilt and orientation reach the view through the events
 * shared flow. Most handlers write discover mode, map mode, sheet state or outlook through use
 * cases and read them back through load calls, and the combine pipeline then recomputes State from
 * the stored values. The started flag follows onStart and onStop and controls when the map update
 * prompt can open.
 */
package trucker.feature.discover.presentation

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.viewModelScope
import com.truckersreport.hammer.R
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.take
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import trucker.common.analytic.domain.AnalyticUseCase
import trucker.common.discover.domain.DiscoverBottomSheetUseCase
import trucker.common.discover.domain.DiscoverModeUseCase
import trucker.common.discover.filter.domain.HideDiscoverMarkersUseCase
import trucker.common.discover.filter.domain.SelectedFiltersUseCase
import trucker.common.discover.filter.presentation.FilterNameFormat
import trucker.common.discover.model.DiscoverBottomSheetMode
import trucker.common.discover.model.DiscoverMode
import trucker.common.favorite.domain.DiscoverFavoritesUseCase
import trucker.common.guidance.domain.GuidanceActiveUseCase
import trucker.common.location.domain.LocationLockUseCase
import trucker.common.maps.domain.MapModeUseCase
import trucker.common.maps.domain.MapOutlookUseCase
import trucker.common.maps.domain.MapSchemeUseCase
import trucker.common.maps.model.Coordinate
import trucker.common.maps.model.MapMode
import trucker.common.maps.model.MapOutlook
import trucker.common.maps.model.MapScheme
import trucker.common.maps.model.MapSettings
import trucker.common.maps.model.Orientation
import trucker.common.maps.model.Tilt
import trucker.common.maps.model.UpdateMapOutlookKind
import trucker.common.maps.presentation.CoordinateState
import trucker.common.maps.presentation.CoordinateStateFormat
import trucker.common.maps.presentation.MapOutlookFormat
import trucker.common.maps.presentation.MapOutlookState
import trucker.common.offline.domain.OfflineMapsUseCase
import trucker.common.place.detail.domain.PoiDetailUseCase
import trucker.common.poi.domain.PoiUseCase
import trucker.common.poi.presentation.PoiBrandNameFormat
import trucker.common.poi.presentation.PoiCategoryNameFormat
import trucker.common.route.definition.domain.LocationPurposeUseCase
import trucker.common.route.definition.domain.WaypointDefinitionUseCase
import trucker.common.route.definition.model.NewWaypointPlacement
import trucker.common.search.domain.SearchUseCase
import trucker.common.discover.filter.model.SelectedFilters
import trucker.common.place.detail.model.PoiDetailStatus
import trucker.common.place.model.Poi
import trucker.common.place.model.Query
import trucker.common.poi.model.PoiSelection
import trucker.feature.map.content.domain.invoke
import trucker.common.search.model.QueryWithResults
import trucker.feature.discover.domain.DiscoverNavigation
import trucker.feature.discover.domain.DiscoverUseCase
import trucker.feature.discover.model.DiscoverEvent
import trucker.feature.discover.model.DiscoverLook
import trucker.feature.discover.model.FilterCategorySelected
import trucker.feature.discover.model.HideMarkersControlStatus
import trucker.feature.guidance.resume.domain.ResumeGuidanceUseCase
import trucker.feature.inapp.notifications.domain.InAppNotificationsUseCase
import trucker.feature.map.content.domain.MapContentUseCase
import trucker.feature.map.settings.domain.MapSettingsUseCase
import trucker.feature.report.domain.RoutingQualityReportUseCase
import trucker.feature.use.location.domain.UseLocationUseCase
import trucker.library.intent.params.domain.IntentParamsUseCase
import trucker.library.mvvm.presentation.ReducingViewModel
import trucker.library.mvvm.presentation.ViewModelState
import trucker.common.location.model.Location
import trucker.common.location.model.LocationLock

/**
 * Parameters declared with val can be called from outside the class, and plain parameters can only
 * be used in init, where they build the collectors. Each store or update call here writes shared
 * state that the combine in init observes.
 */
class DiscoverViewModel(
    private val checkActiveGuidance: GuidanceActiveUseCase.Check,
    private val checkForUpdate: OfflineMapsUseCase.CheckForUpdate,
    private val checkOnceResumeGuidance: ResumeGuidanceUseCase.CheckOnce,
    private val choosePurpose: LocationPurposeUseCase.Choose,
    val clearFilter: SelectedFiltersUseCase.Clear,
    val clearPoiDetail: PoiDetailUseCase.Clear,
    private val clearQueryWithResults: SearchUseCase.ClearQueryWithResults,
    val clearMapContent: MapContentUseCase.Clear,
    val defineWaypoint: WaypointDefinitionUseCase.Define,
    private val exitApp: DiscoverUseCase.ExitApp,
    private val filterNameFormat: FilterNameFormat,
    private val goToRoute: DiscoverUseCase.GoToRoute,
    private val inAppNotificationBusy: InAppNotificationsUseCase.Busy,
    private val inAppNotificationNotBusy: InAppNotificationsUseCase.NotBusy,
    val loadDiscoverMode: DiscoverModeUseCase.Load,
    val loadMapMode: MapModeUseCase.Load,
    private val loadPoiDetail: PoiDetailUseCase.Load,
    val lockLocation: LocationLockUseCase.Lock,
    private val coordinateStateFormat: CoordinateStateFormat,
    private val mapOutlookFormat: MapOutlookFormat,
    private val navigation: DiscoverNavigation,
    private val needCheckUpdate: OfflineMapsUseCase.NeedCheckUpdate,
    private val observeMapUpdates: OfflineMapsUseCase.ObserveMapUpdates,
    val openSettings: DiscoverUseCase.OpenMapSettings,
    private val poiBrandNameFormat: PoiBrandNameFormat,
    private val poiCategoryNameFormat: PoiCategoryNameFormat,
    private val preLoadFavoritesList: DiscoverFavoritesUseCase.PreLoadFavoritesList,
    val resetMapMode: MapModeUseCase.Reset,
    val retryPoiDetailRequest: PoiDetailUseCase.Retry,
    private val selectPoi: PoiUseCase.Select,
    private val showResumeGuidance: ResumeGuidanceUseCase.Show,
    private val storeDiscoverMapOutlook: DiscoverUseCase.StoreMapOutlook,
    private val storeDiscoverMode: DiscoverModeUseCase.Store,
    private val storeMapOutlook: MapOutlookUseCase.Store,
    private val storeSheetState: DiscoverBottomSheetUseCase.Store,
    private val storeMapContent: MapContentUseCase.Store,
    private val toggleHideDiscoverMarkers: HideDiscoverMarkersUseCase.Toggle,
    val unlockLocation: LocationLockUseCase.Unlock,
    val updateMapOutlook: MapOutlookUseCase.Update,
    private val loadCurrentFilter: SelectedFiltersUseCase.Load,
    private val openUseLocation: UseLocationUseCase.Open,
    private val stop: DiscoverUseCase.Stop,
    private val logAnalyticEvent: AnalyticUseCase.LogEvent,
    private val saveLocation: DiscoverUseCase.SaveLocation,
    private val storeMapMode: MapModeUseCase.Store,
    observeRoutingQualityReport: RoutingQualityReportUseCase.Observe,
    observeLocationLockedUpdates: LocationLockUseCase.ObserveLocationLockedUpdates,
    navigateCheckEula: IntentParamsUseCase.NavigateCheckEula,
    observeFilters: SelectedFiltersUseCase.Observe,
    observeDiscoverMode: DiscoverModeUseCase.Observe,
    observeLocationLock: LocationLockUseCase.Observe,
    observeHideMarkers: HideDiscoverMarkersUseCase.Observe,
    observeMapMode: MapModeUseCase.Observe,
    private val observeMapOutlook: MapOutlookUseCase.Observe,
    observeMapScheme: MapSchemeUseCase.Observe,
    observePoiDetail: PoiDetailUseCase.Observe,
    observeQuery: SearchUseCase.ObserveQuery,
    observeBottomSheet: DiscoverBottomSheetUseCase.Observe,
    observeMapContent: MapContentUseCase.Observe,
    observeMapSettings: MapSettingsUseCase.ObserveMapSettings,
    openReportAppreciate: DiscoverUseCase.OpenReportAppreciate,
    openUpdateAvailable: DiscoverUseCase.OpenUpdateAvailable,
    start: DiscoverUseCase.Start,
) : ReducingViewModel<DiscoverViewModel.State>(DiscoverViewModel.State()), DefaultLifecycleObserver {

    // These defaults are what the view shows until combine has a value from every one of its
    // flows. Only the settings collector writes mapSettings, and StateUpdate copies it from the
    // current State.
    data class State(
        val zoomControlsVisible: Boolean = true,
        val northOrientationControlsAvailable: Boolean = false,
        val lockLocationControlsAvailable: Boolean = true,
        val showMarkersControl: HideMarkersControlStatus = HideMarkersControlStatus.INVISIBLE,
        val mapScheme: MapScheme? = null,
        val mapSettings: MapSettings? = null,
        val discoverMode: DiscoverLook = DiscoverLook.DISCOVER,
        val sheetState: DiscoverBottomSheetMode = DiscoverBottomSheetMode.NONE,
        val toolbarTitle: Int? = null,
        val searchQuery: String? = null,
        val selectedCoordinate: Coordinate? = null,
        val filterCategorySelected: FilterCategorySelected = FilterCategorySelected.None,
        val disableMapAnimationToPoi: Boolean = false,
    ) : ViewModelState

    // Event emitted via flow
    sealed interface Event {
        /**
         * Tilt, OrientTo and ZoomLevel carry absolute target values, while ZoomBy carries a change
         * relative to the current zoom. unlockAndMoveToNorth sends OrientTo(0.0) for north.
         */
        data class Tilt(val tilt: Double) : Event
        data class Center(val center: CoordinateState) : Event
        data class OrientTo(val orientation: Double) : Event
        data class ZoomLevel(val level: Double) : Event
        data class ZoomBy(val change: Double) : Event
    }

    // The buffer holds two events: one replayed and one extra. With DROP_OLDEST, neither tryEmit
    // nor emit ever suspends or fails. A collector that subscribes late still gets the last
    // command. If a third event arrives before a slow collector reads, the oldest is dropped:
    // after onSelectCluster's Center and ZoomBy, one more emit would drop the Center.
    val events = MutableSharedFlow<Event>(
        replay = 1,
        extraBufferCapacity = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )

    // This is true between onStart and onStop. Only the update-prompt chain in init reads it.
    val started = MutableStateFlow(false)

    // start() runs first. Each block after it launches its own coroutine or collector on
    // viewModelScope, so no block waits for another.
    init {
        start()

        // Show Eula if needed
        viewModelScope.launch {
            navigateCheckEula()
        }

        // Offer to resume a guidance that was cut off, on the first check after the start
        viewModelScope.launch {
            if (checkOnceResumeGuidance()) showResumeGuidance(Unit)
        }

        // Report/Appreciate pop-up after that
        observeRoutingQualityReport(Unit)
            .onEach { openReportAppreciate() }
            .launchIn(viewModelScope)

        // Update available pop-up once the screen has started
        started
            .filter { it }
            .take(1)
            .filter { needCheckUpdate() }
            .onEach {
                // Looking stores the time, so the prompt comes at most once a day and only for maps that have an update.
                val mapUpdates = observeMapUpdates()
                // observeMapUpdates() is obtained before this check runs. first() then takes a
                // single value to decide the prompt. Because take(1) comes before the
                // needCheckUpdate filter, a false result at the first start means later starts of
                // this view model never check again.
                checkForUpdate.repository.checkMapUpdates()
                if (mapUpdates.first()) openUpdateAvailable()
            }
            .launchIn(viewModelScope)

        // Observe user location to center map
        // Each update of the lock has moved the stored outlook onto the user's location.
        observeLocationLockedUpdates(Unit)
            .onEach {
                // The center is read from the current value of the stored outlook, not from what
                // the lock flow emits. It is then sent to the view as a Center event.
                events.tryEmit(Event.Center(CoordinateStateFormat.format(observeMapOutlook(Unit).value.center)))
            }
            .launchIn(viewModelScope)

        // Settings stay out of the big combine, so a settings change does not rerun StateUpdate.
        // StateUpdate keeps current.mapSettings, so the two collectors don't overwrite each other.
        observeMapSettings(Unit)
            .onEach { settings ->
                states.update {
                    it.copy(mapSettings = settings)
                }
            }
            .launchIn(viewModelScope)

        // This is the vararg combine, so values arrive untyped and are cast by position. The order
        // of the flows below must match indexes 0 to 10, and a new flow has to go at the end.
        // Nothing is emitted until each flow has produced a value.
        combine(
            observeFilters(Unit),
            observeMapOutlook(Unit),
            observeMapMode(Unit),
            observeMapScheme(Unit),
            observeLocationLock(Unit),
            observePoiDetail(Unit),
            observeBottomSheet(Unit),
            observeMapContent(Unit) as Flow<*>,
            observeDiscoverMode(Unit),
            observeQuery(Unit),
            observeHideMarkers(Unit),
        ) { values ->
            val currentFilter = values[0] as SelectedFilters
            val outlook = values[1] as MapOutlook
            val mapMode = values[2] as MapMode
            val scheme = values[3] as MapScheme?
            // The lock control is offered while the map is not locked to the location.
            val lockAvailable = values[4] != LocationLock.LOCKED
            val poiResponse = values[5] as PoiDetailStatus
            val bottomSheetState = values[6] as DiscoverBottomSheetMode
            // as? gives null for any map content that is not a Coordinate, so only a Coordinate is
            // shown as selectedCoordinate.
            val selectedCoordinate = values[7] as? Coordinate
            val discoverMode = values[8] as DiscoverMode
            val searchQuery = values[9] as QueryWithResults
            val hideDiscoverMarkers = values[10] as Boolean
            // Only the POI sheet turns the animation off. With any other sheet, or none, the flag
            // is false.
            val disableMapAnimationToPoi = when (bottomSheetState) {
                DiscoverBottomSheetMode.POI -> true
                else -> false
            }
            // The StateUpdate constructor arguments are positional, so their order must match its
            // parameters. currentFilter.category != null becomes filterSelected. Example: a stored
            // PICKER sheet with MapMode.Normal reaches State as NONE.
            states.update(
                StateUpdate(
                    outlook,
                    this@DiscoverViewModel,
                    mapMode,
                    discoverMode,
                    poiResponse,
                    searchQuery,
                    currentFilter,
                    currentFilter.category != null,
                    hideDiscoverMarkers,
                    lockAvailable,
                    scheme,
                    // The picker's sheet and crosshair go with select-location mode, whichever path resets it.
                    if (bottomSheetState == DiscoverBottomSheetMode.PICKER && mapMode !is MapMode.SelectLocation) DiscoverBottomSheetMode.NONE else bottomSheetState,
                    selectedCoordinate,
                    disableMapAnimationToPoi,
                )
            )
        }
            .launchIn(viewModelScope)
    }

    // The tilt goes into the stored outlook through the use case. No Event is emitted here.
    override fun onCleared() {
        stop()
        // Reset tilt to upright
        updateMapOutlook(UpdateMapOutlookKind.SetTilt(Tilt.UPRIGHT))
    }

    // Map mode is checked before discover mode: in select-location mode, back only resets the map
    // mode. Because && binds tighter than ||, the first branch matches Category only when
    // returnToDiscover is true, or any SelectCoordinate. Category with returnToDiscover false goes
    // to the second branch. In Normal mode, back clears an active filter category first and exits
    // the app only when no category is left.
    fun onBack() {
        viewModelScope.launch {
            val mapMode = loadMapMode()
            val discoverMode = loadDiscoverMode()
            if (mapMode is MapMode.SelectLocation) {
                onCloseSelectionSheet()
            } else {
                when {
                    discoverMode is DiscoverMode.Category && discoverMode.returnToDiscover ||
                        discoverMode is DiscoverMode.SelectCoordinate -> {
                        storeDiscoverMode(DiscoverMode.Normal)
                    }

                    discoverMode is DiscoverMode.Search || discoverMode is DiscoverMode.Category -> {
                        // false keeps the query text and the sheet state. The next calls then hide
                        // the detail, drop map content and set the waypoint placement to
                        // FirstBySearch.
                        onCloseSearch(false)
                        onHidePoiDetail()
                        clearMapContent()
                        defineWaypoint(NewWaypointPlacement.FirstBySearch)
                    }

                    else -> {
                        val filters = loadCurrentFilter()
                        if (filters.category != null) {
                            clearFilter()
                        } else {
                            exitApp()
                        }
                    }
                }
            }
        }
    }

    // The center is the midpoint of the bounding box, not the mean. For latitudes 10, 12 and 20 it
    // is 15, while the mean is 14. With an empty list there is no centering, but the zoom still
    // goes up by one.
    fun onSelectCluster(pois: List<Coordinate>) {
        if (pois.isNotEmpty()) {
            val average = CoordinateState(
                center(pois) { it.latitude.degrees },
                center(pois) { it.longitude.degrees }
            )
            events.tryEmit(Event.Center(average))
        }
        // The stored zoom level and the ZoomBy event change together, so the saved outlook matches
        // the view.
        updateMapOutlook(UpdateMapOutlookKind.IncrementZoomLevel)
        events.tryEmit(Event.ZoomBy(1.0))
    }

    // A null state is ignored. The general outlook is stored right away, and the discover copy is
    // stored in a coroutine, so its write can finish after this call returns.
    fun onMapStateChange(center: MapOutlookState?) {
        center?.let { state ->
            val outlook = mapOutlookFormat.parse(state)
            storeMapOutlook(outlook)
            viewModelScope.launch {
                storeDiscoverMapOutlook(outlook)
            }
        }
    }

    // This does nothing while a location or coordinate is being selected. In Search mode it only
    // hides the sheet and keeps the loaded detail; in every other mode it clears the detail and
    // the sheet, so the next POI selected opens it again.
    fun onHidePoiDetail() {
        val mode = loadDiscoverMode()
        if (
            loadMapMode() is MapMode.SelectLocation ||
            mode is DiscoverMode.SelectCoordinate
        ) {
            return
        }
        when (mode) {
            is DiscoverMode.Search -> {
                storeSheetState(DiscoverBottomSheetMode.POI_HIDDEN)
            }

            else -> {
                // The loaded detail is cleared before the sheet becomes NONE, so the sheet has no
                // stale content when it closes.
                clearPoiDetail()
                storeSheetState(DiscoverBottomSheetMode.NONE)
            }
        }
    }

    // lockLocation is passed as a callback, so the lock happens only if openUseLocation invokes
    // it.
    fun onCenterOnUser() {
        viewModelScope.launch {
            openUseLocation({ lockLocation() })
        }
    }

    // Only the map mode is reset here. The PICKER sheet then becomes NONE in State through the
    // rule in the combine in init.
    fun onCloseSelectionSheet() {
        resetMapMode()
    }

    // Selection mode is always left, the detail is cleared, and discover mode goes back to Normal.
    // With clearMode true, the search results are also dropped and the sheet is set to NONE.
    // onBack passes false.
    fun onCloseSearch(clearMode: Boolean) {
        onCloseSelectionSheet()
        clearPoiDetail()
        storeDiscoverMode(DiscoverMode.Normal)
        if (clearMode) {
            clearQueryWithResults()
            storeSheetState(DiscoverBottomSheetMode.NONE)
        }
    }

    fun onPoiFilter() {
        // The sheet is closed before the filter screen shows.
        storeSheetState(DiscoverBottomSheetMode.NONE)
        viewModelScope.launch {
        }
    }

    // Setting started to true lets the update-prompt chain in init run on the first start.
    override fun onStart(owner: LifecycleOwner) {
        started.value = true
        logAnalyticEvent(DiscoverEvent.Start)
    }

    override fun onStop(owner: LifecycleOwner) {
        started.value = false
        logAnalyticEvent(DiscoverEvent.Stop)
    }

    // These run in order inside one coroutine: the detail is cleared, the purpose is chosen, and
    // the map mode is reset last.
    fun clearAndReset() {
        viewModelScope.launch {
            clearPoiDetail()
            choosePurpose()
            resetMapMode()
        }
    }

    fun goToGuidance() {
        viewModelScope.launch {
            goToRoute()
        }
    }

    fun toggleMarkers() {
        viewModelScope.launch {
            toggleHideDiscoverMarkers()
        }
    }

    fun onUnlockLocation() {
        viewModelScope.launch {
            unlockLocation(Unit)
        }
    }

    // The unlock runs before the orientation change. Once the outlook reaches the combine with
    // NORTH, northOrientationControlsAvailable turns false.
    fun unlockAndMoveToNorth() {
        viewModelScope.launch {
            unlockLocation(Unit)
            updateMapOutlook(UpdateMapOutlookKind.OrientToNorth)
            // North
            events.tryEmit(Event.OrientTo(0.0))
        }
    }

    /**
     * Lock on the user's location: the map tilts and zooms to the default level; while a point is
     * being picked, the lock is released again right after, so the crosshair stays free.
     */
    suspend fun centerOnUser() {
        // The callback suspends, so it uses emit. Because the buffer drops the oldest event, emit
        // returns at once. In SelectLocation, the unlock comes after delay(50), once the tilt and
        // zoom events are queued.
        openUseLocation({
            lockLocation()
            events.emit(Event.Tilt(0.0))
            events.emit(Event.ZoomLevel(DEFAULT_ZOOM_LEVEL))
            if (loadMapMode(Unit) is MapMode.SelectLocation) {
                delay(50)
                unlockLocation(Unit)
            }
        })
    }

    /** Long press on "lock location": pick a point under the crosshair. */
    fun startMapPicker() {
        // The detail and the map content are cleared before the mode switch, so neither sheet
        // stays open under the picker. The PICKER sheet lasts in State only while the map mode
        // stays SelectLocation.
        clearPoiDetail()
        clearMapContent()
        storeMapMode(MapMode.SelectLocation)
        storeSheetState(DiscoverBottomSheetMode.PICKER)
    }

    /** A tapped POI marker (the first of several) opens its detail sheet. */
    fun onPoisSelected(pois: List<Poi.Header>) {
        // An empty list returns without changing anything. For several headers, only the first is
        // selected.
        val poi = pois.firstOrNull() ?: return
        onCloseSelectionSheet()
        clearMapContent()
        selectPoi(PoiSelection(poi, Poi.Target.DISCOVER, false))
        storeSheetState(DiscoverBottomSheetMode.POI)
    }

    /** Traffic incidents and restrictions under a tapped spot open the map content sheet. */
    suspend fun onMapContentSelected(content: Any?) {
        // The content is stored before the sheet opens. A Coordinate stored here reaches State as
        // selectedCoordinate through the combine.
        storeMapContent(content)
        storeSheetState(DiscoverBottomSheetMode.MAP_CONTENT)
    }

    /** A long press on the map offers what to do with that point. */
    fun onLongPress(coordinate: Coordinate?) {
        // A null coordinate, for example a press where no point was resolved, leaves all state
        // unchanged.
        coordinate ?: return
        storeDiscoverMode(DiscoverMode.SelectCoordinate(coordinate))
        // The point becomes the map centre, which the purpose dialog reads.
        updateMapOutlook(UpdateMapOutlookKind.Center(coordinate))
        events.tryEmit(Event.Center(CoordinateStateFormat.format(coordinate)))
        choosePurpose()
    }

    fun saveCurrentLocation() {
        viewModelScope.launch {
            saveLocation()
        }
    }

    // Midpoint between the smallest and the largest selected value
    private fun <T> center(items: List<T>, selector: (T) -> Double): Double =
        (items.minOf(selector) + items.maxOf(selector)) / 2.0

    // Each combine emission creates one of these, and states.update passes it the current State.
    // The model reference is used only for its name formatters.
    private class StateUpdate(
        private val outlook: MapOutlook,
        private val model: DiscoverViewModel,
        private val mode: MapMode,
        private val discoverLook: DiscoverMode,
        private val poiResponse: PoiDetailStatus,
        private val searchQuery: QueryWithResults,
        private val currentFilter: SelectedFilters,
        private val filterSelected: Boolean,
        private val hideDiscoverMarkers: Boolean,
        private val lockAvailable: Boolean,
        private val scheme: MapScheme?,
        private val bottomSheetState: DiscoverBottomSheetMode,
        private val selectedCoordinate: Coordinate?,
        private val disableMapAnimationToPoi: Boolean,
    ) : (State) -> State {
        override fun invoke(current: State): State {
            // The north control is offered whenever the stored orientation is anything other than
            // NORTH.
            val northAvailable = outlook.orientation != Orientation.NORTH
            // Checks run from the top. Select-location mode wins over every discover mode, so
            // picking a point during a search still gives LOCATION.
            val look = when {
                mode is MapMode.SelectLocation -> DiscoverLook.LOCATION
                discoverLook is DiscoverMode.Search -> {
                    // During a search, PROGRESS is shown while a POI detail request is pending.
                    // After that the look is SEARCH.
                    if (poiResponse is PoiDetailStatus.Request) {
                        DiscoverLook.PROGRESS
                    } else {
                        DiscoverLook.SEARCH
                    }
                }

                discoverLook is DiscoverMode.Category -> DiscoverLook.CATEGORY

                else -> DiscoverLook.DISCOVER
            }
            // toolbarTitle holds a string resource id. Select-location mode uses a fixed title,
            // and category mode uses the formatted brand or category. Any other kind, or any other
            // mode, gives no title.
            val title = when {
                mode is MapMode.SelectLocation -> R.string.select_location_title
                discoverLook is DiscoverMode.Category -> {
                    when (val category = discoverLook.category) {
                        is Poi.Kind.Brand -> model.poiBrandNameFormat.format(category)
                        is Poi.Kind.Category -> model.poiCategoryNameFormat.format(category)
                        else -> null
                    }
                }

                else -> null
            }
            // Only a defined query gives text. Any other query state leaves searchQuery null.
            val queryText = (searchQuery.query as? Query.Defined)?.value
            // An active filter category gives its formatted name. Without a category the value is
            // None.
            val categorySelected = currentFilter.category?.let {
                FilterCategorySelected.Category(model.filterNameFormat.format(it))
            } ?: FilterCategorySelected.None
            return current.copy(
                zoomControlsVisible = true,
                northOrientationControlsAvailable = northAvailable,
                lockLocationControlsAvailable = lockAvailable,
                showMarkersControl = when {
                    // An active filter category hides the marker control whatever the hide flag
                    // says. Without a category, the flag chooses PRESSED or UNPRESSED.
                    filterSelected -> HideMarkersControlStatus.INVISIBLE
                    hideDiscoverMarkers -> HideMarkersControlStatus.PRESSED
                    else -> HideMarkersControlStatus.UNPRESSED
                },
                mapScheme = scheme,
                mapSettings = current.mapSettings,
                discoverMode = look,
                sheetState = bottomSheetState,
                toolbarTitle = title,
                searchQuery = queryText,
                selectedCoordinate = selectedCoordinate,
                filterCategorySelected = categorySelected,
                disableMapAnimationToPoi = disableMapAnimationToPoi,
            )
        }
    }

    // centerOnUser emits this value as an absolute ZoomLevel event after the lock.
    companion object {
        /** The zoom the map takes when it locks on the user's location. */
        const val DEFAULT_ZOOM_LEVEL = 15.0
    }
}
