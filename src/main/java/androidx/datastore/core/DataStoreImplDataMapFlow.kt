/*
 * Wraps an upstream flow and picks the collector wrapper anew on each collection.
 */
package androidx.datastore.core

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class DataStoreImplDataMapFlow(
    private val upstream: DropWhileFlow,
    private val kind: Int,
) : Flow<Any?> {
    override suspend fun collect(collector: FlowCollector<Any?>) {
        // Kind 0 selects FlattenConcatCollector, and any other value falls through to
        // DistanceLogCollector.
        if (kind == 0) {
            upstream.collect(FlattenConcatCollector(collector, 2))
        } else {
            upstream.collect(DistanceLogCollector(collector, 25))
        }
    }
}
