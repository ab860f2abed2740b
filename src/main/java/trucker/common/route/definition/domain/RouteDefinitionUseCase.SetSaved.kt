package trucker.common.route.definition.domain

import trucker.common.waypoint.domain.WaypointUseCase
import trucker.common.waypoint.model.Waypoint
import trucker.common.waypoint.model.WaypointEntry
import trucker.library.architecture.domain.UseCase

class SetSaved(
    private val storeWaypoints: WaypointUseCase.Store,
    private val navigation: RouteDefinitionNavigation
) : UseCase<List<Waypoint>, Unit> {

    /**
     * Not suspending, unlike the other use cases here, since it overrides UseCase.invoke.
     */
    override operator fun invoke(waypoints: List<Waypoint>) {
        // Each saved waypoint becomes a Real entry; no current location entry is added.
        storeWaypoints(waypoints.map { WaypointEntry.Valid.Real(it) })
        navigation.goToRouteDefinition()
    }
}
