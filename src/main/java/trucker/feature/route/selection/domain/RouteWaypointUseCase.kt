/*
 * Holds use cases for the route selection screen as nested classes. Add reads the stored waypoints
 * and works out where a new coordinate adds the least detour. It inserts the coordinate through
 * the route definition, reloads the list and swaps current-location entries for the device fix. It
 * then stores the result as the initial waypoints and restarts route calculation. ShowDetail
 * issues a detail request for a point of interest, aimed at route selection, and then navigates to
 * the detail screen.
 */
package trucker.feature.route.selection.domain

import trucker.common.location.domain.LocationUnavailableUseCase
import trucker.common.location.domain.LocationUseCase
import trucker.common.maps.model.Coordinate
import trucker.common.place.detail.domain.PoiDetailUseCase
import trucker.common.place.detail.model.PoiDetailRequest
import trucker.common.place.model.Poi
import trucker.common.room.domain.WaypointUseCase
import trucker.common.room.model.toDomain
import trucker.common.route.definition.domain.RouteDefinitionUseCase
import trucker.common.waypoint.domain.InitialWaypointsUseCase
import trucker.common.waypoint.model.Waypoint
import trucker.common.waypoint.model.WaypointEntry
import trucker.common.waypoint.model.WaypointOrigin
import trucker.feature.route.calculation.domain.RouteCalculationUseCase
import trucker.feature.route.selection.model.DistanceSumWithIndex
import trucker.feature.route.selection.model.PointCoordinateWithIndex

class RouteWaypointUseCase {

    class Add(
        private val appendWaypoint: RouteDefinitionUseCase.Append,
        private val currentLocation: LocationUseCase.Load,
        private val routeCalculate: RouteCalculationUseCase.Restart,
        private val getWaypoints: WaypointUseCase.Load,
        private val storeInitialWaypoints: InitialWaypointsUseCase.Store,
        private val openLocationUnavailable: LocationUnavailableUseCase.OpenNoFixDescription,
    ) {

        suspend operator fun invoke(coordinate: Coordinate) {
            val waypoints = getWaypoints.invoke(Unit).map { it.toDomain() }
            val myLocation = currentLocation.invoke(Unit)?.coordinate

            // When any entry stands for the current location and there is no fix, the no-fix
            // description is opened and nothing is inserted or recalculated.
            val needCurrentLocation = waypoints.any { it is WaypointEntry.Valid.CurrentLocation }
            if (needCurrentLocation && myLocation == null) {
                openLocationUnavailable()
                return
            }

            val validWaypoints = waypoints.filterIsInstance<WaypointEntry.Valid>()

            val insertIndex = when {
                // An empty valid list throws IllegalStateException through error.
                validWaypoints.isEmpty() -> error("Waypoints list size cant be less 1")
                // With a single valid waypoint there is no segment to compare, so index 0 is used
                // directly.
                validWaypoints.size == 1 -> 0
                else -> {
                    // Past the early return, a current-location entry here always has a non-null
                    // fix, so only null real coordinates reach the distance step as unknown.
                    val waypointsWithIndexes: List<PointCoordinateWithIndex> = validWaypoints.withIndex().map { (index, waypoint) ->
                        val domainAdjustedCoordinate = when (waypoint) {
                            is WaypointEntry.Valid.Real -> waypoint.waypoint.coordinate
                            is WaypointEntry.Valid.CurrentLocation -> myLocation
                        }
                        PointCoordinateWithIndex(
                            index = index,
                            coordinate = domainAdjustedCoordinate,
                        )
                    }

                    // Sum of distances from the new point to both ends of each segment; unknown ends count as infinitely far
                    val distances: List<DistanceSumWithIndex> = buildList {
                        // Each i pairs waypoint i-1 with waypoint i, and the sum is recorded under
                        // i-1, so three waypoints A, B, C give two entries with index 0 (A-B) and
                        // index 1 (B-C).
                        for (i in 1 until waypointsWithIndexes.size) {
                            val previousIndex: Int = i - 1
                            val nextIndex: Int = i
                            val nextCoordinate = waypointsWithIndexes[nextIndex].coordinate
                            val distanceSum: Double = if (nextCoordinate != null) {
                                val newDistance: Double = coordinate.haversineDistanceTo(nextCoordinate)
                                val previousCoordinate = waypointsWithIndexes[previousIndex].coordinate
                                val oldDistance: Double = if (previousCoordinate != null) {
                                    coordinate.haversineDistanceTo(previousCoordinate)
                                } else {
                                    // Adding a finite distance to Double.MAX_VALUE rounds back to
                                    // about MAX_VALUE, so such a segment loses to any segment with
                                    // both ends known.
                                    Double.MAX_VALUE
                                }
                                newDistance + oldDistance
                            } else {
                                Double.MAX_VALUE
                            }
                            add(DistanceSumWithIndex(previousIndex, distanceSum))
                        }
                    }

                    // For example, sums of 2+3 = 5 km at index 0 and 3+10 = 13 km at index 1 give
                    // insertIndex 0; on a tie minByOrNull keeps the first segment.
                    distances.minByOrNull { it.distance }?.index ?: 0
                }
            }

            appendWaypoint.invoke(RouteDefinitionUseCase.Append.AppendWaypoint(insertIndex, coordinate))

            // The list is read again because the append changed the stored waypoints, and the
            // stored and calculated route must include the new point.
            val waypoints2 = getWaypoints.invoke(Unit).map { it.toDomain() }
            val domainWaypoints: List<Waypoint> = waypoints2.filterIsInstance<WaypointEntry.Valid>().map {
                when (it) {
                    is WaypointEntry.Valid.Real -> it.waypoint
                    is WaypointEntry.Valid.CurrentLocation -> {
                        if (myLocation == null) {
                            // This returns from invoke itself, since map is inline, so the
                            // waypoint stays appended but nothing is stored or recalculated.
                            return
                        } else {
                            Waypoint(
                                description = null,
                                originalCoordinate = myLocation,
                                origin = WaypointOrigin.CURRENT_LOCATION,
                                null,
                            )
                        }
                    }
                }
            }
            if (domainWaypoints.isEmpty()) return
            // The initial waypoints are stored before recalculation starts, using the same list
            // that is passed to the calculation.
            storeInitialWaypoints.invoke(domainWaypoints)
            routeCalculate.calculateRouteUsingCurrentPresets(domainWaypoints)
        }
    }

    class ShowDetail(
        private val requestPoiDetail: PoiDetailUseCase.Request,
        private val navigation: RouteSelectionNavigation,
    ) {
        suspend operator fun invoke(poiHeader: Poi.Header) {
            val request = PoiDetailRequest(
                header = poiHeader,
                target = Poi.Target.ROUTE_SELECTION,
                fromSearch = false,
            )
            // The detail request is issued before navigating, and fromSearch is false because the
            // point of interest comes from route selection.
            requestPoiDetail.invoke(request)
            navigation.toPoiDetail()
        }
    }

    class ShowCheapestFuelDetail(
        private val navigation: RouteSelectionNavigation,
        private val showDetail: ShowDetail,
    )
}
