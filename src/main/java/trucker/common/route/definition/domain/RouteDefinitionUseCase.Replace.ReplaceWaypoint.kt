/*
 * Immutable value pairing a waypoint coordinate with its onIndex position.
 */
package trucker.common.route.definition.domain

import trucker.common.maps.model.Coordinate

data class ReplaceWaypoint(val coordinate: Coordinate, val onIndex: Int)
