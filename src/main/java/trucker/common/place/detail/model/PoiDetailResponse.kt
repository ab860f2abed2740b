/*
 * Holds a POI's detail and target, with optional distance and travel time.
 */
package trucker.common.place.detail.model

import trucker.common.place.model.Poi
import trucker.common.unit.model.Distance
import trucker.common.unit.model.Tta

/**
 * Unless given, detailRequested is true exactly when detail is Poi.Detail.Full.
 */
data class PoiDetailResponse(
    val detail: Poi.Detail,
    val target: Poi.Target,
    val distance: Distance? = null,
    val tta: Tta? = null,
    val detailRequested: Boolean = detail is Poi.Detail.Full,
    val fromSearch: Boolean = false
)
