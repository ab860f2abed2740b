/*
 * Serializable waypoint description whose address and place both default to null, so either may be
 * absent when decoded.
 */
package trucker.common.waypoint.data

import kotlinx.serialization.Serializable
import trucker.common.place.data.model.AddressSerializable
import trucker.common.place.data.model.PlaceSerializable

@Serializable
data class WaypointDescriptionSerializable(
    val address: AddressSerializable? = null,
    val place: PlaceSerializable? = null
)
