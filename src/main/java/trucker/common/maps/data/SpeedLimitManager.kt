package trucker.common.maps.data

import com.here.sdk.navigation.SpeedLimit
import kotlinx.coroutines.flow.MutableStateFlow

class SpeedLimitManager {

    val values = MutableStateFlow<SpeedLimit?>(null)

    init {
        HereSDKManager.apply {
            observeWhileSubscribed(values) {
                // Cleared on every change so a stale limit never remains after the listener is
                // removed or replaced.
                values.value = null
                if (it) {
                    navigator?.setSpeedLimitListener { speedLimit -> values.value = speedLimit }
                } else {
                    navigator?.setSpeedLimitListener(null)
                }
            }
        }
    }
}
