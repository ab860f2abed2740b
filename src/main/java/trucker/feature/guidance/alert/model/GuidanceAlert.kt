/*
 * Defines the closed set of alerts that guidance can raise: no alert, an approaching weigh station
 * with its distance, a created user report, an approaching waypoint, and a significant TTA change
 * split into increase and decrease. Because the hierarchy is sealed, `when` over it in the view
 * models can be exhaustive without an else branch. The stateless cases are data objects, and the
 * two cases carrying a payload define their value equality by hand.
 */
package trucker.feature.guidance.alert.model

import trucker.common.route.model.ItineraryItem.WaypointItem
import trucker.common.unit.model.Distance

sealed interface GuidanceAlert {
    data object None : GuidanceAlert
    class ApproachingWeighStation(val stationId: String, val distance: Distance) :
        GuidanceAlert {
        override fun equals(other: Any?): Boolean = when {

            this === other -> true
            other !is ApproachingWeighStation -> false
            else -> stationId == other.stationId && distance == other.distance
        }

        override fun hashCode(): Int {
            var result = stationId.hashCode()
            // The distance contributes through its meters value rather than its own hashCode.
            result = 31 * result + distance.meters.hashCode()
            return result
        }

        override fun toString(): String {
            return "ApproachingWeighStation(stationId=$stationId, distance=$distance)"
        }
    }

    data object UserReportCreated : GuidanceAlert
    class ApproachingWaypoint(val waypointItem: WaypointItem) : GuidanceAlert {
        override fun equals(other: Any?): Boolean = when {

            this === other -> true
            other !is ApproachingWaypoint -> false
            else -> waypointItem == other.waypointItem
        }

        override fun hashCode(): Int {
            return waypointItem.hashCode()
        }

        override fun toString(): String {
            return "ApproachingWaypoint(waypointItem=$waypointItem)"
        }
    }

    /**
     * Nested sealed interface, so a single `is SignificantTtaChange` branch covers both
     * directions.
     */
    sealed interface SignificantTtaChange: GuidanceAlert {
        data object Increase : SignificantTtaChange
        data object Decrease : SignificantTtaChange
    }
}
