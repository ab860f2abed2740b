/*
 * Cache key for POI bitmaps: equal visual fields share one bitmap.
 */
package trucker.feature.poi.system

import trucker.feature.poi.model.PoiIconBackground

internal data class Key(
	val icon: Int,
	val iconBackground: PoiIconBackground,
	val text: String?,
	val highlighted: Boolean,
	val openStatus: Int
)
