/*
 * Wraps an upstream flow and forwards each value unless areEquivalent matches it to the last value
 * forwarded; the first value always passes.
 */
package trucker.merged.kotlinx.coroutines.flow

import kotlinx.coroutines.flow.*

import kotlinx.coroutines.flow.internal.NULL
import kotlin.jvm.internal.Ref

public class DistinctFlowImpl<T>(
    @JvmField public val areEquivalent: (Any?, Any?) -> Boolean,
    @JvmField public val upstream: Flow<T>
) : Flow<T> {

    override suspend fun collect(collector: FlowCollector<T>) {
        // A new ref for each collect call keeps separate collections from sharing their last
        // value.
        val previousKey: Ref.ObjectRef<Any?> = Ref.ObjectRef()
        // NULL marks that nothing has been emitted yet
        @Suppress("UNCHECKED_CAST")
        previousKey.element = NULL
        upstream.collect { value ->
            val previousKeyValue = previousKey.element
            // For example, 1, 1, 2, 2, 1 emits 1, 2, 1.
            if (previousKeyValue === NULL || !areEquivalent(previousKeyValue, value)) {
                previousKey.element = value
                return@collect collector.emit(value)
            }
        }
    }
}
