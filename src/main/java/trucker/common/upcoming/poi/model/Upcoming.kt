/*
 * A sealed set of items met along a route: a steep grade, a truck restriction or a POI. Each item
 * carries two distances, so callers can treat every kind alike when placing it.
 */
package trucker.common.upcoming.poi.model

import trucker.common.route.model.CalculatedRouteTruckRestrictions
import trucker.common.route.model.InclineType
import trucker.common.unit.model.Distance
import trucker.common.place.model.Poi

sealed class Upcoming {

    abstract val remainingDistance: Distance

    /** Distance from the start of the route. */
    abstract val fullDistance: Distance

    data class SteepElevation(
        override val remainingDistance: Distance,
        override val fullDistance: Distance,
        val value: String?,
        val type: InclineType?
    ) : Upcoming()

    data class Restriction(
        override val remainingDistance: Distance,
        override val fullDistance: Distance,
        val type: CalculatedRouteTruckRestrictions
    ) : Upcoming()

    /**
     * Holds only the overview form of a POI; the PoiDetail use case loads the full detail from its
     * id.
     */
    data class UpcomingPoi(
        override val remainingDistance: Distance,
        override val fullDistance: Distance,
        val poi: Poi.Overview
    ) : Upcoming()

}
