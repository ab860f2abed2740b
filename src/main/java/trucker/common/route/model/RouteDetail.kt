package trucker.common.route.model

import trucker.common.maps.model.Coordinate

/**
 * Equality and hashing cover all six fields, so two details differing in any field are distinct
 * keys.
 */
class RouteDetail(
    /**  Key of this detail. */
    val tag: Route.Tag,
    /** Length of the planned route */
    val routeLength: Int,
    /** Geographic position corresponding to tag end  */
    val destination: Coordinate,
    /** Corresponding (nearest) index to routeGeometry */
    val destinationIndex: Int,
    /** Planned route restrictions by geometry position. */
    val restrictions: List<Any>?,
    /** List of steep elevations corresponding to geometry. */
    val steepElevations: List<Any>?
) {
    /**
     * Int fields are added as they are, and a null list adds 0. For example, routeLength 10 adds
     * 10 after multiplying by 31. This field set must stay in step with equals.
     */
    override fun hashCode(): Int {
        var result = tag.hashCode()
        result = 31 * result + routeLength
        result = 31 * result + destination.hashCode()
        result = 31 * result + destinationIndex
        result = 31 * result + (restrictions?.hashCode() ?: 0)
        result = 31 * result + (steepElevations?.hashCode() ?: 0)
        return result
    }

    /**
     * The lists compare by element and order, so the same restrictions in another order are
     * unequal. A null list equals only null, not an empty list.
     */
    override fun equals(other: Any?): Boolean {
        return this === other ||
                (other is RouteDetail
                        && this.tag == other.tag
                        && this.routeLength == other.routeLength
                        && this.destination == other.destination
                        && this.destinationIndex == other.destinationIndex
                        && this.restrictions == other.restrictions
                        && this.steepElevations == other.steepElevations
                        )
    }

    override fun toString(): String {
        return "RouteDetail(tag=$tag, routeLength=$routeLength, destination=$destination, " +
                "destinationIndex=$destinationIndex, restrictions=$restrictions, steepElevations=$steepElevations)"
    }
}
