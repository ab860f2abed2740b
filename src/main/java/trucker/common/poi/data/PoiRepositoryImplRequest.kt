/*
 * Runs POI lookups for one fixed request against the repository's resource source. Both calls cast
 * that source to PoiResourcesRepositoryImpl, so any other implementation throws
 * ClassCastException.
 */
package trucker.common.poi.data

import trucker.common.maps.data.HereSDKManager
import trucker.common.place.data.PoiResourcesRepositoryImpl
import trucker.common.place.model.Poi
import trucker.common.place.model.PoiRequest

internal class PoiRequestCalls(
    private val impl: PoiRepositoryImpl,
    private val request: PoiRequest,
) {
    suspend fun getAllLocal() =
        (impl.poiResourcesRepository as PoiResourcesRepositoryImpl).getAllLocal(request)

    // Uses the HERE resource once the map is initialised, Google Places otherwise.
    suspend fun allFromMapOrGoogle(): List<Poi.Header> {
        return (impl.poiResourcesRepository as PoiResourcesRepositoryImpl).let {
            // The map flag is read on every call, so the chosen source can change between calls.
            // HERE results are mapped to their poi so that both branches return headers.
            if (HereSDKManager.isMapInitFinished) it.herePoiResource.all(request).map { result -> result.poi }
            else it.googlePlacesResource.all(request)
        }
    }
}
