package trucker.feature.route.calculation.domain

import androidx.core.util.DebugUtils
import trucker.common.maps.model.Coordinate
import trucker.common.waypoint.domain.InitialWaypointsUseCase
import trucker.common.waypoint.domain.WaypointUseCase
import trucker.common.waypoint.model.WaypointEntry
import trucker.common.room.domain.WaypointUseCase as WaypointRoomUseCase

class StartCalculation(
    private val loadInitialWaypoints: InitialWaypointsUseCase.Load,
    private val loadWaypoints: WaypointUseCase.Load,
    private val saveWaypoints: WaypointRoomUseCase.Store,
    private val navigation: RouteCalculationNavigation,
    private val calculateRouteUsingCurrentPresets: CalculateRouteUsingCurrentPresets,
    private val navigateToRouteCalculation: NavigateToRouteCalculation,
) {

    suspend operator fun invoke(coordinate: Coordinate) {
        val initialWaypoints = loadInitialWaypoints(Unit)
        val stored = loadWaypoints(Unit)
        // The stored waypoint list must not be empty; last() throws otherwise.
        val destination = stored.last()

        when (destination) {
            is WaypointEntry.Valid.Real -> {
                // The last initial waypoint is replaced by the stored destination, e.g. initial
                // [A, B, C] with destination D gives [A, B, D]; an empty initial list gives [D].
                val waypoints = initialWaypoints.dropLast(1) + destination.waypoint
                calculateRouteUsingCurrentPresets(waypoints)
                val currents = stored.map { DebugUtils.toExternal(it) }
                saveWaypoints(currents)
                navigateToRouteCalculation(Unit)
            }

            else -> {
                // A destination that is not a real waypoint starts no calculation and saves
                // nothing.
                navigation.goBack()
            }
        }
    }
}
