/*
 * Seeds the route definition in two ways. Continue reloads the stored waypoints and hands them on
 * as the defaults. New wipes the stored waypoints and sets the current location plus an empty
 * entry.
 */
package trucker.feature.discover.domain

import trucker.common.room.domain.WaypointUseCase
import trucker.common.room.model.toDomain
import trucker.common.route.definition.domain.RouteDefinitionUseCase
import trucker.common.waypoint.model.WaypointEntry

object NewRouteUseCase {

    class Continue(
        private val loadWaypointsFromDatabase: WaypointUseCase.Load,
        private val setDefaultWaypoints: RouteDefinitionUseCase.SetDefaults,
    ) {
        suspend operator fun invoke() =
            loadWaypointsFromDatabase.invoke(Unit)
                .map { it.toDomain() }
                .run {
                    // Whatever the database returned is passed on as is, so an empty table gives
                    // an empty default list.
                    setDefaultWaypoints.invoke(this)
                }
    }

    class New(
        private val clearWaypointsFromDatabase: WaypointUseCase.Clear,
        private val setDefaultWaypoints: RouteDefinitionUseCase.SetDefaults,
    ) {
        suspend operator fun invoke() {
            // Clearing runs before the defaults are set, so no stored waypoints remain behind the
            // new route.
            clearWaypointsFromDatabase.invoke(Unit)
            setDefaultWaypoints.invoke(listOf(WaypointEntry.Valid.CurrentLocation, WaypointEntry.Empty))
        }
    }
}
