/*
 * Builds the list of items shown in the route summary overview and tracks which one is selected.
 * GoToItemOverview turns the selected route's restrictions, steep elevations, truck stops or
 * weight stations into ItemOverview entries, stores that list with a starting id, opens the
 * summary and logs an analytic event. ObserveItemOverviewPosition and ObserveItemOverview combine
 * the stored id and list into the current position and item state. SelectPoi changes the stored id
 * by POI, and AddToRoute adds a POI's coordinate to the route. Every list built here numbers its
 * ids from zero by position, so an item's id also equals its index.
 */
package trucker.feature.route.selection.domain

import com.truckersreport.hammer.R
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.map
import trucker.common.analytic.domain.AnalyticUseCase
import trucker.common.analytic.model.AnalyticEvent
import trucker.common.place.model.Poi
import trucker.common.route.definition.domain.RouteDefinitionUseCase
import trucker.common.route.domain.SelectedRouteTagUseCase
import trucker.common.route.model.CalculatedRouteTruckRestrictions
import trucker.common.route.model.InclineType
import trucker.common.route.model.Route
import trucker.common.route.model.RouteDetail
import trucker.common.route.model.RouteRestriction
import trucker.common.route.model.RouteSteepElevation
import trucker.common.route.model.Routing
import trucker.common.upcoming.poi.domain.UpcomingPoiUseCase
import trucker.common.upcoming.poi.model.Upcoming
import trucker.common.upcoming.poi.model.UpcomingPoiProgress
import trucker.feature.route.calculation.domain.RouteDetailUseCase
import trucker.feature.route.selection.model.ItemOverview
import trucker.feature.route.selection.model.RouteSummaryEvent
import trucker.feature.route.selection.model.SummaryCategoryType
import trucker.feature.route.settings.domain.AvoidUseCase
import trucker.library.architecture.domain.UseCase

abstract class ItemOverviewUseCase {
  companion object {
    /**
     * Maps upcoming POIs to overview items in their given order, so the first POI gets id 0. The
     * distance is the POI's full distance in meters, and routeLength is left null because POI
     * items carry no route element. An empty input gives an empty list.
     */
    fun List<Upcoming.UpcomingPoi>.upcomingPoisToItems(
      type: SummaryCategoryType
    ): MutableList<ItemOverview> {
      val items =
        this
          .mapIndexedTo(mutableListOf()) { index, upcoming ->
            val poi: Poi.Overview = upcoming.poi
            ItemOverview(
              id = index,
              categoryType = type,
              name = poi.name,
              iconPoiDetail = poi.icon,
              distanceTo = upcoming.fullDistance.meters, routeLength = null,
              poiOverview = poi
            )
          }
      return items
    }

    /**
     * Returns whether a restriction is listed in the overview. Truck-restricted roads are always listed,
     * whatever the avoid set holds. Every other type is listed only when its matching avoid option
     * is selected.
     */
    fun checkAvoidRestriction(restriction: RouteRestriction, avoid: Set<Routing.Avoid>): Boolean =
      when (restriction.type) {
          // The when has no else branch, so a new restriction type will not compile until it gets
          // a case here.
          CalculatedRouteTruckRestrictions.TOLL_ROAD -> avoid.contains(Routing.Avoid.TOLL)
          CalculatedRouteTruckRestrictions.UNPAVED_ROAD -> avoid.contains(Routing.Avoid.DIRT_ROAD)
          CalculatedRouteTruckRestrictions.TUNNEL -> avoid.contains(Routing.Avoid.TUNNEL)
          CalculatedRouteTruckRestrictions.HIGHWAY -> avoid.contains(Routing.Avoid.HIGHWAY)
          CalculatedRouteTruckRestrictions.TRUCK_NO_THROUGH -> true
          CalculatedRouteTruckRestrictions.DIR_NO_TRUCKS -> true
        }
  }

  /**
   * Wraps checkAvoidRestriction so it can be called through the UseCase interface with a single
   * pair argument.
   */
  class CheckAvoidRestriction : UseCase<Pair<RouteRestriction, Set<Routing.Avoid>>, Boolean> {
    override operator fun invoke(input: Pair<RouteRestriction, Set<Routing.Avoid>>): Boolean {
      val (restriction, avoid) = input
      return checkAvoidRestriction(restriction, avoid)
    }
  }

