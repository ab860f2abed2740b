package trucker.common.search.domain

import kotlinx.coroutines.flow.StateFlow
import trucker.common.place.model.DeviceSearchRequest
import trucker.common.place.model.Query
import trucker.common.place.model.SearchProgress

/**
 * Searches the local database, HERE and Google Places together and publishes the merged progress.
 */
interface SearchRepository {
    suspend fun request(request: DeviceSearchRequest, text: String?, query: Query?)

    val progress: StateFlow<SearchProgress>

    /** Publishes a progress of its own (e.g. the recent searches), ending any running request. */
    fun show(progress: SearchProgress)
}
