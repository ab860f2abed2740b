/*
 * Turns HERE SDK route progress held by RouteProgressRepository into a stream of remaining
 * distance and duration. A later emission replaces the earlier one.
 */
package trucker.common.guidance.here

import com.here.sdk.navigation.RouteProgress
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.map
import org.threeten.bp.Duration
import trucker.common.guidance.domain.RemainingRepository
import trucker.common.guidance.model.Remaining
import trucker.common.unit.model.Distance

class RemainingRepositoryImpl(
    val routeProgressRepository: RouteProgressRepository
) : RemainingRepository {

    override fun observe(): Flow<Remaining?> {
        // asStateFlow exposes the mutable state only as a read-only view. The current value is
        // mapped first, then each update.
        return routeProgressRepository.values.asStateFlow().map { progress ->
            progress?.let { toRemaining(it) }
        }
    }

    companion object {
        // Remaining distance and time are taken from the last section of the route
        fun toRemaining(progress: RouteProgress): Remaining?  {
            val lastSection = progress.sectionProgress.lastOrNull()
            return lastSection?.let {
                // Empty section progress gives null. Only whole seconds carry into the threeten
                // Duration, so any sub-second part is dropped.
                Remaining(Distance(it.remainingDistanceInMeters),
                    Duration.ofSeconds(it.remainingDuration.seconds)
                )
            }
        }
    }
}