  /**
   * Prepares the summary for one category and then navigates to it. The stored list and id are
   * what the Observe classes below read back.
   */
  class GoToItemOverview(
    private val navigation: RouteSelectionNavigation,
    private val storeItemOverviewList: ItemOverviewListUseCase.Store,
    private val storeItemOverviewId: ItemOverviewIdUseCase.Store,
    private val loadSelectedRoute: SelectedRouteTagUseCase.Load,
    private val loadDetail: RouteDetailUseCase.Load,
    private val loadRoutesUpcomingPoi: UpcomingPoiUseCase.LoadRoutes,
    private val loadAvoidRoute: AvoidUseCase.Load,
    private val logAnalyticEvent: AnalyticUseCase.LogEvent
  ) {

    /**
     * The category to open. Only BreakingSetting carries an id, and that id becomes the starting
     * index. The other categories start at 0.
     */
    sealed interface OnRoute {
      data object SteepElevation : OnRoute

      data object WeightStation : OnRoute

      data object TruckStop : OnRoute

      data class BreakingSetting(val id: Int) : OnRoute
    }

    @Suppress("CyclomaticComplexMethod", "LongMethod")
    suspend operator fun invoke(onRoute: OnRoute) {
      // A null tag is not rejected. It is matched as-is against route tags in routeDetail and
      // upcomingPois.
      val selected: Route.Tag? = loadSelectedRoute()

      val items: List<ItemOverview>? =
        when (onRoute) {
          is OnRoute.BreakingSetting -> {
            val routeDetail: RouteDetail? = routeDetail(selected = selected)
            val avoid: Set<Routing.Avoid> = loadAvoidRoute(Unit)

            // filterIsInstance drops any null entries before filtering.
            val restrictions = routeDetail?.restrictions?.filterIsInstance<RouteRestriction>()
            // Ids are assigned after the avoid filter, so they are positions in the filtered list.
            // For example, [toll, tunnel, no-through] with avoid {TUNNEL} gives tunnel id 0 and
            // no-through id 1. The toll entry is dropped.
            if (routeDetail == null || restrictions == null) null
            else
              restrictions
              .filter { restriction ->
                checkAvoidRestriction(restriction = restriction, avoid = avoid)
              }
              .mapIndexed { index: Int, restriction: RouteRestriction ->
                ItemOverview(
                  id = index,
                  categoryType = SummaryCategoryType.BREAKING_SETTINGS,
                  iconRestrictionType = restriction.type,
                  distanceTo = restriction.distanceTo,
                  routeElementLength = restriction.length,
                  routeLength = routeDetail.routeLength,
                  routeGeometry = restriction.geometry.filterNotNull()
                )
              }
          }
          OnRoute.SteepElevation -> {
            val routeDetail: RouteDetail? = routeDetail(selected = selected)
            val steepElevations = routeDetail?.steepElevations?.filterIsInstance<RouteSteepElevation>()
            // A missing detail or elevation list gives null, which is later stored as an empty
            // list.
            if (routeDetail == null || steepElevations == null) null
            else
              steepElevations
              .mapIndexed { index: Int, steepElevation: RouteSteepElevation ->
                ItemOverview(
                  id = index,
                  categoryType = SummaryCategoryType.STEEP_ELEVATION,
                  distanceTo = steepElevation.distanceTo,
                  routeElementLength = steepElevation.length,
                  routeLength = routeDetail.routeLength,
                  iconSteepElevation =
                    if (steepElevation.inclineType == InclineType.UPWARDS) R.drawable.ic_steep_elevation
                    else R.drawable.ic_steep_descent,
                  routeGeometry = steepElevation.geometry,
                  elevationInclineType = steepElevation.inclineType,
                  elevationValue = steepElevation.value
                )
              }
          }
          // A missing, unfinished or empty upcoming-POI result for the route yields an empty item
          // list rather than null.
          OnRoute.TruckStop ->
            upcomingPois(selected = selected, selectLambda = { done -> done.truckStop.filterIsInstance<Upcoming.UpcomingPoi>() })
              .upcomingPoisToItems(type = SummaryCategoryType.TRUCK_STOP)
          OnRoute.WeightStation ->
            upcomingPois(
                selected = selected,
                selectLambda = { done -> done.weightStation.filterIsInstance<Upcoming.UpcomingPoi>() }
              )
              .upcomingPoisToItems(type = SummaryCategoryType.WEIGHT_STATIONS)
        }

      // Kotlin requires every branch below to assign event exactly once, because it is a val
      // declared without a value.
      val event: AnalyticEvent
      val index =
        when (onRoute) {
          is OnRoute.BreakingSetting -> {
            event = RouteSummaryEvent.OpenRestrictions(onRoute.id.toString())
            onRoute.id
          }
          OnRoute.SteepElevation -> {
            event = RouteSummaryEvent.OpenSteepElevation
            0
          }
          OnRoute.TruckStop -> {
            event = RouteSummaryEvent.OpenTruckStop
            0
          }
          OnRoute.WeightStation -> {
            event = RouteSummaryEvent.OpenWeighStation
            0
          }
        }

      // The list is stored before the index, and both are stored before navigation and logging.
      storeItemOverviewList(items.orEmpty())
      storeItemOverviewId(index)
      navigation.toRouteSummary(true)
      logAnalyticEvent(event)
    }

    private fun routeDetail(selected: Route.Tag?): RouteDetail? {
      // Picks the detail whose tag equals the selected tag. The result is null when no details are
      // loaded or none match.
      val routesDetail: List<RouteDetail>? = loadDetail() as List<RouteDetail>?
      return routesDetail?.firstOrNull { routeDetail -> routeDetail.tag == selected }
    }

    private fun upcomingPois(
      selected: Route.Tag?,
      selectLambda: (UpcomingPoiProgress.Done) -> List<Upcoming.UpcomingPoi>?
    ): List<Upcoming.UpcomingPoi> {
      // Keeps only the entries for routes whose tag equals the selected one. If several match, the
      // first value in map order is used.
      val selectedRoutesUpcomingPoi: Map<Route, UpcomingPoiProgress> =
        loadRoutesUpcomingPoi().filterKeys { route -> route.tag == selected }

      // Only a Done progress is used. Any other progress state makes upcoming null.
      val upcoming: UpcomingPoiProgress.Done? =
        selectedRoutesUpcomingPoi.values.firstOrNull() as? UpcomingPoiProgress.Done

      // selectLambda picks one category list out of the Done result, such as truck stops. A null
      // result becomes an empty list.
      val filtered: List<Upcoming.UpcomingPoi>? = upcoming?.run(selectLambda)
      return filtered.orEmpty()
    }
  }

