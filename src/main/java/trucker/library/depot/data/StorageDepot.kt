package trucker.library.depot.data

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import kotlinx.serialization.KSerializer
import trucker.library.architecture.data.Converter
import trucker.library.logging.AppLog

/**
 * A [Depot] over [storage]: the domain value is converted to its stored form by [converter], and
 * that form is written and read by [marshaller] and [unmarshaller]. A value that can't be read back
 * loads as null.
 */
@Suppress("UNCHECKED_CAST")
open class StorageDepot<T>(
    @JvmField val storage: Storage,
    @JvmField val key: Key,
    converter: Converter<in T, *>,
    marshaller: Marshaller<*>,
    unmarshaller: Unmarshaller<*>,
) : Depot<T> {

    @JvmField val converter = converter as Converter<T, Any?>
    @JvmField val marshaller = marshaller as Marshaller<Any?>
    @JvmField val unmarshaller = unmarshaller

    /** The stored form is JSON written by [serializer]. */
    constructor(storage: Storage, key: Key, converter: Converter<in T, *>, serializer: KSerializer<*>) :
        this(storage, key, converter, JsonMarshaller(serializer), JsonMarshaller(serializer))

    fun extractData(value: Value): T? = when (value) {
        Value.Empty -> null
        is Value.Data -> converter.toDomain(value.value)
        is Value.Error -> null.also { AppLog.logE(this, "Can't read ${key.name}: ${value.error}") }
    }

    override suspend fun load(): T? = extractData(storage.load(key, unmarshaller))

    override suspend fun store(value: T) = storage.store(key, converter.toExternal(value), marshaller)

    override fun observe(): Flow<T?> = storage.observe(key, unmarshaller).map(::extractData)

    override suspend fun delete() = storage.delete(key)
}

/** A depot whose stored form is JSON. */
typealias ConvertingStorage<T> = StorageDepot<T>

typealias StorageRepository<T> = StorageDepot<T>

typealias Storable<T> = StorageDepot<T>

object Strategy {
    /** Any serializable value, stored as JSON. */
    fun <T> AnyObject(storage: Storage, key: Key, converter: Converter<in T, *>, serializer: KSerializer<*>) =
        StorageDepot(storage, key, converter, serializer)
}

/** A depot that loads [default] while nothing is stored. */
open class DefaultDepot<T : Any>(
    storage: Storage,
    key: Key,
    converter: Converter<in T, *>,
    marshaller: Marshaller<*>,
    unmarshaller: Unmarshaller<*>,
    @JvmField val default: T,
) : StorageDepot<T>(storage, key, converter, marshaller, unmarshaller) {
    override suspend fun load(): T = super.load() ?: default

    override fun observe(): Flow<T> = super.observe().map { it ?: default }
}

/** A Long stored as 8 bytes; [default] while nothing is stored. */
class LongDepot(storage: Storage, key: Key, default: Long) : DefaultDepot<Long>(
    storage, key, IntMarshaller(11) as Converter<Long, *>, IntMarshaller.`INSTANCE$3`, IntMarshaller.`INSTANCE$4`, default,
)
