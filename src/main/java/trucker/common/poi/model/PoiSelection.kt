/*
 * Pairs a chosen POI header and target with a from-search flag.
 */
package trucker.common.poi.model

import trucker.common.place.model.Poi

data class PoiSelection(
    val poi: Poi.Header,
    val target: Poi.Target,
    val fromSearch: Boolean
)
