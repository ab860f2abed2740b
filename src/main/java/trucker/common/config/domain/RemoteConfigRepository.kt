package trucker.common.config.domain

/** The app's remote config: values fetched from the server, some overridable locally for debugging. */
interface RemoteConfigRepository {
    /** Suspends until the first fetch has been activated, when none has been tried yet. */
    suspend fun waitActivation()

    fun containsAll(keys: Set<String>): Boolean

    fun getBoolean(key: String): Boolean

    fun getString(key: String): String

    fun getLong(key: String): Long

    /** Marks the values stale and fetches them again, skipping the fetch cache. */
    suspend fun fetchAndActivate()
}
