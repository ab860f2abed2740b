package trucker.common.place.domain

import androidx.work.ListenableWorker
import trucker.common.place.model.DeviceSearchRequest
import trucker.common.place.model.EncodedBrandIcon
import trucker.common.place.model.Poi
import trucker.common.place.model.PoiRequest
import trucker.common.place.model.SearchProgress

/**
 * The POI sources: the local database (kept current by the POI update), HERE and Google Places.
 */
interface PoiResourcesRepository {
    suspend fun doPoiUpdate(): ListenableWorker.Result

    suspend fun getEncodedIcons(ids: List<String>): List<EncodedBrandIcon>

    suspend fun getAllLocal(request: PoiRequest): List<Poi.Header>

    suspend fun getOneHere(poi: Poi.Header): Poi.Detail?

    suspend fun searchLocal(request: DeviceSearchRequest): SearchProgress

    suspend fun updatePoi(): Boolean
}
