package trucker.feature.display.domain

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import trucker.common.guidance.domain.DashboardNextWaypointUseCase
import trucker.common.guidance.domain.ETADisplayRepository
import trucker.common.guidance.model.ETADisplay
import trucker.library.architecture.domain.UseCase

class ETADisplayUseCase {

    class Observe(
        private val repository: ETADisplayRepository,
        private val dashboardNextWaypoint: DashboardNextWaypointUseCase.Load
    ) : UseCase<Unit, Flow<ETADisplay>> {
        /**
         * Where the ETA points to. While nothing is stored, the remote flag for the dashboard's
         * next waypoint decides: the upcoming stop when it is on, the final destination otherwise.
         */
        override operator fun invoke(params: Unit): Flow<ETADisplay> = repository.observe().map { mode ->
            mode ?: if (dashboardNextWaypoint.invoke(Unit) == true) ETADisplay.UPCOMING_STOP else ETADisplay.FINAL_DESTINATION
        }
    }

    class Store(private val repository: ETADisplayRepository) {
        suspend operator fun invoke(display: ETADisplay) = repository.store(display)
    }
}
