package trucker.feature.route.selection.presentation

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.dropWhile
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import trucker.common.maps.domain.MapOutlookUseCase
import trucker.common.maps.domain.MapSchemeUseCase
import trucker.common.maps.presentation.MapOutlookFormat
import trucker.common.maps.presentation.MapOutlookState
import trucker.common.maps.presentation.MapSchemeState
import trucker.common.route.domain.SelectedRouteTagUseCase
import trucker.common.route.model.Route
import trucker.common.weigh.station.domain.StationStatusUseCase
import trucker.feature.poi.presentation.PoiFormat
import trucker.feature.poi.presentation.PoiItemState
import trucker.feature.route.calculation.domain.RouteCalculationUseCase
import trucker.feature.route.calculation.model.RouteCalculationProgress
import trucker.feature.route.selection.domain.ItemOverviewListUseCase
import trucker.feature.route.selection.domain.ItemOverviewUseCase
import trucker.feature.route.selection.domain.SelectionModeUseCase
import trucker.feature.route.selection.model.SummaryCategoryType
import trucker.library.mvvm.presentation.StreamingViewModel
import trucker.library.mvvm.presentation.ViewModelState

class RouteOverviewMapViewModel(
    private val poiFormat: PoiFormat,
    private val routeColorFormat: RouteColorFormat,
    private val mapOutlookFormat: MapOutlookFormat,
    private val observeMapScheme: MapSchemeUseCase.Observe,
    private val switchMapType: MapSchemeUseCase.SwitchMapType,
    private val observeMapOutlook: MapOutlookUseCase.Observe,
    private val storeMapOutlook: MapOutlookUseCase.Store,
    private val updateMapOutlook: MapOutlookUseCase.Update,
    private val observeSelectedRoute: SelectedRouteTagUseCase.Observe,
    private val observeRouteCalculation: RouteCalculationUseCase.Observe,
    private val observeSelectionMode: SelectionModeUseCase.Observe,
    private val observeItemOverviewList: ItemOverviewListUseCase.Observe,
    private val observeItemOverview: ItemOverviewUseCase.ObserveItemOverview,
    private val observeStationStatus: StationStatusUseCase.Observe,
    private val requestStationStatus: StationStatusUseCase.RequestUpdate,
    private val selectPoi: ItemOverviewUseCase.SelectPoi,
) : StreamingViewModel() {

    /**
     * Asks once per ViewModel for fresh station statuses. The request runs in viewModelScope, so
     * it is cancelled when the ViewModel is cleared.
     */
    init {
        viewModelScope.launch {
            requestStationStatus()
        }
    }

    /**
     * With eight flows, combine hands over an untyped array, so each index cast below must match
     * the order of the flows passed here.
     */
    @Suppress("UNCHECKED_CAST")
    override fun createStates(): Flow<State> = combine(
        observeMapOutlook().map { mapOutlookFormat.parse(it) },
        observeMapScheme(),
        observeSelectedRoute(),
        // Ignore progress updates until a calculation has completed
        observeRouteCalculation().dropWhile { it != RouteCalculationProgress.Completed }.map {
            // combine emits nothing until every flow has emitted, so no State is produced before
            // the first completed calculation. Once Completed is seen, dropWhile stops filtering,
            // so later progress values still reach the parser.
            it?.let(routeColorFormat::parse)
        },
        observeSelectionMode(),
        observeItemOverview(),
        observeItemOverviewList(),
        observeStationStatus(),
    ) { values ->
        val mapState = values[0] as MapOutlookState
        val mapSchemeState = values[1] as MapSchemeState
        val selectedRouteTag = values[2] as Route.Tag?
        val colorState = values[3] as List<RouteColorFormat.RouteColor>?
        val selectionMode = values[4] as SelectionModeUseCase.SelectionMode
        val selectedItemOverview = values[5] as ItemOverviewUseCase.ItemOverview?
        val overviewList = values[6] as List<ItemOverviewListUseCase.ItemOverview>
        val stationsStatus = values[7] as List<StationStatusUseCase.StationStatus>
        State(
            northOrientationControlsAvailable = mapState.isNorth,
            mapTypeIcon = mapSchemeState.mapType.iconResId,
            mapScheme = mapSchemeState,
            mapOutlook = mapState,
            route = if (selectionMode is SelectionModeUseCase.SelectionMode.RoutesOverview) {
                // In RoutesOverview with no selected tag, no route is shown.
                selectedRouteTag?.let {
                    colorState?.first { it.raw.tag == selectedRouteTag }
                }
            } else {
                // Outside RoutesOverview, the first route in Default mode is shown, or none if no
                // route has that mode.
                colorState?.firstOrNull { it.raw.mode is Route.Mode.Default }
            }?.let { colorState ->
                RouteState(
                    color = colorState.color,
                    raw = colorState.raw,
                )
            },
            zoomToRoutes = selectionMode is SelectionModeUseCase.SelectionMode.RoutesOverview && colorState?.size == 1,
            categoryType = (selectionMode as? SelectionModeUseCase.SelectionMode.ItemsOverview)?.categoryType,
            geometryRows = (selectedItemOverview as? ItemOverviewUseCase.ItemOverview.ItemList)?.geometryRows,
            pois = overviewList.map {
                // Matches by entityId; a POI with no matching status gets a null stationStatus.
                // This scans the status list once per POI.
                val status = stationsStatus.firstOrNull { status ->
                    status.entityId == it.id
                }
                poiFormat.toPoiItemState(
                    source = it,
                    stationStatus = status,
                    isSelected = it.isSelected,
                )
            }
        )
    }

    /**
     * A null map state is ignored; otherwise the parsed outlook is stored.
     */
    fun onMapStateChange(state: MapOutlookState?) {
        state
            ?.let(mapOutlookFormat::parse)
            ?.also { storeMapOutlook(it) }
    }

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
     * Pairs the display colour with the route it was derived from.
     */
    data class RouteState(
        val color: RouteColorState,
        val raw: Route.Raw,
    )
}
