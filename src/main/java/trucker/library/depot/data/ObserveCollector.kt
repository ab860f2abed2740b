/*
 * Reloads the value stored under the key on each upstream Unit signal and passes it downstream.
 */
package trucker.library.depot.data

import kotlinx.coroutines.flow.FlowCollector

internal class ObserveCollector(
    private val collector: FlowCollector<Any?>,
    private val storage: Storage,
    private val key: Key,
    private val unmarshaller: Unmarshaller<*>
) : FlowCollector<Unit> {
    override suspend fun emit(value: Unit) {
        // The upstream emit suspends until this load and the downstream emit both finish.
        collector.emit(storage.load(key, unmarshaller))
    }
}
