/*
 * Builds the route summary screen's state by combining ten use-case streams into one State on
 * every emission. The streams are the promo check, route calculation progress, the selected route
 * tag, the guidance start restriction, avoided road types, route details, upcoming POIs per route,
 * selection mode, cheapest-fuel visibility and the diesel prices setting. A finished calculation
 * becomes the route panels. The selected route's details and upcoming POIs become the rows, and
 * the start restriction becomes a start effect that startTrip later acts on. Screen actions are
 * forwarded to use cases, and a private flag shared by rows and init logs the fuel card banner
 * once.
 */
package trucker.feature.route.selection.presentation

import androidx.annotation.DrawableRes
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.take
import kotlinx.coroutines.launch
import com.truckersreport.hammer.R
import trucker.common.route.model.InclineType
import trucker.common.route.model.RouteDetail
import trucker.common.route.model.RouteRestriction
import trucker.common.route.model.RouteSteepElevation
import trucker.common.route.model.Routing
import trucker.common.unit.model.Distance
import trucker.common.upcoming.poi.model.Upcoming
import trucker.common.upcoming.poi.model.UpcomingPoiProgress
import trucker.feature.route.selection.presentation.RouteSummaryViewModel.State.RouteElementStart
import trucker.feature.route.selection.presentation.RouteSummaryViewModel.State.Row
import trucker.common.location.domain.LocationUnavailableUseCase
import trucker.common.maps.model.Coordinate
import trucker.common.place.refinement.model.RefinementSource
import trucker.common.place.refinement.domain.PlaceUseCase
import trucker.common.poi.presentation.PoiBrandIconFormat
import trucker.common.poi.presentation.PoiCategoryIconFormat
import trucker.common.profile.domain.ProfileUseCase
import trucker.common.route.domain.SelectedRouteTagUseCase
import trucker.common.route.model.Route
import trucker.common.unit.presentation.DistanceFormat
import trucker.common.unit.presentation.EtaFormat
import trucker.common.unit.presentation.TtaFormat
import trucker.common.upcoming.poi.domain.UpcomingPoiUseCase
import trucker.feature.route.calculation.domain.RouteCalculationUseCase
import trucker.feature.route.calculation.domain.RouteDetailUseCase
import trucker.feature.route.calculation.model.ErrorFallback
import trucker.feature.route.calculation.model.RouteCalculationProgress
import trucker.feature.route.selection.domain.CheapestFuelBannerUseCase
import trucker.feature.route.selection.domain.CheapestFuelSavingUseCase
import trucker.feature.route.selection.domain.GuidanceStartRestrictionUseCase
import trucker.feature.route.selection.domain.ItemOverviewUseCase
import trucker.feature.route.selection.domain.RouteNameUseCase
import trucker.feature.route.selection.domain.RouteSummaryUseCase
import trucker.feature.route.selection.domain.SelectedRouteUseCase
import trucker.feature.route.selection.domain.SelectionModeUseCase
import trucker.feature.route.selection.domain.SendRouteReportUseCase
import trucker.feature.route.selection.domain.ShowDieselPricesUseCase
import trucker.feature.route.selection.model.GuidanceStartRestriction
import trucker.feature.route.settings.domain.AvoidUseCase
import trucker.feature.use.location.domain.UseLocationUseCase
import trucker.feature.use.location.domain.CallTracer
import trucker.common.permission.model.Permission
import trucker.library.coroutines.pairWithPrevious
import trucker.library.mvvm.presentation.StreamingViewModel
import trucker.library.mvvm.presentation.ViewModelState
import trucker.library.text.system.ResourceStringFormat

/**
 * Every dependency is a formatter or a use case; details is not kept as a field but is only
 * invoked once in init with viewModelScope.
 */
