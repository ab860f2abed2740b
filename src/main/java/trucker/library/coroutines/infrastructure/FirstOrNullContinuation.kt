/*
 * Holds the resumption state for the suspending firstOrNull: the delivered result, a state label
 * and a shared reference kept between suspensions, and re-enters firstOrNull with itself when
 * resumed.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package trucker.library.coroutines.infrastructure

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl
import kotlin.jvm.internal.Ref
import org.koin.core.instance.NoClass

// Resumption state of the suspending firstOrNull call
internal class FirstOrNullContinuation(completion: Continuation<Any?>?) : ContinuationImpl(completion) {
    var result: Result<Any?> = Result.success(null)
    var label: Int = 0
    var ref: Ref.ObjectRef<Object?>? = null
    override fun invokeSuspend(`$result`: Result<Any?>): Any? {
        this.result = `$result`
        // Setting the sign bit tells the re-entered firstOrNull that this call is a resumption,
        // not a fresh call.
        this.label = this.label or Integer.MIN_VALUE
        return NoClass.firstOrNull(null, this)
    }
}
