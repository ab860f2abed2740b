package trucker.feature.route.selection.presentation

import androidx.annotation.DrawableRes
import androidx.lifecycle.viewModelScope

import kotlinx.collections.immutable.persistentListOf
import kotlinx.collections.immutable.toImmutableList
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.dropWhile
import kotlinx.coroutines.launch

import trucker.common.maps.domain.MapOutlookUseCase
import trucker.common.maps.domain.MapSchemeUseCase
import trucker.common.maps.model.MapOutlook
import trucker.common.maps.presentation.MapOutlookFormat
import trucker.common.maps.presentation.MapOutlookState
import trucker.common.maps.presentation.MapSchemeState
import trucker.common.route.domain.SelectedRouteTagUseCase
import trucker.common.route.model.Route
import trucker.common.upcoming.poi.domain.UpcomingPoiUseCase
import trucker.feature.poi.presentation.PoiFormat
import trucker.feature.route.calculation.domain.RouteCalculationUseCase
import trucker.feature.route.calculation.model.RouteCalculationProgress
import trucker.feature.route.selection.domain.HideOverviewMarkersUseCase
import trucker.feature.route.selection.domain.RouteWaypointUseCase
import trucker.feature.route.selection.domain.SelectedRouteUseCase
import trucker.feature.route.selection.domain.SelectionModeUseCase
import trucker.feature.route.selection.domain.ShowDieselPricesUseCase
import trucker.library.mvvm.presentation.StreamingViewModel
import trucker.library.mvvm.presentation.ViewModelState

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
    private val updateMapOutlook: MapOutlookUseCase.Update,
    private val observeShowDieselPrices: ShowDieselPricesUseCase.Observe,
    private val loadZoom: MapOutlookUseCase.LoadZoom
) : StreamingViewModel() {

    companion object

    sealed interface Event {

        data class ZoomBy(val change: Double) : Event

        data class OrientTo(val orientation: Double = 0.0) : Event

    }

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
        val pois: List<RouteUpcomingState>,
    ) : ViewModelState

    data class RouteState(
        val color: RouteColorState,
        val raw: Route.Raw,
        val waypoints: List<List<RouteWaypointState>>,
    )

    /**
     * One event is replayed to each new collector, and emitting never suspends: an event not yet
     * collected is dropped when a newer one arrives.
     */
    val events = MutableSharedFlow<Event>(
        replay = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )

    @Suppress("UNCHECKED_CAST")
    override fun createStates(): Flow<State> {
        /**
         * combine delivers the eight flows as one untyped array, so each index below must match
         * the position of its flow here; reordering or adding a source means updating every cast,
         * which are unchecked. No state is emitted until every source has emitted once. Because of
         * dropWhile, that includes a route calculation with at least one route; once a non-empty
         * result has passed, later empty ones get through.
         */
        return combine(
            observeMapOutlook(),
            observeMapScheme(),
            observeSelectedRoute(),
            observeRouteCalculation()
                .dropWhile { it.routes.isEmpty() },
            observeSelectionMode(),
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
                poi = values[5] as Map<RouteTag, RouteUpcomingPoi>,
                hideMarkers = values[6] as Boolean,
                showDieselPrices = values[7] as Boolean,
            )
        }
    }

    fun onMapStateChange(state: MapOutlookState?) {
        // A null map state is ignored, so the last stored outlook stays in place.
        if (state != null) {
            val outlook = mapOutlookFormat.parse(state)
            storeMapOutlook(outlook)
        }
    }

    /**
     * Runs in viewModelScope, so the toggle is cancelled if the ViewModel is cleared before it
     * finishes.
     */
    fun onHideMarkers() {
        viewModelScope.launch { toggleHideMarkers() }
    }

    fun onSwitchMapType() {
        viewModelScope.launch { switchMapType() }
    }

    private fun createState(
        mapOutlook: MapOutlook,
        mapScheme: MapScheme,
        selectedRoute: RouteTag?,
        progress: RouteCalculationProgress,
        selectionMode: Boolean,
        poi: Map<RouteTag, RouteUpcomingPoi>,
        hideMarkers: Boolean,
        showDieselPrices: Boolean,
    ): State {
        // The outlook uses the first non-null POI location in map iteration order. A POI's
        // selected flag is null when no route is selected, so "none selected" differs from "not
        // this one".
        return State(
            northOrientationControlsAvailable = mapScheme.isNorthOrientationControlAvailable,
            mapScheme = MapSchemeState.from(mapScheme),
            mapSchemeIcon = when {
                // A passive outlook shows the satellite icon. Every other outlook shows the
                // regular map icon.
                mapScheme.outlook is MapOutlook.Passive -> R.drawable.ui_map_satellite
                else -> R.drawable.ui_map_regular
            },
            mapOutlookState = MapOutlookState.of(
                MapOutlook.ofNullable(mapOutlook, poi.values.firstNotNullOfOrNull { it?.location }),
            ),
            routes = progress.routes.mapNotNull {
                createRouteState(
                    selectionMode = selectionMode,
                    selectedRoute = selectedRoute,
                    progressRoute = it,
                    poi = poi,
                    hideMarkers = hideMarkers,
                    showDieselPrices = showDieselPrices,
                )
            }.toImmutableList(),
            inSelectionMode = selectionMode,
            startRouteIconId = R.drawable.ui_calculation,
            markersControlPressed = hideMarkers,
            pois = poi.mapNotNull { (routeTag, routePoi) ->
                RouteUpcomingState.ofNullable(
                    routeTag = routeTag,
                    noPoi = { context ->
                        context.getString(R.string.poi_message_empty)
                    },
                    formatPoi = { routeTag, route ->
                        poiFormat.format(route, route.route.tollRoad, t = routeTag.color)
                    },
                    poi = routePoi,
                    selected = if (selectedRoute is RouteTag) selectedRoute == routeTag else null,
                    createEventMessage = {
                        ZoomToPoiEvent(
                            routeTag = routeTag,
                            selected = selectedRoute == routeTag,
                            zoom = false,
                            showDetails = true,
                        )
                    },
                )
            }.toImmutableList(),
        )
    }

    private fun createRouteState(
        selectedRoute: RouteTag?,
        selectionMode: Boolean,
        progressRoute: RouteCalculationProgress.Item,
        poi: Map<RouteTag, RouteUpcomingPoi?>,
        hideMarkers: Boolean,
        showDieselPrices: Boolean,
    ): RouteState? {
        // Null for tags that are not alternatives, and that null goes to the colour format as is.
        val alternative = progressRoute.tag as? RouteTag.Alternative
        return RouteState(
            color = routeColorFormat.parse(
                alternative = alternative,
                aggressive = selectionMode,
            ),
            raw = progressRoute.route,
            waypoints = progressRoute.waypoints.zip(progressRoute.prices) { waypoints, prices ->
                waypoints.mapIndexed { index, waypoint ->
                    val price = prices?.findByName(waypoint)
                    // Waypoint groups are paired with price lists by position, so groups beyond
                    // the shorter list are dropped. The first waypoint of a group gets no order
                    // label; the rest get their index as text, so index 2 becomes "2". Every
                    // waypoint is marked selected whenever any route is selected, and is clickable
                    // only while markers are shown.
                    RouteWaypointState(
                        categoryIconId = waypoint.category.id,
                        waypoint = waypoint,
                        order = index.let { if (it == 0) null else "$it" },
                        prices = when {
                            // Diesel and electric prices appear only when both the setting is on
                            // and that product has a price for this waypoint, so the list can be
                            // empty even with the setting on.
                            showDieselPrices -> {
                                listOfNotNull(
                                    if (price?.diesel != null) {
                                        PriceState.of(
                                            tag = "diesel",
                                            type = ProductDB.DIESEL,
                                            price = price.diesel
                                        )
                                    } else null,
                                    if (price?.electric != null) {
                                        PriceState.of(
                                            tag = "electric",
                                            type = ProductDB.ELECTRIC,
                                            price = price.electric
                                        )
                                    } else null,
                                ).toImmutableList()
                            }
                            else -> persistentListOf()
                        },
                        selected = selectedRoute != null,
                        clickable = !hideMarkers,
                        createEventsAction = { waypoint, color ->
                            navigation {
                                // A tap adds a waypoint only in selection mode on a flexible
                                // alternative. Otherwise it opens details with the passed POIs of
                                // the selected route, which is an empty list when no route is
                                // selected or that route has no POI entry.
                                if (selectionMode && alternative is RouteTag.Alternative.Flexible) {
                                    addNewWaypoint(alternative, waypoint, color)
                                } else {
                                    showDetail(
                                        waypoint = waypoint,
                                        pois = poi[selectedRoute]?.passed.orEmpty(),
                                    )
                                }
                            }
                        },
                    )
                }
            }.toImmutableList(),
        )
    }

}
