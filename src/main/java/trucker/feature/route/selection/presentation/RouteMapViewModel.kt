/*
 * Builds the route map's screen state by combining eight observed streams: map outlook, map
 * scheme, selected route tag, route calculation progress, selection mode, per-route upcoming POIs,
 * marker hiding and diesel-price visibility. createStates emits nothing until every stream has
 * produced a value and the calculation progress has first carried routes. After that, each
 * emission rebuilds the whole State through createState, which picks the start icon, filters POIs
 * by zoom and settings, and puts the selected route first. User actions are forwarded to use
 * cases, either launched in viewModelScope or exposed as suspend calls for the caller to await.
 * observeUpcomingPoi is a separate stream of promo fuel icons for the selected route.
 */
package trucker.feature.route.selection.presentation

import androidx.annotation.DrawableRes
import androidx.lifecycle.viewModelScope
import com.truckersreport.hammer.R

import kotlinx.collections.immutable.persistentListOf
import kotlinx.collections.immutable.toImmutableList
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.dropWhile
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.launch

import trucker.common.maps.domain.MapOutlookUseCase
import trucker.common.maps.domain.MapSchemeUseCase
import trucker.common.maps.model.Coordinate
import trucker.common.maps.model.MapOutlook
import trucker.common.maps.model.MapScheme
import trucker.common.maps.model.MapType
import trucker.common.maps.model.Orientation
import trucker.common.maps.presentation.MapOutlookFormat
import trucker.common.maps.presentation.MapOutlookState
import trucker.common.maps.presentation.MapSchemeState
import trucker.common.route.domain.SelectedRouteTagUseCase
import trucker.common.place.model.Poi
import trucker.common.route.model.Route
import trucker.common.upcoming.poi.domain.UpcomingPoiUseCase
import trucker.common.upcoming.poi.model.Upcoming
import trucker.common.upcoming.poi.model.UpcomingPoiProgress
import trucker.common.waypoint.model.Waypoint
import trucker.feature.poi.presentation.FuelIconState
import trucker.feature.poi.presentation.PoiFormat
import trucker.feature.poi.presentation.PoiState
import trucker.feature.route.calculation.domain.RouteCalculationUseCase
import trucker.feature.route.calculation.model.RouteCalculationProgress
import trucker.feature.route.selection.domain.HideOverviewMarkersUseCase
import trucker.feature.route.selection.domain.RouteWaypointUseCase
import trucker.feature.route.selection.domain.SelectedRouteUseCase
import trucker.feature.route.selection.domain.SelectionModeUseCase
import trucker.feature.route.selection.domain.ShowDieselPricesUseCase
import trucker.library.mvvm.presentation.StreamingViewModel
import trucker.library.mvvm.presentation.ViewModelState

/** The selected route's tag, as the selection's use cases hand it on. */
private typealias RouteTag = Route.Tag

/** The POIs found along one route, as the upcoming-POI search hands them on. */
private typealias RouteUpcomingPoi = UpcomingPoiProgress

/** The calculated routes; none until the calculation is done. */
private val RouteCalculationProgress.routes: List<Route>
    get() = (this as? RouteCalculationProgress.Done)?.routes.orEmpty()

/**
 * Route map ViewModel.
 */
