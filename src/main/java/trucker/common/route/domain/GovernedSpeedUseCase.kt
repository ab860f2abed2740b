/*
 * Groups the use cases around a governed speed held in the depot of a GovernedSpeedRepositoryImpl.
 * Observe, Store, Load and Reset each cast their repository to that class, so any other
 * implementation fails with a ClassCastException. Store, Load and Reset log an analytic event
 * before they reach the depot. Load first asks Enabled, which reads a remote config flag, and
 * reads the depot only when that flag is on.
 */
package trucker.common.route.domain

import kotlinx.coroutines.flow.Flow

import trucker.common.analytic.domain.AnalyticUseCase
import trucker.common.config.domain.ConfigUseCase
import trucker.common.route.data.GovernedSpeedRepositoryImpl
import trucker.common.route.model.GovernedSpeedEvent
import trucker.library.architecture.domain.UseCase

class GovernedSpeedUseCase {

    class Observe(private val repository: GovernedSpeedRepository) : UseCase<Unit, Flow<Double?>> {

        override operator fun invoke(input: Unit): Flow<Double?> =
            (repository as GovernedSpeedRepositoryImpl).depot.observe()
    }

    class Store(
        private val repository: GovernedSpeedRepository,
        private val logAnalyticEvent: AnalyticUseCase.LogEvent
    ) {
        /** Keeps the limiter speed as entered. */
        suspend operator fun invoke(speed: Double) {
            // The event is sent before the write, so it is logged even if storing fails.
            logAnalyticEvent(GovernedSpeedEvent.Set(speed))
            (repository as GovernedSpeedRepositoryImpl).depot.store(speed)
        }
    }

    class Load(
        private val enabled: Enabled,
        private val repository: GovernedSpeedRepository,
        private val logAnalyticEvent: AnalyticUseCase.LogEvent
    ) {

        suspend operator fun invoke(): Double? {
            // When the flag is off, the depot is never read and callers get null.
            return if (enabled(Unit)) {
                logAnalyticEvent(GovernedSpeedEvent.Enabled)
                val governedSpeed = (repository as GovernedSpeedRepositoryImpl).depot.load()
                // This event is logged after the read, so it carries the loaded value, which may
                // be null.
                logAnalyticEvent(GovernedSpeedEvent.Load(governedSpeed))
                governedSpeed
            } else {
                logAnalyticEvent(GovernedSpeedEvent.Disabled)
                null
            }
        }
    }

    class Reset(
        private val repository: GovernedSpeedRepository,
        private val logAnalyticEvent: AnalyticUseCase.LogEvent
    ) {

        suspend operator fun invoke(input: Unit) {
            logAnalyticEvent(GovernedSpeedEvent.Reset)
            (repository as GovernedSpeedRepositoryImpl).depot.delete()
        }
    }

    class Enabled(private val param: ConfigUseCase.BooleanParam) : UseCase<Unit, Boolean> {

        override operator fun invoke(input: Unit): Boolean =
            param.remoteConfig.getBoolean("GOVERNED_SPEED_ENABLED")
    }
}
