package trucker.library.coroutines.infrastructure

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlin.jvm.internal.Ref

// A throttle method that action the first item in a window rather than the last.
internal suspend fun CoroutineScope.throttleFirstCollect(
    `$receiver`: Flow<Any?>,
    job: Ref.ObjectRef<Any?>,
    collector: FlowCollector<Any?>,
    count: Long,
) {
    // Timers are launched in this scope, so cancelling it also cancels a running window.
    `$receiver`.collect(ThrottleFirstCollector(job, collector, this, count))
}
