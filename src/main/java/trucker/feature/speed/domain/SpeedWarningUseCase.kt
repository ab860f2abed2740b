/*
 * Decides whether the driver should be warned about speeding. ObserveWarning combines the stored
 * warning setting with the permission-gated speed. It runs CheckAgainst with the setting's
 * threshold as tolerance and emits WARN or NONE, dropping repeats. A missing setting counts as
 * enabled Over, while PlayWarning and Store pass straight through to the controller and
 * repository.
 */
package trucker.feature.speed.domain

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import trucker.feature.speed.model.CurrentSpeed
import trucker.feature.speed.model.CurrentSpeedWarning
import trucker.feature.speed.model.SpeedWarning
import trucker.library.architecture.domain.UseCase

sealed class SpeedWarningUseCase {

    /**
     * A null from the repository means the setting was never stored and is treated as enabled
     * Over.
     */
    class Observe(private val repository: SpeedWarningRepository) : UseCase<Unit, Flow<SpeedWarning>> {
        override fun invoke(param: Unit): Flow<SpeedWarning> =
            repository.observe().map { it ?: SpeedWarning.Enabled.Over.INSTANCE }
    }

    object CheckAgainst : UseCase<CurrentSpeed, CurrentSpeedWarning> {
        /**
         * The single-argument UseCase entry uses a fixed default tolerance, whereas ObserveWarning
         * passes the setting's threshold.
         */
        override fun invoke(param: CurrentSpeed): CurrentSpeedWarning = invoke(param, 2.2352)

        // Warns only once the measured speed exceeds the limit by the tolerance
        operator fun invoke(param: CurrentSpeed, tolerance: Double): CurrentSpeedWarning =
            if (
                param.limit != null &&
                param.measured != null &&
                param.measured.value > (param.limit.value + tolerance)
            ) {
                // With limit 20.0 and tolerance 2.0, a measured 22.5 gives OVER_LIMIT. A measured
                // 22.0 gives NONE because the comparison is strict.
                CurrentSpeedWarning.OVER_LIMIT
            } else {
                // Also reached when limit or measured is null, so missing data never produces a
                // warning.
                CurrentSpeedWarning.NONE
            }
    }

    internal class Store(private val repository: SpeedWarningRepository) {
        suspend operator fun invoke(value: SpeedWarning) =
            repository.store(value)
    }

    class PlayWarning(
        private val speedWarningController: SpeedWarningController,
    ) {
        /**
         * Suspends for as long as the controller plays; with SpeedWarningControllerImpl it returns
         * only through cancellation.
         */
        suspend operator fun invoke() =
            speedWarningController.playWarning()
    }

    class ObserveWarning(
        private val observeSpeed: SpeedUseCase.Observe,
        private val observeWarningSettings: SpeedWarningUseCase.Observe,
        ) : UseCase<Unit, Flow<SpeedWarningCheckResult>> {

        /**
         * combine emits once both sources have emitted, and again on every later emission from
         * either. distinctUntilChanged keeps a steady overspeed from emitting WARN repeatedly.
         */
        override fun invoke(param: Unit): Flow<SpeedWarningCheckResult> =
            combine(
                observeWarningSettings(Unit),
                observeSpeed(Unit),
            ) { warningSetting, speed->
                val speedWarningEnabled = warningSetting is SpeedWarning.Enabled
                // A null speed means either no permission or no reading, and in both cases no
                // warning is raised.
                if (speedWarningEnabled && speed != null) {
                    // The setting's threshold value is used as the tolerance added to the limit.
                    val speedWarning =
                        CheckAgainst(
                            CurrentSpeed(
                                limit = speed.limit,
                                measured = speed.measured,
                                timestamp = speed.timestamp,
                            ),
                            warningSetting.threshold.value,
                        )
                    if (speedWarning == CurrentSpeedWarning.OVER_LIMIT) {
                        SpeedWarningCheckResult.WARN
                    } else {
                        SpeedWarningCheckResult.NONE
                    }
                } else {
                    SpeedWarningCheckResult.NONE
                }
            }
                .distinctUntilChanged()
    }
}
