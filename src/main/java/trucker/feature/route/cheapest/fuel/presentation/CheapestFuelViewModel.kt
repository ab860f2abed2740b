/*
 * Builds the cheapest-fuel screen state for the selected route and logs how the screen is used.
 * The init block combines the selected route tag, the first route snapshot in which no route is
 * still in progress, the map scheme and the show-all toggle. On each emission it tags station
 * prices, merges stations with route waypoints by distance and collapses stations hidden in the
 * recommended view into count rows. It then reduces everything into State. `setFuelStationScreen`
 * flips the toggle, which reruns the combine, and the detail methods hand a POI to the use cases
 * in `viewModelScope`.
 */
package trucker.feature.route.cheapest.fuel.presentation

import androidx.lifecycle.viewModelScope
import com.truckersreport.hammer.R
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.filterNot
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.take
import kotlinx.coroutines.launch
import trucker.common.maps.domain.MapSchemeUseCase
import trucker.common.maps.presentation.MapSchemeState
import trucker.common.place.model.Poi
import trucker.common.poi.model.OpenStatus
import trucker.common.route.domain.SelectedRouteTagUseCase
import trucker.common.route.model.ItineraryItem
import trucker.common.route.model.Route
import trucker.common.unit.model.Distance
import trucker.common.unit.presentation.DistanceFormat
import trucker.common.upcoming.poi.domain.UpcomingPoiUseCase
import trucker.common.upcoming.poi.model.UpcomingPoiProgress
import trucker.feature.poi.presentation.PoiFormat
import trucker.feature.poi.presentation.FuelIconState
import trucker.feature.poi.presentation.PoiPriceBackgroundFormat
import trucker.common.poi.presentation.PoiOpenStatusFormat
import trucker.common.maps.presentation.CoordinateStateFormat
import trucker.common.upcoming.poi.model.Upcoming
import trucker.feature.poi.presentation.PoiState
import trucker.feature.route.cheapest.fuel.domain.CheapestFuelUseCase
import trucker.library.mvvm.presentation.ReducingViewModel
import trucker.library.mvvm.presentation.ViewModelState
import trucker.library.text.system.ResourceStringFormat

/**
 * The use cases and formatters kept as fields are used after construction; the observe and
 * `logOpen` parameters are only used once in init.
 */
