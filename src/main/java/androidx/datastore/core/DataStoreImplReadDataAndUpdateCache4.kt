/*
 * Reads stored data for the cache and stamps it with a version: the coordinator's version when
 * isDataWrite is true, otherwise the caller's cachedVersion. The state path turns any read failure
 * into a ReadException, while the data path lets failures propagate.
 */
package androidx.datastore.core

internal suspend fun <T> DataStoreImpl<T>.readDataAndUpdateCacheState(isDataWrite: Boolean, cachedVersion: Int): Pair<State<T>, Boolean> {
    val currentDataAndHash: State<T> = try {
        readDataOrHandleCorruption(isDataWrite)
    } catch (e: Throwable) {
        // Under the lock the current version is read again, otherwise the cached one is reported
        val version = if (isDataWrite) coordinator.getVersion() else cachedVersion
        ReadException(version, e)
    }
    // The flag is passed back unchanged so the caller can tell which version source was used.
    return Pair(currentDataAndHash, isDataWrite)
}

internal suspend fun <T> DataStoreImpl<T>.readDataAndUpdateCacheData(isDataWrite: Boolean, cachedVersion: Int): Data<T> {
    val data = storageConnectionDelegate.value.readScope { readData() }
    val version = if (isDataWrite) coordinator.getVersion() else cachedVersion
    // Null data hashes to 0, so it matches any value whose hashCode is 0.
    return Data(data, data?.hashCode() ?: 0, version)
}