internal class RouteMapViewModel(
    private val addNewWaypoint: RouteWaypointUseCase.Add,
    private val mapOutlookFormat: MapOutlookFormat,
    private val observeHideMarkers: HideOverviewMarkersUseCase.Observe,
    private val observeMapOutlook: MapOutlookUseCase.Observe,
    private val observeMapScheme: MapSchemeUseCase.Observe,
    private val observeRouteCalculation: RouteCalculationUseCase.Observe,
    private val observeRoutesUpcomingPoi: UpcomingPoiUseCase.ObserveRoutes,
    private val observeSelectedRoute: SelectedRouteTagUseCase.Observe,
    private val observeSelectionMode: SelectionModeUseCase.Observe,
    private val observeUpcomingPoi: SelectedRouteUseCase.ObserveUpcomingPoi,
    private val poiFormat: PoiFormat,
    private val routeColorFormat: RouteColorFormat,
    private val showDetail: RouteWaypointUseCase.ShowDetail,
    private val showCheapestFuelDetail: RouteWaypointUseCase.ShowCheapestFuelDetail,
    private val storeMapOutlook: MapOutlookUseCase.Store,
    private val storeSelectionMode: SelectionModeUseCase.Store,
    private val switchMapType: MapSchemeUseCase.SwitchMapType,
    private val toggleHideMarkers: HideOverviewMarkersUseCase.Toggle,
    val updateMapOutlook: MapOutlookUseCase.Update,
    private val observeShowDieselPrices: ShowDieselPricesUseCase.Observe,
    private val loadZoom: MapOutlookUseCase.LoadZoom
) : StreamingViewModel<RouteMapViewModel.State>() {

    companion object

    sealed interface Event {

        data class ZoomBy(val change: Double) : Event

        data class OrientTo(val orientation: Double = 0.0) : Event

    }

    // createState never sets mapOutlookAnimation, so states built by createStates always carry its
    // default of false.
    data class State(
        val northOrientationControlsAvailable: Boolean,
        val mapSchemeIcon: Int,
        val mapScheme: MapSchemeState,
        val mapOutlookState: MapOutlookState,
        val mapOutlookAnimation: Boolean = false,
        val routes: List<RouteState>,
        val inSelectionMode: Boolean,
        @DrawableRes val startRouteIconId: Int,
        val markersControlPressed: Boolean,
        val pois: List<PoiState>,
    ) : ViewModelState {

        /**
         * The color comes from the route's tag, and waypoints are the route's originalWaypoints,
         * not a recalculated list.
         */
        data class RouteState(
            val color: RouteColorState,
            val raw: Route.Raw,
            val waypoints: List<Waypoint>,
        )
    }

    /** The promo fuel stations along the selected route, as map icons. */
    data class UpcomingPoiState(val raw: List<FuelIconState>)

    // With replay 1 and DROP_OLDEST, tryEmit never suspends or fails; only the latest event is
    // kept, and a new collector receives it at once.
    val events = MutableSharedFlow<Event>(
        replay = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )

    // The vararg combine hands its values as an untyped array, so each index is cast back by hand;
    // reordering the flows below without changing the indices would break these casts at runtime.
    @Suppress("UNCHECKED_CAST")
    override fun createStates(): Flow<State> {
        /**
         * dropWhile only discards the leading emissions with no routes; once one emission has
         * routes, later empty progress passes through and yields a state with no routes.
         */
        return combine(
            observeMapOutlook(),
            observeMapScheme(),
            observeSelectedRoute(),
            observeRouteCalculation()
                .dropWhile { it.routes.isEmpty() },
            observeSelectionMode(Unit) as Flow<Boolean>,
            observeRoutesUpcomingPoi(),
            observeHideMarkers(),
            observeShowDieselPrices(),
        ) { values ->
            createState(
                mapOutlook = values[0] as MapOutlook,
                mapScheme = values[1] as MapScheme,
                selectedRoute = values[2] as RouteTag?,
                progress = values[3] as RouteCalculationProgress,
                selectionMode = values[4] as Boolean,
                poi = values[5] as Map<Route, RouteUpcomingPoi>,
                hideMarkers = values[6] as Boolean,
                showDieselPrices = values[7] as Boolean,
            )
        }
    }

    // A null map state is ignored; any other state is parsed back into a MapOutlook and stored
    // through the use case.
    fun onMapStateChange(mapState: MapOutlookState?) {
        if (mapState != null) {
            val outlook = mapOutlookFormat.parse(mapState)
            storeMapOutlook(outlook)
        }
    }

    // Launched in viewModelScope, so the caller does not wait, and the toggle is cancelled if the
    // ViewModel is cleared first.
    fun onHideMarkers() {
        viewModelScope.launch { toggleHideMarkers() }
    }

    // Same fire-and-forget pattern as onHideMarkers, bound to the ViewModel's lifetime.
    fun onSwitchMapType() {
        viewModelScope.launch { switchMapType() }
    }

    // Suspend variant of onHideMarkers, so the caller can await the toggle in its own scope.
    suspend fun onHideMarkersBlock() = toggleHideMarkers()

    // Suspend variant of onSwitchMapType, for callers that need to know when the switch has
    // finished.
    suspend fun onSwitchSchemeBlock() = switchMapType()

    // Runs synchronously through the use case, with no coroutine launched.
    fun storeSelectionMode(enabled: Boolean) = storeSelectionMode.invoke(enabled)

    /** The point picked on the map in selection mode joins the route as a new waypoint. */
    suspend fun loadCoordinate(coordinates: Coordinate) = addNewWaypoint(coordinates)

    /** A tapped POI marker opens the POI's detail. */
    fun onPoiSelected(poi: Poi.Header) {
        // The detail is opened in viewModelScope, so a tap does not block the caller.
        viewModelScope.launch { showDetail(poi) }
    }

    /**
     * The promo fuel stations along the selected route while they are shown (remote config and
     * profile); nothing while they are hidden.
     */
    fun observeUpcomingPoi(): Flow<UpcomingPoiState> =
        observeUpcomingPoi.invoke(Unit).filterNotNull().combine(observeSelectedRoute(Unit)) { routes, tag ->
            val done = routes.filterKeys { it.tag == tag }.values.firstOrNull() as? UpcomingPoiProgress.Done
            // Only progress for the route whose tag equals the selected tag counts. If that
            // route's search is not Done, the state holds an empty list; for example, with the
            // second route selected and only the first route's search finished, no icons are
            // shown. The diesel price is passed as text, or null when the POI has none.
            UpcomingPoiState(done?.promoFuelStations.orEmpty().filterIsInstance<Upcoming.UpcomingPoi>()
                .map { upcoming -> poiFormat.format(upcoming.poi, upcoming.poi.diesel?.toString()) })
        }

    // Rebuilds the full State from one snapshot of all combined inputs, so every field is
    // consistent with the same emission.
    private fun createState(
        mapOutlook: MapOutlook,
        mapScheme: MapScheme,
        selectedRoute: RouteTag?,
        progress: RouteCalculationProgress,
        selectionMode: Boolean,
        poi: Map<Route, RouteUpcomingPoi>,
        hideMarkers: Boolean,
        showDieselPrices: Boolean,
    ): State {
        // Takes the first map entry whose route tag matches the selection; a missing match or a
        // search that is not Done both leave done null.
        val done = poi.filterKeys { it.tag == selectedRoute }.values.firstOrNull()
            as? UpcomingPoiProgress.Done
        // The icon is chosen by ordinal: Route.Tag constants 0, 1 and 2 select route_a, route_b
        // and route_c.
        val startIcon = when (selectedRoute?.ordinal) {
            0 -> R.drawable.route_a_start
            1 -> R.drawable.route_b_start
            2 -> R.drawable.route_c_start
            else -> R.drawable.ui_calculation
        }
        // The rules apply in this order. Hidden POIs give none, and missing Done progress gives
        // none. Zoom above 7.0 shows every upcoming POI. At or below 7.0, only promo fuel stations
        // are shown, and only when diesel prices are shown.
        val zoom = mapOutlook.zoomLevel.value
        // Worked cases: with markers shown and Done progress, zoom 8.0 shows all upcoming POIs;
        // zoom exactly 7.0 falls into the promo branch; zoom 5.0 with diesel prices off shows
        // nothing.
        val pois = if (hideMarkers || done == null) {
            emptyList()
        } else if (zoom > 7.0) {
            done.upcomingPois.filterIsInstance<Upcoming.UpcomingPoi>().map { upcoming -> poiFormat.format(upcoming.poi) }
        } else if (!showDieselPrices) {
            emptyList()
        } else {
            // Promo stations are formatted with DIESEL criteria, highest price first, unlike the
            // zoomed-in branch.
            done.promoFuelStations.filterIsInstance<Upcoming.UpcomingPoi>()
                .sortedByDescending { upcoming -> upcoming.poi.diesel }
                .map { upcoming -> poiFormat.format(upcoming.poi, Poi.Criteria.DIESEL) }
        }
        // North-orientation controls are offered whenever the map is turned away from NORTH. The
        // sort is stable and true ranks above false, so the other routes keep their calculation
        // order behind the selected one.
        return State(
            northOrientationControlsAvailable = mapOutlook.orientation != Orientation.NORTH,
            mapScheme = MapSchemeState.state(mapScheme),
            mapSchemeIcon = MapType.icon(mapScheme.mapType),
            mapOutlookState = mapOutlookFormat.format(mapOutlook),
            // The selected route comes first, so the fragment draws it on top of the others.
            routes = progress.routes.sortedByDescending { it.tag == selectedRoute }.map { route ->
                State.RouteState(RouteColorFormat.format(route.tag), route.raw, route.originalWaypoints)
            },
            inSelectionMode = selectionMode,
            startRouteIconId = startIcon,
            markersControlPressed = hideMarkers,
            pois = pois,
        )
    }

}
