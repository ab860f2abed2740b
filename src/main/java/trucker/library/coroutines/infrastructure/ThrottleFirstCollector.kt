package trucker.library.coroutines.infrastructure

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch
import kotlin.jvm.internal.Ref

internal class ThrottleFirstCollector(
    private val job: Ref.ObjectRef<Any?>,
    private val collector: FlowCollector<Any?>,
    private val scope: CoroutineScope,
    private val count: Long,
) : FlowCollector<Any?> {

    override suspend fun emit(value: Any?) {
        // if the job is active, it means we haven't passed the time window
        if ((job.element as Job).isActive) {
            return
        }

        // if the job isn't active (expired),
        // emit value and set a new timer
        collector.emit(value)
        job.element = scope.launch { countDown(count) }
    }
}
