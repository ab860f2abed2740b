/*
 * Gives device locations from HereSDKManager as domain values, passing each non-null location
 * through the LocationConverter and keeping null as null.
 */
package trucker.common.location.data

import kotlinx.coroutines.flow.map
import trucker.common.location.domain.LocationRepository
import trucker.common.maps.data.HereSDKManager
import trucker.common.maps.data.LocationResource

class LocationRepositoryImpl(
    private val locationResource: LocationResource,
    private val locationConverter: LocationConverter,
) : LocationRepository {

    override fun observe() = HereSDKManager.locations.map { it?.let { location -> locationConverter.toDomain(location) } }

    /**
     * Unless ignoreCache is set, the current value of the location stream is used; if that is null
     * or ignored, the last known location is loaded, and null from both gives null.
     */
    override suspend fun load(ignoreCache: Boolean) =
        (HereSDKManager.locations.value?.takeIf { !ignoreCache }
            ?: HereSDKManager.loadLastKnownLocation())
            ?.let { locationConverter.toDomain(it) }

    override suspend fun requestFresh(timeoutMillis: Long) =
        HereSDKManager.requestFreshLocation(timeoutMillis)
            ?.let { locationConverter.toDomain(it) }

}
