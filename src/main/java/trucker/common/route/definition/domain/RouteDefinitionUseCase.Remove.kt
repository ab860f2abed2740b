package trucker.common.route.definition.domain

import trucker.common.waypoint.domain.WaypointUseCase

/**
 * Holds the waypoint remover together with the saver used after list edits.
 */
class Remove(
    private val removeWaypoint: WaypointUseCase.Remove,
    private val saveWaypoints: SaveWaypointsUseCase
)
