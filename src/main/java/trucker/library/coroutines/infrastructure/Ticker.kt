/*
 * Emits the action's result again and again: first after the initial delay, then every
 * delayMillis.
 */
package trucker.library.coroutines.infrastructure

import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector

internal suspend fun FlowCollector<Any?>.ticker(
    delayMillis: Long,
    initialDelayMillis: Long,
    action: suspend () -> Any? = {},
) {
    delay(initialDelayMillis)
    // The loop never ends on its own; it stops only when the collecting coroutine is cancelled or
    // emit throws.
    while (true) {
        emit(action())
        delay(delayMillis)
    }
}
