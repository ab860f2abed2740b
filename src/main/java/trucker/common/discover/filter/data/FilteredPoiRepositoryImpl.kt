/*
 * Holds the current filtered POI headers in a StateFlow, which filter and hereFuelStationRequest
 * each overwrite with a fresh list. filter turns the request into categories, brands and
 * amenities. It then either keeps the favourites that lie inside the request box or asks the local
 * POI resource on the IO dispatcher. Both methods cast the injected interfaces to
 * DiscoverFavoritesRepositoryImpl and PoiResourcesRepositoryImpl, so other implementations throw
 * ClassCastException.
 */
package trucker.common.discover.filter.data

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.withContext
import trucker.common.discover.filter.domain.FilteredPoiRepository
import trucker.common.discover.filter.model.FilteringRequest
import trucker.common.favorite.data.DiscoverFavoritesRepositoryImpl
import trucker.common.favorite.domain.DiscoverFavoritesRepository
import trucker.common.maps.data.HereSDKManager
import trucker.common.place.data.PoiResourcesRepositoryImpl
import trucker.common.place.domain.PoiResourcesRepository
import trucker.common.place.model.Poi

class FilteredPoiRepositoryImpl(
    private val poiResourcesRepository: PoiResourcesRepository,
    private val favoriteRepository: DiscoverFavoritesRepository
) : FilteredPoiRepository {

    /**
     * Starts empty. The last finished call wins, since neither method merges with earlier results.
     */
    override val filteredPois = MutableStateFlow<List<Poi.Header>>(value = emptyList())

    /**
     * The local POIs of the request's kinds inside its box; a request for FAVORITES shows the
     * favourites inside the box.
     */
    override suspend fun filter(request: FilteringRequest.NonEmpty) {
        // A Default request means weigh stations and truck stops, with no brand or amenity filter.
        // A Custom request passes its own three lists through.
        val (categories, brands, amenities) = when (request) {
            is FilteringRequest.Default ->
                Triple(listOf(Poi.Kind.Category.WEIGH_STATION, Poi.Kind.Category.TRUCK_STOP), emptyList(), emptyList())
            is FilteringRequest.Custom -> Triple(request.categories, request.brands, request.amenities)
        }
        val box = request.boundingBox
        // When FAVORITES is requested, brands, amenities and other categories are ignored. The box
        // test uses min/max, so corner order does not matter, and its bounds are inclusive. For
        // example, southWest latitude 50 and northEast latitude 48 give the range 48..50, which
        // keeps a favourite at latitude 49.
        filteredPois.value = if (Poi.Kind.Category.FAVORITES in categories) {
            (favoriteRepository as DiscoverFavoritesRepositoryImpl).values.value.map { it.poi }.filter { poi ->
                poi.coordinate.latitude.degrees in minOf(box.southWest.latitude.degrees, box.northEast.latitude.degrees)..
                    maxOf(box.southWest.latitude.degrees, box.northEast.latitude.degrees) &&
                    poi.coordinate.longitude.degrees in minOf(box.southWest.longitude.degrees, box.northEast.longitude.degrees)..
                    maxOf(box.southWest.longitude.degrees, box.northEast.longitude.degrees)
            }
        } else withContext(Dispatchers.IO) {
            (poiResourcesRepository as PoiResourcesRepositoryImpl).localPoiResource
                .filterByBox(categories, brands, amenities, box)
        }
    }

    /**
     * Ignores the request's kinds and loads only fuel stations inside its bounding box, mapped to
     * their Poi headers.
     */
    suspend fun hereFuelStationRequest(request: FilteringRequest.NonEmpty) {
        filteredPois.value = withContext(Dispatchers.IO) {
            val poiResources = poiResourcesRepository as PoiResourcesRepositoryImpl
            // HERE data is only available once the map SDK has finished initializing
            if (HereSDKManager.isMapInitFinished()) {
                poiResources.herePoiResource.allFuelStationInBox(request.boundingBox).map { it.poi }
            } else {
                // Publishing an empty list also clears any earlier results while the map is not
                // initialised.
                emptyList()
            }
        }
    }
}
