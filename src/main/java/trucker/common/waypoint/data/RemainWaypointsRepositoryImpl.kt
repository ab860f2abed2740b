/*
 * Delegates storing and clearing of remaining waypoints to RemainWaypointsDepot, and turns a null
 * load result into an empty list.
 */
package trucker.common.waypoint.data

import trucker.common.waypoint.domain.RemainWaypointsRepository
import trucker.common.waypoint.model.Waypoint

class RemainWaypointsRepositoryImpl(
    private val depot: RemainWaypointsDepot
) : RemainWaypointsRepository {

    suspend fun load() = depot.load() ?: emptyList()

    suspend fun store(waypoints: List<Waypoint>) = depot.store(waypoints)

    suspend fun clear() = depot.delete()
}
