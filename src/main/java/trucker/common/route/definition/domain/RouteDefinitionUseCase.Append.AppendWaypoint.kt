/*
 * Immutable value pairing a waypoint coordinate with its afterIndex position.
 */
package trucker.common.route.definition.domain

import trucker.common.maps.model.Coordinate

data class AppendWaypoint(val coordinate: Coordinate, val afterIndex: Int)
