/*
 * Pushes a position into the HERE objects held by HereSDKManager and writes a staleness flag into
 * preferences. bindLocation always feeds the navigator, then either the visual navigator during
 * navigation or the location indicator otherwise.
 */
package trucker.common.maps.data

import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import com.here.sdk.core.GeoCoordinates
import com.here.sdk.core.Location
import java.util.Date
import trucker.common.maps.model.USA_CENTER

class LocationBinder {

    /**
     * Sets the boolean under the key config_stale on the preferences passed in.
     */
    suspend fun storeConfigStale(
        preferences: MutablePreferences,
        stale: Boolean,
    ) = preferences.set(booleanPreferencesKey("config_stale"), stale)

    suspend fun bindLocation(location: Location?, isNavigation: Boolean) {
        // In navigation mode, updates that arrive before navigationReady turns true are dropped,
        // not queued.
        if (isNavigation && !HereSDKManager.navigationReady.value) return
        // Without a known location the navigator is fed the centre of the USA
        val binding = location ?: Location(GeoCoordinates(USA_CENTER.latitude.degrees, USA_CENTER.longitude.degrees)).apply { time = Date() }
        HereSDKManager.navigator?.onLocationUpdated(binding)
        when {
            isNavigation -> HereSDKManager.visualNavigator?.onLocationUpdated(binding)
            // The indicator only ever gets the caller's location, never the USA_CENTER fallback,
            // so a null location outside navigation leaves it unchanged.
            location != null -> HereSDKManager.indicator?.updateLocation(location)
        }
    }
}
