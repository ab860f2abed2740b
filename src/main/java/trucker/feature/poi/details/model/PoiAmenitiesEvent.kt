/*
 * Analytics event with a point of interest's identity, category, optional brand, coordinate as
 * text, target and open flag.
 */
package trucker.feature.poi.details.model

import trucker.common.analytic.model.AnalyticEvent

data class PoiAmenitiesEvent(
    val id: String,
    val name: String,
    val category: String,
    val brand: String?,
    val coordinate: String,
    val target: String,
    val open: Boolean
) : AnalyticEvent
