package trucker.common.route.definition.domain

import kotlinx.coroutines.flow.first
import trucker.common.route.definition.model.WaypointAssessment
import trucker.common.waypoint.data.WaypointRepositoryImpl
import trucker.common.waypoint.domain.WaypointUseCase
import trucker.common.waypoint.model.WaypointEntry
import trucker.feature.route.calculation.domain.RouteCalculationUseCase

class RecalculateFromCurrentLocation(
    private val replaceWaypoint: WaypointUseCase.Replace,
    private val observeWaypointAssessment: WaypointAssessmentUseCase.Observe,
    private val startRouteCalculation: RouteCalculationUseCase.Start,
    private val saveWaypoints: SaveWaypointsUseCase,
    private val navigation: RouteDefinitionNavigation
) {

    suspend operator fun invoke() {
        val values = (replaceWaypoint.repository as WaypointRepositoryImpl).values
        val waypoints = values.value
        // Only the entry at index 0 becomes CurrentLocation; the length is unchanged and an empty
        // list stays empty.
        values.value = buildList {
            waypoints.forEachIndexed { index, waypoint ->
                if (index == 0) {
                    add(WaypointEntry.Valid.CurrentLocation)
                } else {
                    add(waypoint)
                }
            }
        }
        // Saved before the assessment is read.
        saveWaypoints(Unit)
        // Only the first assessment is taken: Compliant starts calculation with its waypoints,
        // Incomplete opens route definition.
        when (val assessment = observeWaypointAssessment().first()) {
            is WaypointAssessment.Compliant -> startRouteCalculation(assessment.waypoints)
            is WaypointAssessment.Incomplete -> navigation.goToRouteDefinition()
        }
    }
}
