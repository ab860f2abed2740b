/*
 * Holds the suspended state of a collect call on a lazily started flow so it can be resumed. On
 * resumption it stores the incoming result, sets the sign bit of label, and re-enters collect on
 * that same flow with itself as the continuation.
 */
package trucker.common.maps.data

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

import kotlinx.coroutines.flow.`StartedLazily$command$$inlined$unsafeFlow$1`

@Suppress("ClassName") // ignore naming style since this represents a lambda

internal class HereSDKManagerInitFilterContinuation(
    val flow: `StartedLazily$command$$inlined$unsafeFlow$1`,
    p1: Continuation<Any?>?
) : ContinuationImpl(p1) {
    var label: Int = 0
    var result: Any? = null

    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        label = label or Int.MIN_VALUE
        return flow.collect(null, this)
    }
}
