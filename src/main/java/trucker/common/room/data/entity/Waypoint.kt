/*
 * Describes one stored waypoint: its type and coordinate, an optional title, vicinity lines,
 * address and entrance point, and where it came from.
 */
package trucker.common.room.data.entity

import trucker.common.room.model.RoomWaypointOrigin

data class Waypoint(
    val id: Long?,

    val type: WaypointType,

    val coordinate: WaypointCoordinate,

    val title: String?,

    val vicinity: List<String>?,

    val address: WaypointAddress?,

    val origin: RoomWaypointOrigin,

    val entranceCoordinate: WaypointCoordinate?,
) {
    /**
     * Builds a waypoint from only a type and a coordinate, leaving id and every optional field
     * null and setting origin to UNDEFINED.
     */
    constructor(
        type: WaypointType,
        coordinate: WaypointCoordinate,
    ) : this(
        id = null,
        type = type,
        coordinate = coordinate,
        title = null,
        vicinity = null,
        address = null,
        origin = RoomWaypointOrigin.UNDEFINED,
        entranceCoordinate = null,
    )

    companion object;
}
