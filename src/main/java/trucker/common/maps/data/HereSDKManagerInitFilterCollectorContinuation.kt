/*
 * Holds the suspended state of a collector's emit call so it can be resumed. On resumption it
 * saves the result, sets the sign bit of label, and calls emit again on the same collector,
 * passing itself as the continuation.
 */
package trucker.common.maps.data

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

@Suppress("ClassName") // ignore naming style since this represents a lambda

internal class HereSDKManagerInitFilterCollectorContinuation(
    val collector: HereSDKManagerSpecialInlinedFilterCollector,
    p1: Continuation<Any?>?
) : ContinuationImpl(p1) {
    var label: Int = 0
    var result: Any? = null

    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        label = label or Int.MIN_VALUE
        return collector.emit(null, this)
    }
}
