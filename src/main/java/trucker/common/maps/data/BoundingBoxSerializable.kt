package trucker.common.maps.data

import kotlinx.serialization.Serializable

/**
 * The box is given by its south-west and north-east corners, serialized under those field names.
 */
@Serializable
data class BoundingBoxSerializable(
    val southWest: CoordinateSerializable,
    val northEast: CoordinateSerializable,
)
