/*
 * Bundles a POI header and target for a detail request, plus a search-origin flag.
 */
package trucker.common.place.detail.model

import trucker.common.place.model.Poi

data class PoiDetailRequest(
    val header: Poi.Header,
    val target: Poi.Target,
    val fromSearch: Boolean
)
