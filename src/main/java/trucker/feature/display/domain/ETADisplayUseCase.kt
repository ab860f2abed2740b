package trucker.feature.display.domain

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import trucker.common.guidance.domain.DashboardNextWaypointUseCase
import trucker.common.guidance.domain.ETADisplayRepository
import trucker.library.architecture.domain.UseCase

internal class ETADisplayUseCase {

    class Observe(
        private val repository: ETADisplayRepository,
        private val dashboardNextWaypoint: DashboardNextWaypointUseCase.Load
    ) : UseCase<Unit, Flow<EstimatedTimeDisplay>> {
        /**
         * The next waypoint is loaded again on every mode emission; with no waypoint or no ETA,
         * the current time is shown instead.
         */
        override operator fun invoke(params: Unit) = repository.observe().map { mode ->
            dashboardNextWaypoint()?.etaMillis()?.let { millis ->
                EstimatedTimeDisplay(mode, millis)
            } ?: EstimatedTimeDisplay(mode, System.currentTimeMillis())
        }
    }

    class Store(private val repository: ETADisplayRepository) {
    }
}
