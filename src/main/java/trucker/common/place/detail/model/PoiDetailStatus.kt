/*
 * Tracks a POI detail lookup as none, a pending request, or a finished response.
 */
package trucker.common.place.detail.model

sealed interface PoiDetailStatus {
    /**
     * True for Request and Done, false only for None.
     */
    val isRequestOrDone: Boolean
        get() = this is Request || this is Done

    data class Request(val request: PoiDetailRequest) : PoiDetailStatus
    data class Done(val response: PoiDetailResponse) : PoiDetailStatus
    data object None : PoiDetailStatus
}
