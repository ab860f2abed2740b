/*
 * Serializable waypoint in which coordinate and origin are required, while description and truck
 * entrance coordinate default to null when missing.
 */
package trucker.common.waypoint.data

import kotlinx.serialization.Serializable
import trucker.common.maps.data.CoordinateSerializable

@Serializable
data class WaypointSerializable(
    val description: WaypointDescriptionSerializable? = null,
    val coordinate: CoordinateSerializable,
    val truckEntranceCoordinate: CoordinateSerializable? = null,
    val origin: String
)
