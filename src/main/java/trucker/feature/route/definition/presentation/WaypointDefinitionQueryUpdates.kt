/*
 * Forwards query edits to the view model; the Query.Defined overload unwraps its value so both
 * overloads reach the same updateQuery.
 */
package trucker.feature.route.definition.presentation

import trucker.common.place.model.Query

class WaypointDefinitionQueryUpdates internal constructor(
  private val model: WaypointDefinitionViewModel,
) {
  suspend fun updateQuery(text: String) {
    model.updateQuery(text)
  }

  suspend fun updateQuery(defined: Query.Defined) {
    model.updateQuery(defined.value)
  }
}
