/*
 * Builds a calculation request from the given waypoints, passes it to the repository, and returns
 * the progress value the repository reports for that calculation.
 */
package trucker.feature.route.calculation.domain

import trucker.common.waypoint.model.WaypointEntry
import trucker.feature.route.calculation.model.RouteCalculationProgress

class Calculate(
    private val repository: RouteCalculationRepository,
    private val buildRequest: BuildCalculationRequest,
) {

    suspend operator fun invoke(waypoints: List<WaypointEntry>): RouteCalculationProgress {
        val request = buildRequest(waypoints)

        return repository.calculate(request)
    }
}
