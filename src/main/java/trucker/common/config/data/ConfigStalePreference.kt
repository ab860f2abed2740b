package trucker.common.config.data

import androidx.datastore.preferences.core.booleanPreferencesKey

/** Set when a push says the remote config changed, so the next fetch skips the fetch cache. */
internal val ConfigStalePreference = booleanPreferencesKey("config_stale")
