/*
 * Builds a display name for a POI header, adding a "Walmart " prefix when its brand or icon marks
 * it as a Walmart.
 */
package trucker.common.favorite.presentation

import trucker.common.place.model.Poi

class PoiNameFormat {

    fun format(header: Poi.Header): String {
        val brand = header.brand
        val name = header.name
        return when {
            brand == Poi.Kind.Brand.WALMARTS || header.icon == "walmart" -> {
                when {
                    // The check ignores case, so "WALMART Supercenter" stays as it is while
                    // "Supercenter" becomes "Walmart Supercenter".
                    name.contains("walmart", ignoreCase = true) -> {
                        name
                    }
                    else -> {
                        "Walmart $name"
                    }
                }
            }
            else -> {
                name
            }
        }
    }
}
