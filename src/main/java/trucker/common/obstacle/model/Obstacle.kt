package trucker.common.obstacle.model

import trucker.common.maps.model.Coordinate

/**
 * Represent an area representing a general obstacle for [Trucks][trucker.common.truck.model.Truck]
 * @param id a unique identifier
 * @param area the real area, the actual shape
 * @param center the center of the [boundary]
 */
data class Obstacle(
    @JvmField val id: Id,
    @JvmField val area: BannedArea,
    @JvmField val boundary: Boundary, // a collection of boxes defining the area that includes the "banned" area
    @JvmField val center: Coordinate,
    @JvmField val relevance: Relevance
) {
    /**
     * Wraps the raw string so an id is not confused with other strings; equality compares only the
     * value.
     */
    data class Id(@JvmField val value: String)
}
