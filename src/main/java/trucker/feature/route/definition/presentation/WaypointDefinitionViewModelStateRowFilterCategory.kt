/*
 * Immutable row that pairs integer icon and title values with a Poi kind, and whose toString
 * prints all three fields.
 */
package trucker.feature.route.definition.presentation

import trucker.common.place.model.Poi

data class `WaypointDefinitionViewModel$State$Row$FilterCategory`(val icon: Int, val title: Int, val category: Poi.Kind) : `WaypointDefinitionViewModel$State$Row` {
  override fun toString(): String = "FilterCategory(icon=$icon, title=$title, category=$category)"
}
