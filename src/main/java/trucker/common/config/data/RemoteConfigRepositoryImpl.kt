/*
 * Wraps one remote config instance to serve typed lookups and refresh them from the network.
 * initialize waits for connectivity, reads a persisted stale flag to choose a zero or twelve-hour
 * minimum fetch interval, then retries fetchAndActivate. fetchAndActivate sets that flag first so
 * the refresh bypasses any cached result. The activated flow becomes true when initialize
 * finishes, whether or not fetching succeeded, which releases waitActivation callers. getBoolean
 * lets local overrides win over remote values.
 */
package trucker.common.config.data

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings
import com.google.firebase.remoteconfig.FirebaseRemoteConfigValue
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.tasks.await
import kotlin.coroutines.cancellation.CancellationException
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import trucker.common.config.domain.LocalConfigRepository
import trucker.common.config.domain.RemoteConfigRepository
import trucker.common.connection.domain.SystemConnectionRepository
import trucker.library.firebase.data.RemoteConfig

internal class RemoteConfigRepositoryImpl(
    private val dataStore: DataStore<Preferences>,
    private val systemConnectionRepository: SystemConnectionRepository,
    private val localConfig: LocalConfigRepository,
    getRemoteConfig: RemoteConfig,
) : RemoteConfigRepository {
    /**
     * Read once at construction, so this repository keeps using that same config object.
     */
    val remoteConfig = getRemoteConfig.level.value
    /**
     * Starts false and is only ever set to true, by initialize.
     */
    private val activated = MutableStateFlow(false)

    override suspend fun waitActivation() {
        // Only wait when no fetch has been attempted yet
        if (remoteConfig.info.lastFetchStatus == FirebaseRemoteConfig.LAST_FETCH_STATUS_NO_FETCH_YET) {
            // Suspends until initialize sets the flag, so initialize must be started somewhere for
            // these callers to resume.
            activated.first { it }
        }
    }

    override fun containsAll(keys: Set<String>): Boolean {
        // Compares against every key currently known, fetched or default; an empty set always
        // gives true.
        return remoteConfig.all.keys.containsAll(keys)
    }

    override fun getBoolean(key: String): Boolean {
        // Throws ClassCastException if a different LocalConfigRepository implementation is
        // injected.
        val local = localConfig as LocalConfigRepositoryImpl
        val param = LocalConfigRepositoryImpl.PARAMS[key]
        // Keys without a PARAMS entry, or params with no override, fall through to the remote
        // value.
        val override = if (param != null) local.overrides.value[param] else null
        return override ?: remoteConfig.getBoolean(key)
    }

    override fun getString(key: String): String {
        return remoteConfig.getString(key)
    }

    override fun getLong(key: String): Long {
        return remoteConfig.getLong(key)
    }

    /** Every fetched or default value by key. */
    fun getAll(): Map<String, FirebaseRemoteConfigValue> = remoteConfig.all

    override suspend fun fetchAndActivate() {
        // Marking stale first makes the interval 0; if every attempt fails, the flag stays true
        // for the next call.
        setConfigStale(true)
        initialize()
    }

    suspend fun initialize() {
        systemConnectionRepository.waitConnected()
        // A missing preference counts as not stale.
        val configStale = dataStore.data.first()[ConfigStalePreference] ?: false

        val intervalSeconds = if (configStale) {
            0L
        } else {
            // 12 hours, which is 43200 seconds.
            TimeUnit.HOURS.toSeconds(12)
        }
        val configSettings = FirebaseRemoteConfigSettings.Builder()
            .setMinimumFetchIntervalInSeconds(intervalSeconds)
            .build()

        // Up to three attempts, waiting one second longer after each failure
        var attempt = 0
        while (attempt < 3) {
            try {
                remoteConfig.setConfigSettingsAsync(configSettings).await()
                remoteConfig.fetchAndActivate().await()
                if (configStale) {
                    // Cleared only after a successful fetch.
                    setConfigStale(false)
                }
                activated.value = true
                return
            } catch (exception: CancellationException) {
                // Rethrown so coroutine cancellation is not swallowed by the catch-all below.
                throw exception
            } catch (_: Throwable) {
                // Delay uses the count before the increment, so failures wait 0 s, 1 s, then 2 s;
                // after the third failure the loop ends and callers already suspended in
                // waitActivation are released with the current values.
                delay(attempt.toDuration(DurationUnit.SECONDS))
                attempt++
            }
        }
        // Reached only after three failed attempts.
        activated.value = true
    }

    suspend fun setConfigStale(value: Boolean) {
        dataStore.edit { configStale ->
            configStale[ConfigStalePreference] = value
        }
    }

    companion object
}
