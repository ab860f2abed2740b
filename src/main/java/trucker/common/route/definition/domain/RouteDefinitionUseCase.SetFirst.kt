package trucker.common.route.definition.domain

import trucker.common.place.domain.ReverseGeocodeUseCase
import trucker.common.waypoint.domain.WaypointUseCase
import trucker.common.waypoint.model.Waypoint
import trucker.common.waypoint.model.WaypointDescription
import trucker.common.waypoint.model.WaypointEntry
import trucker.common.waypoint.model.WaypointOrigin

class SetFirst(
    private val storeWaypoints: WaypointUseCase.Store,
    private val requestReverseGeocode: ReverseGeocodeUseCase.Request,
    private val navigation: RouteDefinitionNavigation
) {

    suspend operator fun invoke(waypoint: FirstWaypoint) {
        val address = requestReverseGeocode(waypoint.coordinate)
        val newEntry = WaypointEntry.Valid.Real(
            Waypoint(
                description = WaypointDescription(address = address),
                coordinate = waypoint.coordinate,
                origin = WaypointOrigin.ADDRESS
            )
        )
        // The stored list always has exactly two entries: START puts the point first and the
        // current location last, DESTINATION does the reverse.
        val waypoints = when (waypoint.purpose) {
            Purpose.START -> listOf(newEntry, WaypointEntry.Valid.CurrentLocation)
            Purpose.DESTINATION -> listOf(WaypointEntry.Valid.CurrentLocation, newEntry)
        }
        storeWaypoints(waypoints)
        navigation.goToRouteDefinition()
    }
}
