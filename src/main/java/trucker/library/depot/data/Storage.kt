package trucker.library.depot.data

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Keeps values by [Key]. A value is written by a [Marshaller] and read back by an [Unmarshaller];
 * a read gives [Value.Empty] when nothing is stored and [Value.Error] when the stored bytes can't
 * be read back.
 */
interface Storage {
    suspend fun load(key: Key, unmarshaller: Unmarshaller<*>): Value

    suspend fun <T> store(key: Key, value: T, marshaller: Marshaller<T>)

    suspend fun delete(key: Key)

    /** The value now and after every change of it. */
    fun observe(key: Key, unmarshaller: Unmarshaller<*>): Flow<Value>
}

/** Reloads the value stored under [key] each time [source] signals a change. */
internal class ObserveFlow(
    private val source: Flow<Unit>,
    private val storage: Storage,
    private val key: Key,
    private val unmarshaller: Unmarshaller<*>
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
