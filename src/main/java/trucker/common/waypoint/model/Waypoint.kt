/*
 * Models a route stop whose routing point and display name are derived from optional fields.
 */
package trucker.common.waypoint.model

import trucker.common.maps.model.Coordinate

data class Waypoint(
    val description: WaypointDescription?,
    val originalCoordinate: Coordinate,
    val origin: WaypointOrigin,
    val truckEntranceCoordinate: Coordinate?
) {

    /** A waypoint without a truck entrance. */
    constructor(description: WaypointDescription? = null, coordinate: Coordinate, origin: WaypointOrigin) :
        this(description, coordinate, origin, null)

    val coordinate: Coordinate
        get() =
            truckEntranceCoordinate ?: originalCoordinate

    /**
     * Falls back in order from the place title to the address city to the coordinate's text, which
     * uses the truck entrance when one is set.
     */
    val name: String
        get() =
            description?.place?.title ?: description?.address?.city ?: coordinate.toString()
}
