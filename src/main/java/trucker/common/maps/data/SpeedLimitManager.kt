/*
 * Exposes the navigator's current speed limit as a state flow, listening only while map
 * initialization reports finished and detaching the listener for any other state.
 */
package trucker.common.maps.data

import com.here.sdk.navigation.SpeedLimit
import kotlinx.coroutines.flow.MutableStateFlow
import trucker.common.maps.model.MapInit

class SpeedLimitManager {

    val values = MutableStateFlow<SpeedLimit?>(null)

    init {
        HereSDKManager.apply {
            observeWhileSubscribed(values) {
                // Clears the old limit on every state change, so no stale value is shown until the
                // listener reports again.
                values.value = null
                if (it == MapInit.FINISH) {
                    navigator?.setSpeedLimitListener { speedLimit -> values.value = speedLimit }
                } else {
                    navigator?.setSpeedLimitListener(null)
                }
            }
        }
    }
}
