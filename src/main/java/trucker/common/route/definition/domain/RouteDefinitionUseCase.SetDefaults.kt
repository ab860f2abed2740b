package trucker.common.route.definition.domain

import trucker.common.waypoint.domain.WaypointUseCase
import trucker.common.waypoint.model.WaypointEntry

class SetDefaults(
    private val storeWaypoints: WaypointUseCase.Store,
    private val navigation: RouteDefinitionNavigation
) {

    /**
     * Entries are stored unchanged before the route definition screen opens.
     */
    suspend operator fun invoke(waypoints: List<WaypointEntry>) {
        storeWaypoints(waypoints)
        navigation.goToRouteDefinition()
    }
}
