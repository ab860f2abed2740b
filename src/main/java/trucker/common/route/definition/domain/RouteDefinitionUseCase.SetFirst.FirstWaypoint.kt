/*
 * Immutable value pairing the first waypoint's coordinate with a Purpose.
 */
package trucker.common.route.definition.domain

import trucker.common.maps.model.Coordinate

data class FirstWaypoint(val coordinate: Coordinate, val purpose: Purpose)
