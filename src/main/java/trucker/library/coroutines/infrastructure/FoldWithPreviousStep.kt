/*
 * Folds each flow value together with the value before it, and emits the running accumulator after
 * every value.
 */
package trucker.library.coroutines.infrastructure

import kotlinx.coroutines.flow.FlowCollector
import kotlin.jvm.internal.Ref

internal suspend fun FlowCollector<Any?>.foldWithPreviousStep(
    `$old`: Ref.ObjectRef<Any?>,
    `$accumulator`: Ref.ObjectRef<Any?>,
    `$operation`: suspend (Any?, Any?, Any?) -> Any?,
    value: Any?,
) {
    // A null previous value marks the first item, so the accumulator is emitted unchanged; for
    // example, 1, 2, 3 with a summing operation and accumulator 0 emit 0, 3, 8.
    if (`$old`.element == null) {
        `$old`.element = value
    } else {
        `$accumulator`.element = `$operation`.invoke(
            `$accumulator`.element,
            `$old`.element,
            value
        )
        `$old`.element = value
    }
    emit(`$accumulator`.element)
}
