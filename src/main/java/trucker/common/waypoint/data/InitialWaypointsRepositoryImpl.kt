package trucker.common.waypoint.data

import trucker.common.waypoint.domain.InitialWaypointsRepository

class InitialWaypointsRepositoryImpl(
    private val depot: InitialWaypointsDepot
) : InitialWaypointsRepository {

    /**
     * A null from the depot becomes an empty list, so callers never receive null.
     */
    override suspend fun load() = depot.load() ?: emptyList()
}
