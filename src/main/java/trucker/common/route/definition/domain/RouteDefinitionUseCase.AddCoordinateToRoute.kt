package trucker.common.route.definition.domain

import kotlin.math.min
import trucker.common.maps.model.Coordinate
import trucker.common.waypoint.domain.InitialWaypointsUseCase
import trucker.common.waypoint.model.Waypoint
import trucker.common.waypoint.model.WaypointOrigin
import trucker.feature.route.calculation.domain.RouteCalculationUseCase

class AddCoordinateToRoute(
    private val loadInitialWaypoints: InitialWaypointsUseCase.Load,
    private val appendWaypoint: RouteDefinitionUseCase.Append,
    private val storeInitialWaypoints: InitialWaypointsUseCase.Store,
    private val startRouteCalculation: RouteCalculationUseCase.Start
) {

    suspend operator fun invoke(coordinate: Coordinate) {
        val initialWaypoints = loadInitialWaypoints(Unit).toMutableList()
        // Index of the stored waypoint closest to the coordinate; with no stored waypoints this
        // falls back to 0.
        val nearest = initialWaypoints
            .mapIndexed { index, waypoint -> index to coordinate.haversineDistanceTo(waypoint.coordinate) }
            .minByOrNull { it.second }
            ?.first ?: 0

        // Insert after the previous waypoint when the new point lies closer to it than the nearest waypoint does
        val before = nearest - 1
        // The first waypoint has no predecessor, so the new point always goes after it.
        val afterIndex = if (before < 0) {
            nearest
        } else {
            val distanceToPrev = initialWaypoints[before].coordinate.haversineDistanceTo(coordinate)
            val distanceToNearest = initialWaypoints[before].coordinate.haversineDistanceTo(initialWaypoints[nearest].coordinate)
            if (distanceToPrev < distanceToNearest) before else nearest
        }

        // The clamp keeps the index within size: with an empty list afterIndex 0 gives index 0,
        // and with 3 waypoints afterIndex 2 gives 3, the end.
        initialWaypoints.add(
            index = min(initialWaypoints.size, afterIndex + 1),
            element = Waypoint(
                description = null,
                coordinate = coordinate,
                origin = WaypointOrigin.POI
            )
        )
        storeInitialWaypoints(initialWaypoints)

        // Append inserts at afterIndex + 1 in its own list, matching the local insert.
        appendWaypoint(RouteDefinitionUseCase.Append.AppendWaypoint(coordinate, afterIndex))
        // Calculation uses the local list that already holds the new waypoint.
        startRouteCalculation(initialWaypoints)
    }
}
