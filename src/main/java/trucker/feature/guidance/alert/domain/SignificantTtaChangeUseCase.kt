/*
 * Turns changes in the dashboard's tta into short-lived alerts. Each tta duration is paired with
 * the one before it, and the difference is kept only when both are present and it exceeds fifteen
 * minutes either way. For example, a change from 60 to 80 minutes emits +20 minutes, while a
 * change from 60 to 70 minutes emits nothing. Each kept difference is followed by null after the
 * timeout.
 */
package trucker.feature.guidance.alert.domain

import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.flow.transformLatest
import org.threeten.bp.Duration
import trucker.feature.guidance.dashboard.domain.DashboardUseCase
import trucker.library.architecture.domain.UseCase
import trucker.library.coroutines.pairWithPrevious
import kotlin.time.Duration.Companion.seconds

@Suppress("MagicNumber")
class SignificantTtaChangeUseCase {

    class Observe(private val observeDashboard: DashboardUseCase.Observe) :
        UseCase<Unit, Flow<Duration?>> {
        @OptIn(ExperimentalCoroutinesApi::class)
        override operator fun invoke(params: Unit): Flow<Duration?> = observeDashboard(Unit)
            .map { it?.tta?.duration }
            .pairWithPrevious()
            .mapNotNull { (previous, current) ->
                current?.let { currentTta ->
                    previous?.let { previousTta ->
                        currentTta.minus(previousTta)
                    }
                }?.takeIf { isSignificant(it) }
            }
            .transformLatest<Duration, Duration?> { difference ->
                // Show the change, then close it again after the timeout
                emit(difference)
                // transformLatest cancels this delay when a newer significant difference arrives,
                // so the pending null never closes the newer alert early.
                delay(AUTO_CLOSE_TIMEOUT)
                emit(null)
            }

        /**
         * abs makes a drop count the same as a rise; exactly 15 minutes does not count because the
         * comparison is strict.
         */
        private fun isSignificant(difference: Duration): Boolean =
            difference.abs() > SIGNIFICANT_TTA_DIFFERENCE

        private companion object {
            val SIGNIFICANT_TTA_DIFFERENCE: Duration = Duration.ofMinutes(15)
            val AUTO_CLOSE_TIMEOUT: kotlin.time.Duration = 15.seconds
        }
    }
}
