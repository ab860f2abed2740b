/*
 * Handles the actions on a point-of-interest detail screen: logging an amenities analytics event,
 * starting navigation to the POI, and opening review screens. NavigateTo picks one of three paths:
 * insert the POI into the active route through AddWaypointToRoute, open a route planner, or add
 * the POI coordinate to the existing route. AddWaypointToRoute reads the current location and
 * rebuilds the remaining itinerary with that location first. It then inserts the POI beside its
 * nearest waypoint and calculates a route. Only on success does it switch routes and update the
 * stored initial waypoints and route definition.
 */
package trucker.feature.poi.details.domain

import trucker.library.logging.ViewTree
import kotlinx.coroutines.flow.first
import trucker.common.analytic.domain.AnalyticUseCase.LogEvent
import trucker.common.guidance.domain.GuidanceActiveUseCase
import trucker.common.itinerary.domain.ItineraryPointUseCase
import trucker.common.location.domain.LocationUpdateUseCase.Observe
import trucker.common.location.model.LocationUpdate.Available
import trucker.common.place.detail.domain.PoiDetailUseCase
import trucker.common.place.detail.model.PoiDetailStatus
import trucker.common.place.model.Poi
import trucker.common.route.definition.domain.RouteDefinitionUseCase
import trucker.common.route.definition.domain.RouteDefinitionUseCase.Append.AppendWaypoint
import trucker.common.route.definition.domain.RoutePlannerUseCase
import trucker.common.route.definition.domain.RoutePlannerUseCase.PoiDetailToReal
import trucker.common.upcoming.poi.domain.UpcomingPoiUseCase
import trucker.common.waypoint.domain.InitialWaypointsUseCase
import trucker.common.waypoint.model.Waypoint
import trucker.common.waypoint.model.WaypointEntry
import trucker.common.waypoint.model.WaypointOrigin.CURRENT_LOCATION
import trucker.common.waypoint.model.WaypointOrigin.POI
import trucker.feature.poi.details.model.PoiAmenitiesEvent
import trucker.feature.guidance.domain.RouteUseCase
import trucker.feature.poi.details.model.RouteSwitchedToPoiEvent
import trucker.feature.route.calculation.domain.RouteCalculationUseCase
import trucker.feature.route.calculation.model.RouteCalculationProgress
import trucker.library.architecture.domain.UseCase

class PoiDetailsUseCase {

    class ShowAmenities(
        private val loadDetail: PoiDetailUseCase.Load,
        private val logAnalyticEvent: LogEvent,
    ) : UseCase<Boolean, Unit> {

        /**
         * Nothing is logged unless the detail load reports Done. The Boolean parameter is sent
         * unchanged as the event's open flag.
         */
        override fun invoke(param: Boolean) {
            val response = (loadDetail(Unit) as? PoiDetailStatus.Done)?.response ?: return
            val header = response.detail.header
            logAnalyticEvent(
                PoiAmenitiesEvent(
                    id = header.id.value,
                    name = header.name,
                    category = header.categories.toString(),
                    brand = header.brand?.toString(),
                    coordinate = header.coordinate.toString(),
                    target = response.target.toString(),
                    open = param
                )
            )
        }
    }