class CheapestFuelViewModel internal constructor(
    private val addToRoute: CheapestFuelUseCase.AddToRoute,
    private val showHeaderDetail: CheapestFuelUseCase.ShowSelectedPoiHeaderDetail,
    private val showOverviewDetail: CheapestFuelUseCase.ShowSelectedPoiOverviewDetail,
    private val distanceFormat: DistanceFormat,
    private val stringFormat: ResourceStringFormat,
    private val poiFormat: PoiFormat,
    private val logShowAll: CheapestFuelUseCase.LogShowAll,
    private val logShowRecommended: CheapestFuelUseCase.LogShowRecommended,
    private val logCardOpen: CheapestFuelUseCase.LogCardOpen,
    observeMapScheme: MapSchemeUseCase.Observe,
    observeSelectedRouteTag: SelectedRouteTagUseCase.Observe,
    observeUpcomingPoiRoutes: UpcomingPoiUseCase.ObserveRoutes,
    logOpen: CheapestFuelUseCase.LogOpen,
) : ReducingViewModel<CheapestFuelViewModel.State>(CheapestFuelViewModel.State()) {

    sealed interface Event {
        data class ZoomTo(val route: Route) : Event
        data class ZoomBy(val change: Double) : Event
    }

    /**
     * Replay of one plus one extra slot with `DROP_OLDEST` means emitting never suspends, and a
     * new collector receives the latest event.
     */
    val events = MutableSharedFlow<Event>(1, 1, BufferOverflow.DROP_OLDEST)

    /**
     * False is the recommended view and true is the all-stations view; this value drives the
     * combine below.
     */
    private val showAllFuelStationState = MutableStateFlow(false)
    val cardOpen = MutableStateFlow(false)

    init {
        // Runs once per ViewModel instance.
        logOpen(Unit)

        // Only the first time the card becomes open is logged; `take(1)` ends the collection after
        // that.
        cardOpen
            .filter { it }
            .take(1)
            .onEach { logCardOpen(Unit) }
            .launchIn(viewModelScope)

        // Any change of tag, map scheme or toggle recomputes everything. The route flow
        // contributes a single snapshot, so later route progress updates are ignored.
        combine(
            observeSelectedRouteTag(Unit),
            observeUpcomingPoiRoutes(Unit)
                .filterNot { routes -> routes.values.any { it !is UpcomingPoiProgress.Done } }
                .take(1),
            observeMapScheme(Unit),
            showAllFuelStationState,
        ) { tag, routeProgress, mapSchemeState, allFuelStationSelected ->
            val routeProgressByTag = routeProgress
                .filterKeys { it.tag == tag }
            // Expects at least one route whose tag equals the selected tag; `first()` throws if
            // there is none.
            val route = routeProgressByTag
                .keys
                .first()
            // The cast holds because the filter above only lets through snapshots where every
            // route is `Done`.
            val progress = routeProgressByTag
                .values
                .first() as UpcomingPoiProgress.Done

            val fuelStations = progress.fuelStations.filterIsInstance<Upcoming.UpcomingPoi>()
            val promoFuelStations = progress.promoFuelStations.filterIsInstance<Upcoming.UpcomingPoi>()
            // The price range comes from the promo stations when any exist, otherwise from all
            // stations.
            val allFuelStations = if (promoFuelStations.isEmpty()) fuelStations else promoFuelStations

            val dieselPrices = allFuelStations.mapNotNull { it.poi.diesel }
            val minDieselPrice = dieselPrices.minOrNull()
            val maxDieselPrice = dieselPrices.maxOrNull()
            val fuelRowStations = fuelStations.map { routePoi ->
                val distance = routePoi.fullDistance
                // Every station must have a diesel price here, or `requireNotNull` throws.
                val diesel = requireNotNull(routePoi.poi.diesel)
                // Stations outside the promo list are `UNLISTED`. For example, with promo prices
                // 3.9, 4.1 and 4.5, the all view tags them `CHEAPEST`, `MIDDLE` and `EXPENSIVE`,
                // while the recommended view tags them `CHEAPEST`, `CHEAP` and `CHEAP`.
                val priceTag = if (routePoi !in promoFuelStations) {
                    Poi.PriceTag.UNLISTED
                } else when {
                    diesel == minDieselPrice -> Poi.PriceTag.CHEAPEST
                    !allFuelStationSelected -> Poi.PriceTag.CHEAP
                    diesel == maxDieselPrice -> Poi.PriceTag.EXPENSIVE
                    else -> Poi.PriceTag.MIDDLE
                }
                val overview = routePoi.poi
                State.Row.DistanceRow.TruckStop(
                    overview,
                    priceTag,
                    overview.name,
                    "$$diesel",
                    stringFormat.getString(R.string.hud_poi_in, distanceFormat.format(distance).all),
                    distance,
                )
            }
            val waypoints = route
                .itinerary
                .filterIsInstance<ItineraryItem.WaypointItem>()
            // The last waypoint gets the place icon and the others a circle. A single waypoint is
            // both first and last: the `when` checks 0 first, so it reads as "from" but uses the
            // place icon.
            val waypointRows = waypoints
                .mapIndexed { index, waypoint ->
                    val icon = when (index) {
                        waypoints.lastIndex -> R.drawable.ic_place
                        else -> R.drawable.ic_circle
                    }
                    val type = when (index) {
                        0 -> R.string.waypoint_type_from
                        waypoints.lastIndex -> R.string.waypoint_type_destination
                        else -> R.string.waypoint_type_via
                    }
                    State.Row.DistanceRow.Waypoint(
                        "${stringFormat.getString(type)} ${waypoint.value.name}",
                        icon,
                        waypoint.distance,
                    )
                }

            // The recommended view drops `UNLISTED` stations; the all view keeps every station.
            val visibleFuelRowStations = if (allFuelStationSelected) {
                fuelRowStations
            } else {
                fuelRowStations.filterNot { it.priceTag == Poi.PriceTag.UNLISTED }
            }
            // This full distance-ordered list is the reference for counting how many stations sit
            // between visible rows.
            val all = (fuelRowStations + waypointRows)
                .sortedBy { it.distance.meters }
            val rows: MutableList<State.Row> = if (allFuelStationSelected) {
                all.toMutableList<State.Row>()
            } else {
                // Rows are keys by data-class equality, so each visible row finds its position in
                // the full list.
                val indexMap = all.withIndex().associate { it.value to it.index }
                // Hidden stations between two visible rows are collapsed into an ExcludedStop row.
                (visibleFuelRowStations + waypointRows)
                    .sortedBy { it.distance.meters }
                    .fold(emptyList<State.Row>()) { rows, row ->
                        val previous = indexMap[rows.lastOrNull()] ?: -1
                        // For example, if the full list is W0, S1, S2, S3, W4 and S1 and S2 are
                        // hidden, S3 has index 3 and the previous row has index 0. The difference
                        // is 2, so ExcludedStop(2) goes before S3. A previous index of -1 lets
                        // hidden stations before the first row be counted.
                        val current = requireNotNull(indexMap[row])
                        val difference = current - previous - 1
                        if (difference == 0) {
                            rows + row
                        } else {
                            rows + State.Row.ExcludedStop(difference) + row
                        }
                    }
                    .toMutableList()
            }

            // The saving row goes to the top only in the recommended view, and only when the promo
            // savings are at least 20.
            val saving = progress.promoFuelSavings
            if (!allFuelStationSelected && saving >= 20) {
                rows.add(0, State.Row.Saving(saving))
            }

            // `pois` lists visible stations in distance order, while `allPois` orders them by the
            // formatted price text.
            reduce {
                it.copy(
                    mapScheme = MapSchemeState.state(mapSchemeState),
                    route = State.RouteState(route),
                    allFuelStationSelected = allFuelStationSelected,
                    pois = visibleFuelRowStations
                        .sortedBy { it.distance.meters }
                        .map { fuelStation ->
                            poiFormat.format(
                                fuelStation.overview,
                                fuelStation.price,
                            )
                        },
                    allPois = visibleFuelRowStations
                        .sortedBy { it.price }
                        .map { fuelStation ->
                            val overview = fuelStation.overview
                            // The third and fifth arguments are fixed at 0 and false, and the open
                            // status is always `UNKNOWN`.
                            PoiState(
                                poiFormat.format(overview, overview.diesel?.toString()).model,
                                CoordinateStateFormat.format(overview.coordinate),
                                0,
                                PoiPriceBackgroundFormat().format(fuelStation.priceTag),
                                false,
                                PoiOpenStatusFormat().format(OpenStatus.UNKNOWN),
                            )
                        },
                    rows = rows,
                    hideTabs = progress.promoFuelStations.size == progress.fuelStations.size,
                )
            }
        }
            .launchIn(viewModelScope)
    }

    /** Tab 0 shows the recommended stations along the entire route, tab 1 all stations. */
    fun setFuelStationScreen(entireRoute: Boolean) {
        // True selects the recommended tab and false the all-stations tab. Setting the state flow
        // reruns the combine in init.
        if (entireRoute) logShowRecommended(Unit) else logShowAll(Unit)
        showAllFuelStationState.value = !entireRoute
    }

    fun onDetail(overview: Poi.Overview) {
        // Runs in `viewModelScope`, so the call is cancelled when the ViewModel is cleared.
        viewModelScope.launch {
            showOverviewDetail(overview)
        }
    }

    /**
     * Adds the station to the route through the use case, with the same scope as `onDetail`.
     */
    fun onDetailAddToRoute(overview: Poi.Overview) {
        viewModelScope.launch {
            addToRoute(overview)
        }
    }

    /**
     * Starts empty with null map scheme and route until the first combine emission reduces real
     * values into it.
     */
    data class State(
        val mapScheme: MapSchemeState? = null,
        val route: State.RouteState? = null,
        val allFuelStationSelected: Boolean = false,
        val pois: List<FuelIconState> = emptyList(),
        val allPois: List<PoiState> = emptyList(),
        val rows: List<Row> = emptyList(),
        val hideTabs: Boolean = false,
    ) : ViewModelState {

        sealed interface Row {
            /**
             * Every row that carries a distance can be sorted and interleaved with the others by
             * meters.
             */
            sealed class DistanceRow : Row {
                abstract val distance: Distance

                /**
                 * `price` holds the text "$" followed by the diesel price, and `distanceText`
                 * holds the localized "in <distance>" string.
                 */
                data class TruckStop(
                    val overview: Poi.Overview,
                    val priceTag: Poi.PriceTag,
                    val name: String,
                    val price: String,
                    val distanceText: String,
                    override val distance: Distance,
                ) : DistanceRow()

                data class Waypoint(
                    val waypoint: String,
                    val icon: Int,
                    override val distance: Distance,
                ) : DistanceRow()
            }

            /**
             * `count` is the number of consecutive stations left out of the recommended view
             * before the next visible row.
             */
            data class ExcludedStop(val count: Int) : Row
            /**
             * `saving` is the route's promo fuel savings, shown only when it is at least 20.
             */
            data class Saving(val saving: Int) : Row
        }

        /**
         * Wraps the selected route for the view.
         */
        data class RouteState(val route: Route)
    }
}
