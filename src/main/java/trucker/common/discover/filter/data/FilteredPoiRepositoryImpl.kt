package trucker.common.discover.filter.data

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.withContext
import trucker.common.discover.filter.domain.FilteredPoiRepository
import trucker.common.discover.filter.model.FilteringRequest
import trucker.common.favorite.domain.DiscoverFavoritesRepository
import trucker.common.maps.data.HereSDKManager
import trucker.common.place.data.PoiResourcesRepositoryImpl
import trucker.common.place.domain.PoiResourcesRepository

class FilteredPoiRepositoryImpl(
    private val poiResourcesRepository: PoiResourcesRepository,
    private val favoriteRepository: DiscoverFavoritesRepository
) : FilteredPoiRepository {

    private val filteredPois = MutableStateFlow<List<Any>>(value = emptyList())

    suspend fun hereFuelStationRequest(request: FilteringRequest.NonEmpty) {
        filteredPois.value = withContext(Dispatchers.IO) {
            // Throws ClassCastException if a different PoiResourcesRepository implementation is
            // injected.
            val poiResources = poiResourcesRepository as PoiResourcesRepositoryImpl
            // HERE data is only available once the map SDK has finished initializing
            if (HereSDKManager.isMapInitFinished()) {
                poiResources.herePoiResource.allFuelStationInBox(request.boundingBox)
            } else {
                // Before map init finishes, earlier results are replaced by an empty list rather
                // than kept.
                emptyList()
            }
        }
    }
}
