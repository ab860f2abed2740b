/*
 * Reports whether the map SDK started, as returned by HereSDKManager.initializeSdk.
 */
package trucker.feature.landing.data

import trucker.common.maps.data.HereSDKManager
import trucker.feature.landing.domain.MapSdkController

class MapSdkControllerImpl : MapSdkController {

    override suspend fun initialize(): Boolean = HereSDKManager.initializeSdk()
}
