package trucker.common.waypoint.data

import trucker.common.waypoint.domain.RemainWaypointsRepository

class RemainWaypointsRepositoryImpl(
    private val depot: RemainWaypointsDepot
) : RemainWaypointsRepository {

    /**
     * Null from the depot is mapped to an empty list, so callers never get null.
     */
    override suspend fun load() = depot.load() ?: emptyList()
}
