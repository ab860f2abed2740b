/*
 * Holds the parts of a waypoint's postal address, any of which may be absent.
 */
package trucker.common.room.data.entity

import trucker.common.room.model.Country
import trucker.common.room.model.State

data class WaypointAddress(
    val street: String?,

    val houseNumber: String?,

    val city: String?,

    val postalCode: String?,

    val state: State?,

    val country: Country?,
)