    class AddWaypointToRoute internal constructor(
        private val clearPoiDetail: PoiDetailUseCase.Clear,
        private val remainItinerary: ItineraryPointUseCase.RemainItinerary,
        private val calculateRoute: RouteCalculationUseCase.Calculate,
        private val appendWaypoint: RouteDefinitionUseCase.Append,
        private val startAddWaypointCalculation: AddWaypointUseCase.StartCalculation,
        private val stopAddWaypointCalculation: AddWaypointUseCase.StopCalculation,
        private val logAnalyticEvent: LogEvent,
        private val observeLocation: Observe,
        private val poiDetailToReal: PoiDetailToReal,
        private val navigation: PoiDetailsNavigation,
        private val loadInitialWaypoints: InitialWaypointsUseCase.Load,
        private val storeInitialWaypoints: InitialWaypointsUseCase.Store,
        private val switchTo: RouteUseCase.SwitchTo,
        private val storeRouteForGuidance: UpcomingPoiUseCase.StoreRouteForGuidance,
    ) {
        /**
         * Only the first location emission is checked. If it is not Available, the
         * unknown-location alert is shown and the method returns before any calculation starts.
         */
        suspend operator fun invoke(param: Poi.Detail) {
            val coordinate = (observeLocation().first() as? Available)?.value?.coordinate
            val fromWaypoint = coordinate?.let { Waypoint(coordinate = it, origin = CURRENT_LOCATION) }

            val startFrom = when {
                fromWaypoint != null -> fromWaypoint
                else -> return navigation.toUnknownCurrentLocationAlert()
            }

            val toWaypoint = poiDetailToReal(param).waypoint

            val poiId = param.header.id.value
            // The start call here and the stop call after calculateRoute surround the calculation.
            // Both run on every path that gets past the location check.
            startAddWaypointCalculation(poiId)

            val existingWps = remainItinerary.invoke(Unit).toMutableList()

            // A leftover current-location entry at the head is dropped, so the list starts with
            // exactly one current-location waypoint: the fresh one inserted next.
            if (existingWps.firstOrNull()?.origin == CURRENT_LOCATION)
                existingWps.removeFirst()

            existingWps.add(0, startFrom)

            // The helper returns the index of the waypoint the POI should follow, so the POI is
            // added one slot later. For example, with [start, B, C] and C nearest: if B is closer
            // to the POI than to C, the helper returns 1 and the POI lands between B and C.
            // Otherwise it returns 2 and the POI goes after C.
            val indexToAdd = calculateIndexToInsert(existingWps, toWaypoint)

            existingWps.add(indexToAdd + 1, toWaypoint)

            val progress = calculateRoute(existingWps)

            stopAddWaypointCalculation(Unit)

            when (progress) {
                is RouteCalculationProgress.Done -> {
                    // Calculate's result does not reach RecalculateRouteUseCase.Enable.
                    progress.routes.firstOrNull()?.let { switchTo(it); storeRouteForGuidance(it) }
                    clearPoiDetail()
                    val initialWaypoints = loadInitialWaypoints().toMutableList()
                    // With zero or one stored initial waypoints, the POI is appended at the end.
                    // Otherwise it goes just after the waypoint the nearest-neighbour helper
                    // picks, which matches the itinerary placement.
                    val initialWaypointsIndex =
                        if (initialWaypoints.size <= 1) initialWaypoints.size
                        else calculateIndexToInsert(initialWaypoints, toWaypoint) + 1

                    initialWaypoints.add(
                        initialWaypointsIndex,
                        Waypoint(coordinate = toWaypoint.coordinate, origin = POI)
                    )

                    storeInitialWaypoints(initialWaypoints)

                    // The route definition receives the helper's raw index, not the +1 position
                    // used in the local waypoint list.
                    appendWaypoint(AppendWaypoint(indexToAdd, toWaypoint.coordinate))
                }

                is RouteCalculationProgress.Error ->
                    ViewTree.logD(this, "Error while adding waypoint to route: ${progress.kind}")

                else -> Unit
            }

            // Navigation to guidance and the analytics event happen on success, on error and on
            // any other progress state alike.
            navigation.goToGuidance()
            logAnalyticEvent(RouteSwitchedToPoiEvent.INSTANCE)
        }

        /**
         * Finds the waypoint closest to wp by haversine distance. If that is the first element,
         * the result is 0; an empty list also gives 0.
         */
        private fun calculateIndexToInsert(list: MutableList<Waypoint>, wp: Waypoint): Int =
            list
                .mapIndexed { index, origin -> index to wp.coordinate.haversineDistanceTo(origin.coordinate) }
                .minByOrNull { (_, distance) -> distance }
                ?.first
                ?.let { index ->
                    when {
                        index == 0 -> 0
                        // The POI is placed after the previous waypoint when that waypoint is
                        // closer to the POI than to the nearest waypoint. In that case the POI
                        // lies on the leg leading into the nearest point rather than after it.
                        list[index - 1].coordinate.haversineDistanceTo(wp.coordinate) < list[index - 1].coordinate.haversineDistanceTo(
                            list[index].coordinate
                        ) -> index - 1

                        else -> index
                    }
                } ?: 0
    }

    class NavigateTo(
        private val checkGuidanceActive: GuidanceActiveUseCase.Check,
        private val addWaypointToRoute: AddWaypointToRoute,
        private val clearPoiDetail: PoiDetailUseCase.Clear,
        private val createRoutePlanner: RoutePlannerUseCase.CreateFromPoiDetail,
        private val loadUpcomingPoi: UpcomingPoiUseCase.LoadRoutes,
        private val addCoordinateToRoute: RouteDefinitionUseCase.AddCoordinateToRoute,
        private val navigation: PoiDetailsNavigation,
    ) {

        suspend operator fun invoke(detail: Poi.Detail) {
            when {
                // An active guidance session takes priority: the POI is inserted into the running
                // route, and the upcoming-POI routes are not consulted.
                checkGuidanceActive() -> addWaypointToRoute(detail)

                // With no upcoming-POI routes, the detail is cleared before the planner is created
                // from it. This branch makes no navigation call of its own.
                loadUpcomingPoi().isEmpty() -> {
                    clearPoiDetail()
                    createRoutePlanner(detail)
                }

                else -> {
                    // Here the route already exists, so only the POI coordinate is added to it
                    // before the detail is cleared and guidance is opened.
                    val detailCoordinate = detail.header.coordinate
                    addCoordinateToRoute(detailCoordinate)
                    clearPoiDetail()
                    navigation.toGuidance()
                }
            }
        }
    }

    class GoToPoiReview(private val navigation: PoiDetailsNavigation) : UseCase<Int, Unit> {
        override fun invoke(param: Int) {
            // The integer is forwarded unchanged to the review navigation.
            navigation.toReview(param)
        }
    }

    class GoToAllReviews(private val navigation: PoiDetailsNavigation) : UseCase<Unit, Unit> {
        override fun invoke(param: Unit) {
            navigation.toPoiReviews()
        }
    }
}
