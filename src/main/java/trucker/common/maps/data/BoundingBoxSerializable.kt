/*
 * Serializable rectangle given by its south-west and north-east corners, each a latitude/longitude
 * pair.
 */
package trucker.common.maps.data

import kotlinx.serialization.Serializable

@Serializable
data class BoundingBoxSerializable(
    @JvmField val southWest: CoordinateSerializable,
    @JvmField val northEast: CoordinateSerializable,
)
