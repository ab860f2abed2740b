/*
 * Builds the route overview map's screen state by combining eight observed streams into one State:
 * map outlook, map scheme, selected route tag, route calculation results, selection mode, selected
 * item, item list and weigh station statuses. On creation it requests a station status update
 * once. The map view reports camera changes through onMapStateChange, which parses and stores
 * them. refreshRoutes switches the map type, while updateMapOutlook and selectPoi are exposed for
 * callers to invoke directly.
 */
package trucker.feature.route.selection.presentation

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.dropWhile
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import trucker.common.maps.domain.MapOutlookUseCase
import trucker.common.maps.domain.MapSchemeUseCase
import trucker.common.maps.model.MapScheme
import trucker.common.maps.model.MapType
import trucker.common.maps.presentation.MapOutlookFormat
import trucker.common.maps.presentation.MapOutlookState
import trucker.common.maps.presentation.MapSchemeState
import trucker.common.route.domain.SelectedRouteTagUseCase
import trucker.common.route.model.Route
import trucker.common.weigh.station.domain.StationStatusUseCase
import trucker.common.weigh.station.model.StatusModel
import trucker.common.weigh.station.model.WeighStationStatus
import trucker.common.poi.model.OpenStatus
import trucker.feature.poi.presentation.PoiFormat
import trucker.feature.poi.presentation.PoiItemState
import trucker.feature.route.calculation.domain.RouteCalculationUseCase
import trucker.feature.route.calculation.model.RouteCalculationProgress
import trucker.feature.route.selection.domain.ItemOverviewListUseCase
import trucker.feature.route.selection.domain.ItemOverviewState
import trucker.feature.route.selection.domain.ItemOverviewUseCase
import trucker.feature.route.selection.domain.SelectionModeUseCase
import trucker.feature.route.selection.model.ItemOverview
import trucker.feature.route.selection.model.SummaryCategoryType
import trucker.library.mvvm.presentation.StreamingViewModel
import trucker.library.mvvm.presentation.ViewModelState

/**
 * Holds no mutable state of its own; every screen value is derived in createStates from the
 * injected use cases.
 */
