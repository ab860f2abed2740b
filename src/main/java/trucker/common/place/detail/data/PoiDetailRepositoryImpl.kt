/*
 * Resolves a point-of-interest detail request into a finished status and publishes each step
 * through the `values` state flow. `get` first publishes a `Request` status and records the
 * request, then tries several sources in turn, and finally publishes and returns a `Done` status.
 * `scope` is not used here; the use cases launch `get` in it and cancel its children to replace a
 * running lookup.
 */
package trucker.common.place.detail.data

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableStateFlow

import trucker.common.favorite.data.FirebaseFavoriteRepositoryImpl
import trucker.common.favorite.domain.FirebaseFavoriteRepository
import trucker.common.place.data.PoiResourcesRepositoryImpl
import trucker.common.place.detail.domain.PoiDetailRepository
import trucker.common.place.detail.model.PoiDetailRequest
import trucker.common.place.detail.model.PoiDetailResponse
import trucker.common.place.detail.model.PoiDetailStatus
import trucker.common.place.domain.PoiResourcesRepository
import trucker.common.place.model.Poi

class PoiDetailRepositoryImpl(
    private val poiResourcesRepository: PoiResourcesRepository,
    private val firebaseFavoriteRepository: FirebaseFavoriteRepository,
) : PoiDetailRepository {

    /**
     * `SupervisorJob` keeps one failed lookup from cancelling the scope, so later launches in it
     * still run.
     */
    val scope =
        CoroutineScope(Dispatchers.Default + SupervisorJob())

    override val values = MutableStateFlow<PoiDetailStatus>(PoiDetailStatus.None)
    /**
     * Kept so a later retry can repeat the same request; it is set before the lookup runs.
     */
    override var lastRequest: PoiDetailRequest? = null

    override suspend fun get(request: PoiDetailRequest): PoiDetailStatus {
        // Observers see the loading state before any source is queried, and they keep seeing it if
        // a lookup throws.
        values.value = PoiDetailStatus.Request(request)
        lastRequest = request

        val soFar = request.header
        // Local cache first, then the remote source, then the stored favorites, else the bare header.
        val detail = (poiResourcesRepository as PoiResourcesRepositoryImpl).localPoiResource.one(header = soFar)
            ?: poiResourcesRepository.getOneHere(poi = soFar)
            ?: (firebaseFavoriteRepository as FirebaseFavoriteRepositoryImpl).load()
                .find { it.poi.id.value == request.header.id.value }?.poi?.let { Poi.Detail.Simple(it) }
            ?: Poi.Detail.Simple(header = request.header)
        // `detail` is never null, because the last fallback always builds a simple detail from the
        // request header.
        val response = PoiDetailResponse(
            detail = detail,
            target = request.target,
            fromSearch = request.fromSearch
        )
        // The same `Done` status is both published to `values` and returned to the caller.
        return PoiDetailStatus.Done(response).also {
            values.value = it
        }
    }

}
