package trucker.library.depot.data

import kotlinx.coroutines.flow.Flow

/** One stored value of type T; null while nothing is stored. */
interface Depot<T> {
    suspend fun load(): T?

    suspend fun store(value: T)

    /** The stored value now and after every change. */
    fun observe(): Flow<T?>

    suspend fun delete()
}

/**
 * A [Depot] that forwards to the one [depot] returns. Java repositories that keep their depot in a
 * field implement this next to their repository interface and return the field.
 */
interface DepotWrapper<T> : Depot<T> {
    fun depot(): Depot<T>

    override suspend fun load(): T? = depot().load()

    override suspend fun store(value: T) = depot().store(value)

    override fun observe(): Flow<T?> = depot().observe()

    override suspend fun delete() = depot().delete()
}
