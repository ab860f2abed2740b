package trucker.library.coroutines.infrastructure

import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import kotlin.time.Duration
import kotlin.time.Duration.Companion.milliseconds

/** Emits Unit after [initialDelay] and then every [delay], until the collector stops. */
fun ticker(delay: Duration, initialDelay: Duration = Duration.ZERO): Flow<Unit> =
    flow<Any?> { ticker(delay.inWholeMilliseconds, initialDelay.inWholeMilliseconds) }.map { }

/** Counts from 0 to 100 percent, one step every [step], then completes. */
fun progressTimer(step: Duration = 100.milliseconds): Flow<Int> = flow {
    for (percent in 0..100) {
        emit(percent)
        if (percent < 100) delay(step)
    }
}
