package trucker.common.route.definition.domain

import trucker.common.room.domain.WaypointUseCase as RoomWaypointUseCase
import trucker.common.room.model.toExternal
import trucker.common.waypoint.domain.WaypointUseCase

/**
 * Loads the current waypoint entries, converts each one to its external form and stores the whole
 * list in the same order.
 */
class SaveWaypointsUseCase(
    val loadWaypoints: WaypointUseCase.Load,
    val saveWaypoints: RoomWaypointUseCase.Store,
) {
    /**
     * The input is ignored. An empty load stores an empty list.
     */
    suspend operator fun invoke(input: Any? = Unit) {
        saveWaypoints(loadWaypoints().map { it.toExternal() })
    }
}
