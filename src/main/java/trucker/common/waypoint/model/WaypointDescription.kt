/*
 * Pairs an optional address with an optional place, which defaults to null.
 */
package trucker.common.waypoint.model

import trucker.common.place.model.Address
import trucker.common.place.model.Place

data class WaypointDescription(
    val address: Address?,
    val place: Place? = null
)
