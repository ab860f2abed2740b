/*
 * Keeps two state flows of POI headers, one for location results and one for center coordinate
 * results, and a distance filter for headers. Both flows start as empty lists and are public and
 * mutable, so any holder of this repository can read or replace their values. The filter works on
 * a snapshot list and returns a new list in the input order.
 */
package trucker.common.poi.data

import kotlinx.coroutines.flow.MutableStateFlow
import trucker.common.favorite.domain.DiscoverFavoritesRepository
import trucker.common.maps.model.CenterArea
import trucker.common.place.domain.PoiResourcesRepository
import trucker.common.place.model.Poi
import trucker.common.poi.domain.PoiRepository

class PoiRepositoryImpl(
    val poiResourcesRepository: PoiResourcesRepository,
    val favoriteRepository: DiscoverFavoritesRepository,
) : PoiRepository {
    val byLocation: MutableStateFlow<List<Poi.Header>> = MutableStateFlow(listOf())

    val byCenterCoordinate: MutableStateFlow<List<Poi.Header>> = MutableStateFlow(listOf())

    companion object {
        // Keeps only headers whose distance to the area center is below its radius.
        @JvmStatic
        fun filterDistance(
            list: List<Poi.Header>,
            area: CenterArea,
        ): ArrayList<Poi.Header> {
            // A fresh list is built, so the caller's input list is left unchanged.
            val filtered: ArrayList<Poi.Header> = arrayListOf()
            list.forEach { _header ->
                if (_header.coordinate.haversineDistanceTo(area.coordinate)
                        .toInt() < area.radius
                ) {
                    filtered.add(_header)
                }
            }
            return filtered
        }
    }
}
