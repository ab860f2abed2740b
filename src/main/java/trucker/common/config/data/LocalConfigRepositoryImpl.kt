/*
 * Stores boolean overrides for LocalConfigParam entries in a Preferences DataStore under
 * "local_config_"-prefixed keys and mirrors them into a state flow. store and clear only edit the
 * DataStore, and the collector started in init rebuilds the map when the data emits again.
 */
package trucker.common.config.data

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import trucker.common.config.domain.LocalConfigRepository
import trucker.common.config.model.LocalConfigParam
import trucker.library.coroutines.infrastructure.ApplicationScope

class LocalConfigRepositoryImpl(val dataStore: DataStore<Preferences>) :
    LocalConfigRepository {
    /**
     * Empty until the first DataStore emission, so early readers see no overrides.
     */
    val overrides = MutableStateFlow(mapOf<LocalConfigParam, Boolean>())

    init {
        // Mirror the stored overrides into the state flow
        dataStore.data
            .map { prefs ->
                prefs.asMap()
                    .mapNotNull { (key, value) ->
                        val id = key.name.removePrefix("local_config_")
                        // Stored keys whose suffix matches no current param key are skipped.
                        val param = PARAMS[id] ?: return@mapNotNull null
                        // Values that are not Boolean are skipped, even under a matching name.
                        val enabled = value as? Boolean ?: return@mapNotNull null
                        param to enabled
                    }
                    .toMap()

            }
            .onEach {
                // The whole map is replaced each time, so cleared params drop out.
                overrides.value = it
            }
            .launchIn(ApplicationScope)
    }

    /**
     * Removing the key makes the param absent from overrides, not false.
     */
    override suspend fun clear(param: LocalConfigParam) {
        dataStore.edit { prefs ->
            prefs.remove(preferencesKey(param))
        }
    }

    override suspend fun store(param: LocalConfigParam, value: Boolean) {
        dataStore.edit { prefs ->
            prefs[preferencesKey(param)] = value
        }
    }

    companion object {
        @JvmStatic
        fun preferencesKey(param: LocalConfigParam): Preferences.Key<Boolean> =
            booleanPreferencesKey("local_config_${param.key}")

        /**
         * associateBy keeps the last entry if two params share a key.
         */
        val PARAMS = LocalConfigParam.entries.associateBy { it.key }
    }
}
