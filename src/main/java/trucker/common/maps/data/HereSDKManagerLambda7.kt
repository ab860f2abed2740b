/*
 * Forwards every HERE SDK location update into HereSDKManager's shared locations value, replacing
 * the previous location.
 */
package trucker.common.maps.data

import com.here.sdk.core.Location
import com.here.sdk.core.LocationListener

internal class HereSDKManagerLambda7 : LocationListener {
    override fun onLocationUpdated(location: Location) {
        HereSDKManager.locations.value = location
    }
}
