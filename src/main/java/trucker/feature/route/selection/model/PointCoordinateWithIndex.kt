/*
 * Pairs a coordinate, which may be null, with an integer index.
 */
package trucker.feature.route.selection.model

import trucker.common.maps.model.Coordinate

data class PointCoordinateWithIndex(val index: Int, val coordinate: Coordinate?)
