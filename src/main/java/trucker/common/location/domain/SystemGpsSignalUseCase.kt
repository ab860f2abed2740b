/*
 * Holds back each system GPS signal for fifteen seconds and reports NOT_SPECIFIED in the meantime.
 * transformLatest cancels the pending delay when a newer signal arrives, so a signal is reported
 * only after it has lasted the full delay.
 */
package trucker.common.location.domain

import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.transformLatest
import kotlin.time.Duration.Companion.seconds

import trucker.common.location.model.GpsSignal
import trucker.library.architecture.domain.UseCase

sealed class SystemGpsSignalUseCase {
    class Observe(
        private val repository: SystemGpsSignalRepository,
    ) : UseCase<Unit, Flow<GpsSignal>> {
        override fun invoke(input: Unit): Flow<GpsSignal> =
            repository.values.asStateFlow()
                .transformLatest { gpsSignal ->
                    // Report an unspecified signal first and the real one only after the delay.
                    emit(GpsSignal.NOT_SPECIFIED)
                    // The state flow emits its current value first, so every collector also starts
                    // with NOT_SPECIFIED.
                    delay(AUTO_RECENTER_DELAY)
                    emit(gpsSignal)
                }
    }

    companion object {
        private val AUTO_RECENTER_DELAY = 15.seconds
    }
}
