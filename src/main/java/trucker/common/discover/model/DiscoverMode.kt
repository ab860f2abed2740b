/*
 * Closed set of modes, each with its own data: plain, search with an optional place header, a
 * chosen coordinate, or one place kind.
 */
package trucker.common.discover.model

import trucker.common.maps.model.Coordinate
import trucker.common.place.model.Poi

sealed interface DiscoverMode {
    data object Normal : DiscoverMode
    /**
     * Omitting selectedItem makes it true.
     */
    data class Search(
        val header: Poi.Header?,
        val selectedItem: Boolean = true,
    ) : DiscoverMode
    data class SelectCoordinate(val coordinate: Coordinate) : DiscoverMode
    data class Category(
        val category: Poi.Kind,
        val returnToDiscover: Boolean,
    ) : DiscoverMode
}
