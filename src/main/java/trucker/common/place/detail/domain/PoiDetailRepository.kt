package trucker.common.place.detail.domain

import kotlinx.coroutines.flow.MutableStateFlow
import trucker.common.place.detail.model.PoiDetailRequest
import trucker.common.place.detail.model.PoiDetailStatus

/**
 * The detail of the selected POI: the status of its lookup and the request that started it.
 */
interface PoiDetailRepository {
    val values: MutableStateFlow<PoiDetailStatus>
    var lastRequest: PoiDetailRequest?

    suspend fun get(request: PoiDetailRequest): PoiDetailStatus
}
