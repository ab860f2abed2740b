package trucker.common.route.definition.domain

import trucker.common.place.domain.ReverseGeocodeUseCase
import trucker.common.waypoint.data.WaypointRepositoryImpl
import trucker.common.waypoint.domain.WaypointUseCase
import trucker.common.waypoint.model.Waypoint
import trucker.common.waypoint.model.WaypointDescription
import trucker.common.waypoint.model.WaypointEntry
import trucker.common.waypoint.model.WaypointOrigin

class Replace(
    private val replaceWaypoint: WaypointUseCase.Replace,
    private val requestReverseGeocode: ReverseGeocodeUseCase.Request,
    private val saveWaypoints: SaveWaypointsUseCase
) {

    suspend operator fun invoke(waypoint: ReplaceWaypoint) {
        // The address is looked up before the entry is built, so it always has a description.
        val address = requestReverseGeocode(waypoint.coordinate)
        val entry = WaypointEntry.Valid.Real(
            Waypoint(
                description = WaypointDescription(address = address),
                coordinate = waypoint.coordinate,
                origin = WaypointOrigin.ADDRESS
            )
        )
        val values = (replaceWaypoint.repository as WaypointRepositoryImpl).values
        // Only the entry at onIndex is swapped and the size never changes; a negative or too-large
        // index leaves the list as it was, yet it is still saved.
        values.value = values.value.mapIndexed { index, existing ->
            if (index == waypoint.onIndex) entry else existing
        }
        saveWaypoints(Unit)
    }
}
