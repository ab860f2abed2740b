package trucker.library.depot.data

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/** Reloads the value stored under [key] each time [source] signals a change. */
internal class ObserveFlow(
    private val source: Flow<Unit>,
    private val storage: Storage,
    private val key: Key,
    private val unmarshaller: Unmarshaller
) : Flow<Any?> {
    /**
     * Each collection subscribes to source separately, and nothing is emitted until source first
     * signals, not even the current stored value.
     */
    override suspend fun collect(collector: FlowCollector<Any?>) {
        source.collect(
            ObserveCollector(
                collector = collector,
                storage = storage,
                key = key,
                unmarshaller = unmarshaller
            )
        )
    }
}
