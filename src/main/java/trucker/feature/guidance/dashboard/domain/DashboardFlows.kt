@file:JvmName("DashboardFlows")

package trucker.feature.guidance.dashboard.domain

import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOf
import trucker.common.guidance.model.ETADisplay
import trucker.feature.guidance.dashboard.model.Dashboard

/** DashboardUseCase.ObserveShowNextWaypoint: the stored ETA display, else the remote default. */
fun showNextWaypoint(display: Flow<ETADisplay?>, nextWaypoint: Boolean): Flow<Boolean> =
    combine(display, flowOf(nextWaypoint)) { stored, default ->
        when (stored) {
            null -> default
            ETADisplay.UPCOMING_STOP -> true
            else -> false
        }
    }

/** DashboardUseCase.Observe: on every tick the panel is loaded again; no progress yet gives nothing. */
fun dashboard(observe: DashboardUseCase.Observe, showNextWaypoint: Flow<Boolean>): Flow<Dashboard> =
    combine(showNextWaypoint, ticks()) { next, _ -> observe.repository.load().let { panel -> if (next) panel.nextWaypoint else panel.destination } }.filterNotNull()

/** INITIAL_DELAY (1 s), then a tick every EACH_DELAY (10 s). */
private fun ticks() = flow {
    delay(1.seconds)
    while (true) {
        emit(Unit)
        delay(10.seconds)
    }
}