class RouteOverviewMapViewModel(
    private val poiFormat: PoiFormat,
    private val routeColorFormat: RouteColorFormat,
    private val mapOutlookFormat: MapOutlookFormat,
    private val observeMapScheme: MapSchemeUseCase.Observe,
    private val switchMapType: MapSchemeUseCase.SwitchMapType,
    private val observeMapOutlook: MapOutlookUseCase.Observe,
    private val storeMapOutlook: MapOutlookUseCase.Store,
    val updateMapOutlook: MapOutlookUseCase.Update,
    private val observeSelectedRoute: SelectedRouteTagUseCase.Observe,
    private val observeRouteCalculation: RouteCalculationUseCase.Observe,
    private val observeSelectionMode: SelectionModeUseCase.Observe,
    private val observeItemOverviewList: ItemOverviewListUseCase.Observe,
    private val observeItemOverview: ItemOverviewUseCase.ObserveItemOverview,
    private val observeStationStatus: StationStatusUseCase.Observe,
    private val requestStationStatus: StationStatusUseCase.RequestUpdate,
    val selectPoi: ItemOverviewUseCase.SelectPoi,
) : StreamingViewModel<RouteOverviewMapViewModel.State>() {

    init {
        // Launched in viewModelScope so the request is tied to this view model's lifetime; it runs
        // once per instance, not on each new subscription.
        viewModelScope.launch {
            requestStationStatus()
        }
    }

    /**
     * With more than five flows, combine passes the latest values as an untyped array in argument
     * order, so each index and cast below depends on that order; reordering the arguments means
     * reordering the indices. The suppression covers the generic casts such as List<Route>?.
     */
    @Suppress("UNCHECKED_CAST")
    override fun createStates(): Flow<State> = combine(
        observeMapOutlook().map { mapOutlookFormat.format(it) },
        observeMapScheme(),
        observeSelectedRoute(),
        // Ignore progress updates until a calculation has completed
        observeRouteCalculation().dropWhile { it !is RouteCalculationProgress.Done }.map {
            // combine emits nothing until every flow has emitted, so no State is produced before
            // the first completed calculation. Once Done is seen, dropWhile stops filtering,
            // so later progress values get through (as no routes).
            (it as? RouteCalculationProgress.Done)?.routes
        },
        observeSelectionMode() as Flow<Boolean>,
        observeItemOverview(),
        observeItemOverviewList() as Flow<List<ItemOverview>>,
        observeStationStatus(),
    ) { values ->
        val mapState = values[0] as MapOutlookState
        // Index 1 holds the raw scheme, not a formatted state; it is turned into MapSchemeState
        // below.
        val mapSchemeState = values[1] as MapScheme
        val selectedRouteTag = values[2] as Route.Tag?
        val colorState = values[3] as List<Route>?
        val selectionMode = values[4] as Boolean
        // Null when no item is selected, which leaves categoryType and geometryRows null and no
        // POI highlighted.
        val selectedItemOverview = values[5] as ItemOverviewState?
        val overviewList = values[6] as List<ItemOverview>
        // Keyed by POI id, matching the lookup done for each POI below.
        val stationsStatus = values[7] as Map<String, StatusModel>
        // The compass control shows only when the map is rotated: bearing 0.0 gives false, 45.0
        // gives true. zoomToRoutes is true only outside selection mode with exactly one route; two
        // routes, or null routes after a later progress value, give false.
        State(
            northOrientationControlsAvailable = mapState.bearing != 0.0,
            mapTypeIcon = MapType.icon(mapSchemeState.mapType),
            mapScheme = MapSchemeState.state(mapSchemeState),
            mapOutlook = mapState,
            route = if (!selectionMode) {
                // Outside the point selection mode, the selected route; none with no selected tag.
                selectedRouteTag?.let {
                    // A tag with no matching route in the list gives no route, just as a missing
                    // tag does.
                    colorState?.firstOrNull { it.tag == selectedRouteTag }
                }
            } else {
                // In the point selection mode, the first route, or none with no routes.
                colorState?.firstOrNull()
            }?.let { colorState ->
                RouteState(
                    color = RouteColorFormat.format(colorState.tag),
                    raw = colorState.raw,
                )
            },
            zoomToRoutes = !selectionMode && colorState?.size == 1,
            categoryType = selectedItemOverview?.itemOverview?.categoryType,
            geometryRows = selectedItemOverview?.itemOverview?.routeGeometry,
            pois = overviewList.mapNotNull { it.poiOverview }.map {
                // The status is looked up by the POI's id; a POI with no status is UNKNOWN.
                val status = stationsStatus[it.id]?.status
                // WeighStationStatus values other than OPEN and CLOSED, and a missing entry, all
                // map to UNKNOWN; the POI matching the selected item's POI id is marked
                // highlighted.
                poiFormat.format(
                    overview = it,
                    openStatus = if (status == WeighStationStatus.OPEN) OpenStatus.OPEN else if (status == WeighStationStatus.CLOSED) OpenStatus.CLOSED else OpenStatus.UNKNOWN,
                    highlighted = it.id == selectedItemOverview?.itemOverview?.poiOverview?.id,
                )
            }
        )
    }

    /**
     * A null state is ignored, and nothing is stored if parsing returns null.
     */
    fun onMapStateChange(state: MapOutlookState?) {
        state
            ?.let(mapOutlookFormat::parse)
            ?.also { storeMapOutlook(it) }
    }

    /** Switches the map type (the scheme button); the route is drawn again in the new scheme. */
    suspend fun refreshRoutes() = switchMapType()

    /**
     * One immutable snapshot of everything the map screen draws, rebuilt whenever any combined
     * stream emits.
     */
    data class State(
        val northOrientationControlsAvailable: Boolean,
        val mapTypeIcon: Int,
        val mapScheme: MapSchemeState,
        val mapOutlook: MapOutlookState,
        val route: RouteState?,
        val zoomToRoutes: Boolean,
        val categoryType: SummaryCategoryType?,
        val geometryRows: List<GeometryRowState>?,
        val pois: List<PoiItemState>,
    ) : ViewModelState

    /**
     * The color comes from the route's tag, and the raw geometry is passed through unchanged for
     * drawing.
     */
    data class RouteState(
        val color: RouteColorState,
        val raw: Route.Raw,
    )
}

/** A point of the current item's route geometry (a restriction's or steep part's), as the route detail holds it. */
typealias GeometryRowState = Any
