/*
 * Exposes InitialWaypointsDepot as the initial-waypoints repository, passing storing, observing
 * and clearing straight through to the depot.
 */
package trucker.common.waypoint.data

import trucker.common.waypoint.domain.InitialWaypointsRepository
import trucker.common.waypoint.model.Waypoint

class InitialWaypointsRepositoryImpl(
    private val depot: InitialWaypointsDepot
) : InitialWaypointsRepository {

    /**
     * A null from the depot is returned as an empty list, so callers never get null.
     */
    suspend fun load() = depot.load() ?: emptyList()

    fun observe() = depot.observe()

    suspend fun store(waypoints: List<Waypoint>) = depot.store(waypoints)

    suspend fun clear() = depot.delete()
}