  class AddToRoute(
    private val addCoordinateToRoute: RouteDefinitionUseCase.AddCoordinateToRoute,
    private val logAnalyticEvent: AnalyticUseCase.LogEvent
  ) {
    suspend operator fun invoke(poiDetailFull: Poi.Detail.Full) {
      // The coordinate is added to the route before the AddStop event is logged with the POI's id.
      val target = poiDetailFull.header.coordinate
      addCoordinateToRoute(target)

      val event = RouteSummaryEvent.AddStop(poiId = poiDetailFull.header.id.value)
      logAnalyticEvent.invoke(event)
    }
  }

  class ObserveItemOverviewPosition(
    private val observeItemOverviewId: ItemOverviewIdUseCase.Observe,
    private val observeItemOverviewList: ItemOverviewListUseCase.Observe
  ) : UseCase<Unit, Flow<Int>> {
    override operator fun invoke(input: Unit): Flow<Int> {
      val id: Flow<Int?> = observeItemOverviewId() as Flow<Int?>
      val list: Flow<List<ItemOverview>?> = observeItemOverviewList() as Flow<List<ItemOverview>?>

      // The lambda's item2 is the id and item1 is the list. Their order follows the combine
      // arguments.
      return combine(id, list) {
          item2: Int?,
          item1: List<ItemOverview>? ->
          val index: Int? = item1?.indexOfFirst { itemOverview -> itemOverview.id == item2 }
          index ?: 0
        }
    }
  }

  class ObserveItemOverview(
    private val poiDetail: UpcomingPoiUseCase.PoiDetail,
    private val observeItemOverviewId: ItemOverviewIdUseCase.Observe,
    private val observeItemOverviewList: ItemOverviewListUseCase.Observe
  ) : UseCase<Unit, Flow<ItemOverviewState?>> {
    override operator fun invoke(input: Unit): Flow<ItemOverviewState?> {

      val overviewList: Flow<List<ItemOverview>?> = observeItemOverviewList() as Flow<List<ItemOverview>?>
      val overviewId: Flow<Int?> = observeItemOverviewId() as Flow<Int?>

      // Emits null when the id or list is null, or when the id is outside the list. Otherwise the
      // id is used directly as an index, which matches lists built with positional ids.
      return combine(overviewList, overviewId) {
          list: List<ItemOverview>?,
          id: Int? ->
          id?.let { idValue ->
            list?.getOrNull(idValue)?.run {
              // Only POI items such as truck stops have a poiOverview, so restriction and
              // elevation items get a null detail.
              val detail = poiOverview?.let { overview -> poiDetail(overview) }
              // itemCount is the full list size, not a position.
              val state = ItemOverviewState(detail = detail, itemOverview = this, itemCount = list.size)
              state
            }
          }
        }
        .map { state: ItemOverviewState? -> state }
    }
  }

  class SelectPoi(
    private val loadItemOverviewList: ItemOverviewListUseCase.Load,
    private val storeItemOverviewId: ItemOverviewIdUseCase.Store,
    private val logAnalyticEvent: AnalyticUseCase.LogEvent
  ) {
    suspend operator fun invoke(poiId: Poi.Id) {
      // Looks up the overview item for the given POI id and stores that item's id as the
      // selection.
      val loadList = loadItemOverviewList.invoke()

      val id: Int? =
        loadList
          .firstOrNull { itemOverview -> itemOverview.poiOverview?.id == poiId.value }
          ?.id
      // An unknown POI, or a list with no POI items, selects id 0. The same value is logged as the
      // item overview id.
      val index: Int = id ?: 0

      storeItemOverviewId(index)
      logAnalyticEvent(RouteSummaryEvent.SelectPoi(selectedPoiId = poiId.value, itemOverviewId = index.toString()))
    }
  }
}
