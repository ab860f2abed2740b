package trucker.common.route.definition.model

import trucker.common.maps.model.Coordinate

/**
 * Sealed with two cases, so a when over it is exhaustive; only Compliant carries waypoints, as a
 * mutable ArrayList.
 */
sealed interface WaypointAssessment {
    val restriction: RouteCalculationRestriction
    val entries: List<TruckRestrictionsEntry>

    data class Compliant(
        override val restriction: RouteCalculationRestriction,
        override val entries: List<TruckRestrictionsEntry>,
        val waypoints: ArrayList<Coordinate>,
    ) : WaypointAssessment

    data class Incomplete(
        override val restriction: RouteCalculationRestriction,
        override val entries: List<TruckRestrictionsEntry>,
    ) : WaypointAssessment
}
