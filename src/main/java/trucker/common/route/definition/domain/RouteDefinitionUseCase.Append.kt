package trucker.common.route.definition.domain

import trucker.common.place.domain.ReverseGeocodeUseCase
import trucker.common.waypoint.data.WaypointRepositoryImpl
import trucker.common.waypoint.domain.WaypointUseCase
import trucker.common.waypoint.model.Waypoint
import trucker.common.waypoint.model.WaypointDescription
import trucker.common.waypoint.model.WaypointEntry
import trucker.common.waypoint.model.WaypointOrigin

class Append(
    private val appendWaypoint: WaypointUseCase.Append,
    private val requestReverseGeocode: ReverseGeocodeUseCase.Request,
    private val saveWaypoints: SaveWaypointsUseCase
) {

    /**
     * The address is looked up first, so the stored entry always carries a description.
     */
    suspend operator fun invoke(waypoint: AppendWaypoint) {
        val address = requestReverseGeocode(waypoint.coordinate)
        val entry = WaypointEntry.Valid.Real(
            Waypoint(
                description = WaypointDescription(address = address),
                coordinate = waypoint.coordinate,
                origin = WaypointOrigin.ADDRESS,
            )
        )
        // The list in values is replaced as a whole, never changed in place.
        val values = (appendWaypoint.repository as WaypointRepositoryImpl).values
        val current = values.value
        // An index outside the list appends the entry at the end
        val insertAt = if (waypoint.afterIndex >= 0 && waypoint.afterIndex <= current.size - 1) {
            // With 3 entries, afterIndex 1 inserts at 2, afterIndex 2 at 3, the end; -1 or 5 also
            // give 3.
            waypoint.afterIndex + 1
        } else {
            current.size
        }
        values.value = current.subList(0, insertAt) + entry + current.subList(insertAt, current.size)
        // Persisting runs only after the new list is set.
        saveWaypoints(Unit)
    }
}
