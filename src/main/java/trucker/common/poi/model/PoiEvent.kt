/*
 * Groups POI analytics events under one sealed parent.
 */
package trucker.common.poi.model

import trucker.common.analytic.model.AnalyticEvent

sealed class PoiEvent {

    /**
     * Carries one POI's fields to analytics; brand may be null.
     */
    data class PoiDetail(
        val id: String,
        val name: String,
        val category: String,
        val brand: String?,
        val coordinate: String,
        val target: String
    ) : AnalyticEvent
}