class RouteSummaryViewModel(
    private val etaFormat: EtaFormat,
    private val ttaFormat: TtaFormat,
    private val trafficDelayFormat: TrafficDelayFormat,
    private val closeRouteSummary: RouteSummaryUseCase.Close,
    private val goToRouteItemOverview: ItemOverviewUseCase.GoToItemOverview,
    private val switchSelectedRouteTo: SelectedRouteTagUseCase.SwitchTo,
    private val startSelectedRoute: SelectedRouteUseCase.Start,
    private val editSelectedRoute: SelectedRouteUseCase.Edit,
    private val defineRouteName: RouteNameUseCase.Define,
    private val openNoFixDescription: LocationUnavailableUseCase.OpenNoFixDescription,
    private val openUseLocation: UseLocationUseCase.Open,
    private val openTooFarDescription: GuidanceStartRestrictionUseCase.OpenFarFromStartDescription,
    private val distanceFormat: DistanceFormat,
    private val stringFormat: ResourceStringFormat,
    private val poiBrandIconFormat: PoiBrandIconFormat,
    private val poiCategoryIconFormat: PoiCategoryIconFormat,
    private val iconsFormat: RestrictionImageFormat,
    private val openPlaceRefinementWithCoordinate: PlaceUseCase.RefineWithCoordinate,
    private val startRouteCalculation: RouteCalculationUseCase.StartCalculation,
    private val navigateToStreetView: RouteSummaryUseCase.NavigateToStreetView,
    private val navigateToCheapestFuel: RouteSummaryUseCase.NavigateToCheapestFuel,
    private val navigateToSaveOnFuel: RouteSummaryUseCase.NavigateToSaveOnFuel,
    private val navigateBack: RouteSummaryUseCase.NavigateBack,
    private val requestNotificationPermission: RouteSummaryUseCase.RequestNotificationPermission,
    private val startSendingRouteReport: SendRouteReportUseCase.Start,
    private val closeCheapestFuelSaving: CheapestFuelSavingUseCase.Close,
    private val checkAvoidRestriction: ItemOverviewUseCase.CheckAvoidRestriction,
    private val observeGuidanceStartRestriction: GuidanceStartRestrictionUseCase.Observe,
    private val observeRouteCalculation: RouteCalculationUseCase.Observe,
    private val observeRouteDetails: RouteDetailUseCase.Observe,
    private val observeSelectedRoute: SelectedRouteTagUseCase.Observe,
    private val observeAvoidRoute: AvoidUseCase.Observe,
    private val observeRoutesUpcomingPoi: UpcomingPoiUseCase.ObserveRoutes,
    private val observeSelectionMode: SelectionModeUseCase.Observe,
    private val checkProfileForPromo: ProfileUseCase.CheckProfileForPromo,
    private val observeShowCheapestFuelSaving: CheapestFuelSavingUseCase.ObserveShow,
    private val logShowFuelCardBanner: CheapestFuelBannerUseCase.LogShowFuelCard,
    private val observeShowDieselPrices: ShowDieselPricesUseCase.Observe,
    private val toggleShowDieselPrices: ShowDieselPricesUseCase.Toggle,
    details: RouteSummaryUseCase.ObserveRouteDetails,
) : StreamingViewModel<RouteSummaryViewModel.State>() {
    // rows sets this to true each time it adds the cheapest fuel savings row. Being a StateFlow,
    // repeated writes of true emit nothing new, and init only reacts to the first true.
    private val showCheapestFuelBanner = MutableStateFlow(false)

    init {
        // Runs for the view model's lifetime: each routes emission from
        // startSendingRouteReport.observeRoutes() is handed straight back to the same use case.
        viewModelScope.launch {
            startSendingRouteReport.observeRoutes().collect { routes -> startSendingRouteReport(routes) }
        }
        // Whatever this use case starts is bound to viewModelScope, so it stops when the view
        // model is cleared.
        details.invoke(viewModelScope, Unit)
        // Logs the fuel card banner only the first time it is shown.
        showCheapestFuelBanner
            .filter { it }
            .take(1)
            .onEach { logShowFuelCardBanner() }
            .launchIn(viewModelScope)
    }

    // combine emits nothing until each of the ten flows has emitted once, then emits again on any
    // change. The values arrive as an untyped array in argument order: 0 promo, 1 calculation, 2
    // selected tag, 3 restriction, 4 avoid, 5 details, 6 upcoming, 8 cheapest fuel, 9 diesel
    // prices. Reordering the arguments breaks every cast below, and the onStart UNKNOWN keeps the
    // restriction stream from holding back the first state.
    override fun createStates(): Flow<State> = combine(
        flow { emit(checkProfileForPromo()) },
        observeRouteCalculation(),
        observeSelectedRoute().map { it },
        observeGuidanceStartRestriction().onStart { emit(GuidanceStartRestriction.UNKNOWN) },
        observeAvoidRoute(),
        observeRouteDetails(),
        observeRoutesUpcomingPoi(),
        (observeSelectionMode() as Flow<Boolean>).pairWithPrevious(),
        observeShowCheapestFuelSaving(),
        observeShowDieselPrices(),
    ) { values ->
        val startEffect = when (values[3] as GuidanceStartRestriction) {
            // Each restriction maps to exactly one effect; UNKNOWN is also the value seen before
            // the restriction stream emits, and it yields None.
            GuidanceStartRestriction.UNKNOWN -> State.RouteStartEffect.None
            GuidanceStartRestriction.FAR_FROM_START -> State.RouteStartEffect.OpenFarFromStartDescription
            GuidanceStartRestriction.NO_PERMISSION -> State.RouteStartEffect.OpenNoLocationPermissionDescription
            GuidanceStartRestriction.NO_BACKGROUND_PERMISSION -> State.RouteStartEffect.OpenUseBackgroundLocationDescription
            GuidanceStartRestriction.NO_NOTIFICATION_PERMISSION -> State.RouteStartEffect.RequestNotificationPermission
            GuidanceStartRestriction.NO_FIX -> State.RouteStartEffect.OpenNoLocationFixDescription
            GuidanceStartRestriction.NONE -> State.RouteStartEffect.StartSelectedRoute
        }
        // The loading, error, no-routes, animation and scroll flags are constant here. selected is
        // the index of the route whose tag equals the selected tag: with tags [A, B, C] and B
        // selected it is 1. indexOfFirst gives -1 for an unknown tag, which takeIf turns into
        // null, and it is also null while calculating.
        State(
            animatePanels = false,
            loadingDescription = null,
            loadingVisible = false,
            errorVisible = false,
            errorMessage = null,
            noRoutesVisible = false,
            panelsVisible = values[1] is RouteCalculationProgress.Done,
            panels = panels(values[1] as RouteCalculationProgress),
            selected = (values[1] as? RouteCalculationProgress.Done)?.routes?.indexOfFirst { it.tag == values[2] }?.takeIf { it >= 0 },
            rows = rows(values[0] as Boolean, values[2] as Route.Tag?, values[4] as Set<Routing.Avoid>, values[5] as List<*>?,
                values[6] as Map<*, *>, values[8] as Boolean, values[9] as Boolean),
            startEffect = startEffect,
            scrollToTop = false,
        )
    }

    /**
     * One panel a calculated route, in the order received: its length, time to arrival, arrival
     * time and zone, a traffic delay of five minutes or more, and the warning of the fallback the
     * calculation used; previous/next are offered between neighbours. Nothing while calculating.
     */
    private fun panels(progress: RouteCalculationProgress): List<State.Panel> {
        // Any progress other than Done gives no panels, matching panelsVisible being false.
        if (progress !is RouteCalculationProgress.Done) return emptyList()
        val routes = progress.routes
        return routes.mapIndexed { i, route ->
            val eta = etaFormat.format(route.eta)
            // The threshold compares whole seconds, so a 299 s delay gives null and 300 s gives
            // text. The text is built with trafficDelayFormat's own string and duration
            // formatters.
            val delay = route.trafficDelay.takeUnless { it.duration.seconds < 300L }
                ?.let { trafficDelayFormat.stringFormat.getString(R.string.traffic_delay_format, trafficDelayFormat.durationFormat.format(it.duration).all) }
            // The warning depends only on progress, not on the route, so every panel of one result
            // carries the same warning resource; NONE and NO_INTERNET give none.
            val warning = when (progress.fallbackUsed) {
                ErrorFallback.NONE, ErrorFallback.NO_INTERNET -> null
                ErrorFallback.UNPAVED_ROADS_INCLUDED -> R.string.route_calculation_warning_included_dirt_roads
                ErrorFallback.ROUTE_OPTIONS_IGNORED, ErrorFallback.TRUCK_UNSAFE -> R.string.route_calculation_warning_ignored_route_options
                ErrorFallback.ROUTE_FOR_CARS -> R.string.route_calculation_warning_ignored_truck_presets
            }
            // For three routes, indexes 0, 1 and 2 get previous/next flags (false, true), (true,
            // true) and (true, false), and a single route gets neither. The distance is wrapped in
            // parentheses, and so is the zone when present.
            State.Panel(route.tag, i > 0, i + 1 < routes.size, "(${distanceFormat.format(route.distance).all})",
                ttaFormat.durationFormat.format(route.tta.duration).all, eta.time, eta.zone?.let { "($it)" }, delay, warning)
        }
    }


    /**
     * The summary's rows for the selected route: the diesel prices switch, the cheapest-fuel
     * saving, what the route could not avoid, the items along it and its destination.
     */
    private fun rows(
        promoEnabled: Boolean,
        selectedTag: Route.Tag?,
        avoided: Set<Routing.Avoid>,
        details: List<*>?,
        upcomingByRoute: Map<*, *>,
        cheapestFuelAllowed: Boolean,
        showDieselPrices: Boolean,
    ): ArrayList<Row> {
        // detail is null when details is null or no entry's tag equals selectedTag. In that case
        // the restriction, steep elevation and destination rows are all skipped.
        val detail = details?.firstOrNull { (it as RouteDetail).tag == selectedTag } as RouteDetail?
        val rows = ArrayList<Row>()
        val atDestination = RouteElementStart.AtDestination
        val atStart = RouteElementStart.AtStart

        val restrictionRows = detail?.restrictions
            ?.filterIsInstance<RouteRestriction>()?.filter { ItemOverviewUseCase.checkAvoidRestriction(it, avoided) }
            ?.mapIndexed { i, routeRestriction ->
                val length = routeRestriction.length
                // The icon comes from the companion-level RestrictionImageFormat.format, keyed by
                // the restriction type.
                val image = RestrictionImageFormat.format(routeRestriction.type)
                val distance = Distance(length)
                // The text is chosen by the type's ordinal, so it depends on the enum's
                // declaration order. Ordinals 0 to 3 have their own strings, 4 and 5 share the
                // truck-restricted one, and any other ordinal throws.
                val textId = when (routeRestriction.type.ordinal) {
                    0 -> R.string.route_calculation_toll_routes
                    1 -> R.string.route_calculation_unpaved_routes
                    2 -> R.string.route_calculation_tunnels
                    3 -> R.string.route_calculation_highways
                    4, 5 -> R.string.route_calculation_truck_restricted_roads
                    else -> throw NoWhenBranchMatchedException()
                }
                val distanceState = distanceFormat.format(distance)
                // When the formatter's number text is exactly "0" the row gets no text; otherwise
                // the formatted distance is inserted into the type's string.
                val text = if (distanceState.number == "0") null else stringFormat.getString(textId, distanceState.all)
                val routeLength = detail.routeLength
                val distanceTo = routeRestriction.distanceTo
                // distanceTo 0 is AtStart. AtDestination covers an element ending exactly at the
                // route end or starting at its end, and anything else is In with the formatted
                // distance. With routeLength 10000 and length 500, distanceTo 9500 or 10000 gives
                // AtDestination and 4000 gives In.
                val start = if (distanceTo == 0) {
                    atStart
                } else if (distanceTo != routeLength - length && distanceTo != routeLength) {
                    RouteElementStart.In(distanceFormat.format(Distance(distanceTo)).all)
                } else {
                    atDestination
                }
                Row.Item.OnRouteRow.BreakingSetting(image, text, start, i)
            }
            ?.takeUnless { it.isEmpty() }
        if (restrictionRows != null) {
            // This header starts the list; the diesel prices and cheapest fuel rows are later
            // inserted at index 0 above it.
            rows.add(Row.Category(R.string.route_overview_not_suitable, false))
            rows.addAll(restrictionRows)
        }

        // upcomingByRoute is keyed by Route; the first entry whose key's tag equals selectedTag is
        // used. With none, no on-route rows and no promo row are built.
        val upcoming = upcomingByRoute.filterKeys { (it as Route).tag == selectedTag }.values.firstOrNull()
            as UpcomingPoiProgress?
        if (upcoming != null) {
            // While loading, only a category header with its loading flag is added. The diesel
            // prices row then comes from the fallback at the end of rows.
            if (upcoming == UpcomingPoiProgress.Loading) {
                rows.add(Row.Category(R.string.route_overview_on_route, true))
            } else {
                // Any progress that is neither Loading nor Done throws.
                if (upcoming !is UpcomingPoiProgress.Done) {
                    throw NoWhenBranchMatchedException()
                }
                // This row carries no data; it appears whenever the finished result lists at least
                // one fuel station.
                val fuelSaving = if (upcoming.fuelStations.isEmpty()) null else Row.Item.FuelSavingTruckStops

                val weighStations = upcoming.weightStation
                // Only the first weigh station is shown, and otherCount holds how many more there
                // are: three stations give otherCount 2. The icon tries the brand format, then the
                // category format, then falls back to ic_place.
                val weighStation = (weighStations.firstOrNull() as Upcoming.UpcomingPoi?)?.let { poi ->
                    val icon = poi.poi.icon
                    val image = if (icon != null) {
                        poiBrandIconFormat.formatFromString(icon)
                            ?: poiCategoryIconFormat.formatFromString(icon)
                            ?: R.drawable.ic_place
                    } else {
                        R.drawable.ic_place
                    }
                    Row.Item.OnRouteRow.WeightStation(
                        image,
                        poi.poi.name,
                        RouteElementStart.In(distanceFormat.format(poi.fullDistance).all),
                        weighStations.size - 1
                    )
                }

                // Same rules as the weigh station: first truck stop only, the rest counted in
                // otherCount, and the same icon fallback order.
                val truckStops = upcoming.truckStop
                val truckStop = (truckStops.firstOrNull() as Upcoming.UpcomingPoi?)?.let { poi ->
                    val icon = poi.poi.icon
                    val image = if (icon != null) {
                        poiBrandIconFormat.formatFromString(icon)
                            ?: poiCategoryIconFormat.formatFromString(icon)
                            ?: R.drawable.ic_place
                    } else {
                        R.drawable.ic_place
                    }
                    Row.Item.OnRouteRow.TruckStop(
                        image,
                        poi.poi.name,
                        RouteElementStart.In(distanceFormat.format(poi.fullDistance).all),
                        truckStops.size - 1
                    )
                }

                // This is built only inside the Done branch, so no elevation row appears while
                // upcoming POIs load or when none exist for the route, even if detail is present.
                // Only the first steep elevation is shown, and the rest are counted.
                val steepElevations = detail?.steepElevations
                val elevation = steepElevations?.firstOrNull() as RouteSteepElevation?
                val elevationRow = if (detail != null && steepElevations != null && elevation != null) {
                    val length = elevation.length
                    // Any incline type other than UPWARDS is shown as a descent, with the descent
                    // icon and string.
                    val upwards = elevation.inclineType == InclineType.UPWARDS
                    val image = if (upwards) R.drawable.ic_steep_elevation else R.drawable.ic_steep_descent
                    val distance = Distance(length)
                    val textId = if (upwards) R.string.route_summary_steep_elevation_on_route else R.string.steep_descent
                    val distanceState = distanceFormat.format(distance)
                    val text = if (distanceState.number == "0") null else stringFormat.getString(textId, distanceState.all)
                    val routeLength = detail.routeLength
                    val distanceTo = elevation.distanceTo
                    // Same start rule as for restrictions: 0 is AtStart, ending or starting at the
                    // route end is AtDestination, anything else is In.
                    val start = if (distanceTo == 0) {
                        atStart
                    } else if (distanceTo != routeLength - length && distanceTo != routeLength) {
                        RouteElementStart.In(distanceFormat.format(Distance(distanceTo)).all)
                    } else {
                        atDestination
                    }
                    // The elevation's value is passed through unchanged as the row's slope.
                    Row.Item.OnRouteRow.SteepElevation(image, text, start, steepElevations.size - 1, elevation.value)
                } else {
                    null
                }

                val promoFuelSavings = upcoming.promoFuelSavings
                // All three conditions must hold, and the saving must be at least 20: 19 shows
                // nothing, 20 shows the row. Setting the flag triggers the one-time banner log in
                // init.
                if (promoEnabled && cheapestFuelAllowed && promoFuelSavings >= 20) {
                    rows.add(0, Row.Item.CheapestFuelSavings(promoFuelSavings))
                    showCheapestFuelBanner.value = true
                }
                // Inserted after the promo row, so the final order is diesel prices, cheapest fuel
                // savings, then the restriction rows.
                rows.add(0, Row.Item.ShowDieselPrices(showDieselPrices))
                // The on-route order is fixed as fuel saving, weigh station, truck stop, then
                // elevation; null entries are dropped and the header is added only when one
                // remains.
                val onRoute = listOfNotNull(fuelSaving, weighStation, truckStop, elevationRow)
                if (onRoute.isNotEmpty()) {
                    rows.add(Row.Category(R.string.route_overview_on_route, false))
                    rows.addAll(onRoute)
                }
            }
        }

        // Destination rows come last and need a destination on the matched detail; the row keeps
        // destinationIndex alongside the coordinate.
        if (detail != null) {
            val destination = detail.destination
            if (destination != null) {
                rows.add(Row.Category(R.string.route_overview_see_destination, false))
                rows.add(Row.Item.Destination(destination, detail.destinationIndex))
            }
        }
        // With no result along the route yet, the diesel prices switch still leads.
        if (rows.none { it is Row.Item.ShowDieselPrices }) rows.add(0, Row.Item.ShowDieselPrices(showDieselPrices))
        // The ArrayList is built fresh on every emission and stored as is in State.rows.
        return rows
    }

    /** The screen's actions: each hands its input to the use case of the same purpose. */
    fun closeRouteSummary() = closeRouteSummary.invoke(Unit)
    // This and the other plain actions return whatever their use case returns.
    fun defineRouteName() { defineRouteName.invoke(Unit) }
    // This suspends in the caller's coroutine until the use case finishes.
    suspend fun editSelectedRoute() = editSelectedRoute.invoke()
    // The start runs in viewModelScope, and the returned Job lets the caller follow it.
    fun startSelectedRoute() = viewModelScope.launch { startSelectedRoute.invoke() }
    /**
     * Start acts on the state's start effect: a restriction opens its description (the location
     * screens resume the start once allowed), a due notification prompt asks first, otherwise the
     * selected route starts.
     */
    suspend fun startTrip(startEffect: State.RouteStartEffect) = when (startEffect) {
        State.RouteStartEffect.OpenFarFromStartDescription -> openTooFarDescription.invoke(Unit)
        State.RouteStartEffect.OpenNoLocationFixDescription -> { openNoFixDescription.invoke(Unit); Unit }
        // The permission screen gets a lambda that starts the selected route.
        State.RouteStartEffect.OpenNoLocationPermissionDescription -> openUseLocation.invoke({ startSelectedRoute.invoke() })
        // The background case passes a CallTracer with the start lambda, an empty second lambda,
        // and both LOCATION and BACKGROUND_LOCATION.
        State.RouteStartEffect.OpenUseBackgroundLocationDescription ->
            openUseLocation.invoke(CallTracer({ startSelectedRoute.invoke() }, {}, listOf(Permission.LOCATION, Permission.BACKGROUND_LOCATION)))
        // The route starts right after the request call returns, in the same coroutine.
        State.RouteStartEffect.RequestNotificationPermission -> { requestNotificationPermission.invoke(); startSelectedRoute.invoke() }
        // None, which comes from UNKNOWN, starts the route just like an explicit
        // StartSelectedRoute.
        State.RouteStartEffect.None, State.RouteStartEffect.StartSelectedRoute -> startSelectedRoute.invoke()
    }
    fun switchSelectedRouteTo(tag: Route.Tag) = switchSelectedRouteTo.invoke(tag)
    // The coordinate and destination index are wrapped into a FineTuneDestination refinement
    // source.
    suspend fun navigateToFineTuneDestination(coordinate: Coordinate, destIndex: Int) {
        openPlaceRefinementWithCoordinate(RefinementSource.FineTuneDestination(destIndex, coordinate))
    }
    fun streetViewRequested(coordinate: Coordinate) = navigateToStreetView.invoke(coordinate)
    // The launch is in viewModelScope; BreakingSetting passes its id, and the other rows map to
    // fixed domain objects.
    fun onRouteItemClicked(row: State.Row.Item.OnRouteRow) = viewModelScope.launch { goToRouteItemOverview(row.toDomain()) }
    fun navigateToSaveOnFuel() = navigateToSaveOnFuel.invoke(Unit)
    // Suspends until the cheapest fuel saving has been closed; the row disappears when
    // observeShowCheapestFuelSaving emits again.
    suspend fun removeCheapestFuelSavings() = closeCheapestFuelSaving.invoke()
    fun navigateToCheapestFuel() = navigateToCheapestFuel.invoke(Unit)
    /** A change of the diesel prices switch toggles the stored choice; the state brings the value back. */
    fun showDieselPricesChanged(value: Boolean) = viewModelScope.launch { toggleShowDieselPrices.invoke() }

    // Rebuilt in full by createStates on every combined emission.
    data class State(
        val animatePanels: Boolean,
        val loadingDescription: Int?,
        val loadingVisible: Boolean,
        val errorVisible: Boolean,
        val errorMessage: Int?,
        val noRoutesVisible: Boolean,
        val panelsVisible: Boolean,
        val panels: List<Panel>,
        val selected: Int?,
        val rows: ArrayList<Row>,
        val startEffect: RouteStartEffect,
        val scrollToTop: Boolean,
    ) : ViewModelState {
        /**
         * distance and etaZone come already wrapped in parentheses, and warning is a string
         * resource id or null.
         */
        data class Panel(
            val tag: Route.Tag,
            val previousAvailable: Boolean,
            val nextAvailable: Boolean,
            val distance: String,
            val tta: String,
            val etaTime: String,
            val etaZone: String?,
            val etaDelay: String?,
            val warning: Int?,
        )

        /**
         * A plain, non-sealed interface that tells where an on-route element begins: at the start,
         * at a formatted distance, or at the destination.
         */
        interface RouteElementStart {
            data object AtStart : RouteElementStart

            data class In(
                val distance: String,
            ) : RouteElementStart

            data object AtDestination : RouteElementStart
        }

        /**
         * Category rows are section headers, with a loading flag; Item rows are the entries listed
         * under them.
         */
        sealed interface Row {
            data class Category(
                val nameRes: Int,
                val loading: Boolean,
            ) : Row

            sealed interface Item : Row {
                /**
                 * otherCount is how many further elements of the same kind are not shown;
                 * BreakingSetting always passes 0.
                 */
                sealed class OnRouteRow(open val otherCount: Int) : Item {
                    @get:DrawableRes abstract val icon: Int?
                    abstract val name: String?
                    abstract val distanceTo: RouteElementStart

                    abstract fun toDomain(): ItemOverviewUseCase.GoToItemOverview.OnRoute

                    /**
                     * id is the restriction's index among the kept restrictions, and name is null
                     * when the length text was "0".
                     */
                    data class BreakingSetting(
                        @param:DrawableRes override val icon: Int,
                        override val name: String?,
                        override val distanceTo: RouteElementStart,
                        val id: Int,
                    ) : OnRouteRow(0) {
                        override fun toDomain() = ItemOverviewUseCase.GoToItemOverview.OnRoute.BreakingSetting(id)
                    }

                    /**
                     * name is null under the same "0" rule as for restrictions, and otherCount
                     * counts the remaining steep elevations.
                     */
                    data class SteepElevation(
                        @param:DrawableRes override val icon: Int,
                        override val name: String?,
                        override val distanceTo: RouteElementStart,
                        override val otherCount: Int,
                        val slope: String?,
                    ) : OnRouteRow(otherCount) {
                        override fun toDomain() = ItemOverviewUseCase.GoToItemOverview.OnRoute.SteepElevation
                    }

                    /**
                     * distanceTo is always In, because POI rows always carry a formatted distance.
                     */
                    data class TruckStop(
                        @param:DrawableRes override val icon: Int,
                        override val name: String,
                        override val distanceTo: RouteElementStart.In,
                        override val otherCount: Int,
                    ) : OnRouteRow(otherCount) {
                        override fun toDomain() = ItemOverviewUseCase.GoToItemOverview.OnRoute.TruckStop
                    }

                    /**
                     * Same shape as TruckStop: the first weigh station with a formatted distance
                     * and the count of the rest.
                     */
                    data class WeightStation(
                        @param:DrawableRes override val icon: Int,
                        override val name: String,
                        override val distanceTo: RouteElementStart.In,
                        override val otherCount: Int,
                    ) : OnRouteRow(otherCount) {
                        override fun toDomain() = ItemOverviewUseCase.GoToItemOverview.OnRoute.WeightStation
                    }
                }

                data class Destination(
                    val coordinate: Coordinate,
                    val destIndex: Int,
                ) : Item

                /**
                 * savings is the promo amount, which rows only shows when it is at least 20.
                 */
                data class CheapestFuelSavings(
                    val savings: Int,
                ) : Item

                /**
                 * Carries no data; it only marks that the route has fuel stations.
                 */
                data object FuelSavingTruckStops : Item

                /**
                 * show mirrors the stored diesel prices setting that observeShowDieselPrices
                 * emits.
                 */
                data class ShowDieselPrices(
                    val show: Boolean,
                ) : Item
            }
        }

        /**
         * Recomputed from the guidance start restriction on every emission, and passed back by the
         * screen to startTrip.
         */
        sealed interface RouteStartEffect {
            data object None : RouteStartEffect

            data object StartSelectedRoute : RouteStartEffect

            data object RequestNotificationPermission : RouteStartEffect

            data object OpenNoLocationPermissionDescription : RouteStartEffect

            data object OpenNoLocationFixDescription : RouteStartEffect

            data object OpenUseBackgroundLocationDescription : RouteStartEffect

            data object OpenFarFromStartDescription : RouteStartEffect
        }
    }

    private companion object
}
