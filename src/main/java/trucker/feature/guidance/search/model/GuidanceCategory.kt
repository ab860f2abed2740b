/*
 * Holds a query split into a Poi kind and its remaining text.
 */
package trucker.feature.guidance.search.model

import trucker.common.place.model.Poi

data class GuidanceCategory(
    val query: String,
    val category: Poi.Kind,
    val queryWithoutCategory: String
)
