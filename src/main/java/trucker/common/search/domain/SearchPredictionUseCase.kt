/*
 * Turns a search prediction into a search result by fetching the full place detail for its placeId
 * from the Google places resource of the concrete repository implementation. Returns null when the
 * HERE map has finished initialising, when the lookup gives no full detail, or when the address
 * yields no vicinity.
 */
package trucker.common.search.domain

import javax.inject.Inject

import trucker.common.maps.data.HereSDKManager
import trucker.common.place.data.PoiResourcesRepositoryImpl
import trucker.common.place.domain.PoiResourcesRepository
import trucker.common.place.model.Place
import trucker.common.place.model.Poi
import trucker.common.place.model.SearchPrediction
import trucker.common.place.model.SearchResult

class SearchPredictionUseCase {

    class Search @Inject constructor(
        private val repository: PoiResourcesRepository,
    ) {

        suspend operator fun invoke(
            searchPrediction: SearchPrediction,
        ): SearchResult? {

            // The injected repository must be a PoiResourcesRepositoryImpl; any other
            // implementation makes this cast throw ClassCastException.
            val resources = repository as PoiResourcesRepositoryImpl
            // Google place lookups are skipped once the HERE map is initialised.
            val data = if (HereSDKManager.isMapInitFinished()) {
                null
            } else resources.googlePlacesResource.searchPlacePrediction(searchPrediction.placeId) as? Poi.Detail.Full

            // The safe cast turns any detail that isn't Poi.Detail.Full into null, so such a
            // detail also ends here with null.
            data ?: return null

            val vicinity = data.address?.asVicinity() ?: return null

            // The result is tagged GOOGLE_SEARCH, reuses the detail header as its poi, and keeps
            // the prediction's distance.
            return SearchResult(
                SearchResult.Origin.GOOGLE_SEARCH,
                Place(
                    data.header.name,
                    vicinity,
                    data.rating?.value,
                ),
                data.header,
                distance = searchPrediction.distance,
            )
        }
    }

}
