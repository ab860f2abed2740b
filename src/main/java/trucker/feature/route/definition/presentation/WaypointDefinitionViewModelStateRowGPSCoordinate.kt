/*
 * Immutable row that pairs a Coordinate with the text it was built from, and whose toString prints
 * both fields.
 */
package trucker.feature.route.definition.presentation

import trucker.common.maps.model.Coordinate

data class `WaypointDefinitionViewModel$State$Row$GPSCoordinate`(val coordinate: Coordinate, val text: String) : `WaypointDefinitionViewModel$State$Row` {
  override fun toString(): String = "GPSCoordinate(coordinate=$coordinate, text=$text)"
}
