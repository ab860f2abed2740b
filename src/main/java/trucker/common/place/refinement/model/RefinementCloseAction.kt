/*
 * Lists how a place refinement can end: cancelled, closed, with a chosen coordinate, or unknown.
 */
package trucker.common.place.refinement.model

import trucker.common.maps.model.Coordinate

sealed interface RefinementCloseAction {
    data object Cancel : RefinementCloseAction
    data object Closed : RefinementCloseAction
    data class Position(val coordinate: Coordinate) : RefinementCloseAction
    data object Unknown : RefinementCloseAction
}
