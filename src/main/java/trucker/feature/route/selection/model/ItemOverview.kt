/*
 * Holds one route summary entry. Every field is nullable, so restriction, point-of-interest and
 * elevation entries share one shape and leave the fields they don't use null.
 */
package trucker.feature.route.selection.model

import trucker.common.place.model.Poi
import trucker.common.route.model.CalculatedRouteTruckRestrictions
import trucker.common.route.model.InclineType

/**
 * Only id, categoryType and routeLength have no default, so each caller must pass them, even if
 * only as null.
 */
data class ItemOverview(
    val id: Int?,
    val categoryType: SummaryCategoryType?,
    val name: String? = null,
    val iconRestrictionType: CalculatedRouteTruckRestrictions? = null,
    val iconPoiDetail: String? = null,
    val distanceTo: Int? = null,
    val routeElementLength: Int? = null,
    val routeLength: Int?,
    val routeGeometry: List<Any>? = null,

    // poi
    val poiOverview: Poi.Overview? = null,
    val poiDetail: Poi.Detail.Full? = null,

    // steep and elevation
    val iconSteepElevation: Int? = null,
    val elevationInclineType: InclineType? = null,
    val elevationValue: String? = null,
)
