/*
 * Serializable form of one obstacle: its id, the coordinates of its area, its bounding boxes, a
 * center point and its set of relevance conditions.
 */
package trucker.common.obstacle.data

import kotlinx.serialization.Serializable
import trucker.common.maps.data.BoundingBoxSerializable
import trucker.common.maps.data.CoordinateSerializable

@Serializable
class ObstacleSerializable(
    @JvmField val id: String,
    @JvmField val area: List<CoordinateSerializable>,
    @JvmField val boundary: Set<BoundingBoxSerializable>,
    @JvmField val center: CoordinateSerializable,
    @JvmField val relevance: Set<ConditionSerializable>,
)
