package trucker.common.obstacle.data

import kotlinx.serialization.Serializable
import trucker.common.maps.data.CoordinateSerializable

/**
 * Area keeps point order as a list; boundary and relevance drop duplicates.
 */
@Serializable
internal class ObstacleSerializable(
    val id: String,
    val area: List<CoordinateSerializable>,
    val boundary: Set<CoordinateSerializable>,
    val center: CoordinateSerializable,
    val relevance: Set<String>,
)
