package trucker.common.discover.filter.domain

import kotlinx.coroutines.flow.MutableStateFlow
import trucker.common.discover.filter.model.FilteringRequest
import trucker.common.place.model.Poi

/**
 * The POIs the Explore map shows for the current filters and map area.
 */
interface FilteredPoiRepository {
    val filteredPois: MutableStateFlow<List<Poi.Header>>

    suspend fun filter(request: FilteringRequest.NonEmpty)
}
