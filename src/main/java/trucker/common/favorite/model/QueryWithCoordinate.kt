/*
 * Pairs a place query with an optional coordinate; equality covers both fields.
 */
package trucker.common.favorite.model

import trucker.common.maps.model.Coordinate
import trucker.common.place.model.Query

data class QueryWithCoordinate(
    val query: Query,
    val coordinate: Coordinate?
)
