package trucker.feature.poi.presentation

import trucker.common.maps.presentation.CoordinateState
import trucker.common.place.model.Poi.Header
import trucker.feature.poi.model.PoiIconBackground

/**
 * Built by PoiFormat; highlighted is kept even when the background ignored it.
 */
data class PoiState(
    val model: Header,
    val coordinate: CoordinateState,
    val icon: Int,
    val iconBackground: PoiIconBackground,
    val highlighted: Boolean,
    val openStatusColor: Int,
)

/** The name the route item overview's map gives a POI marker's state. */
typealias PoiItemState = PoiState
