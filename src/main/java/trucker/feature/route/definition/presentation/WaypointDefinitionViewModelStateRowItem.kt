package trucker.feature.route.definition.presentation

import trucker.common.place.model.SearchResult
import trucker.common.unit.presentation.DistanceState

/**
 * One search result row. The visibility flags are true only for the selected result, and icon is a
 * drawable resource id.
 */
data class `WaypointDefinitionViewModel$State$Row$Item`(
  val icon: Int,
  val title: String?,
  val vicinity: String?,
  val raw: SearchResult,
  val refineVisible: Boolean,
  val saveVisible: Boolean,
  val confirmVisible: Boolean,
  val viewMoreOnSelect: Boolean,
  val isFromSearch: Boolean,
  val poiDetailRequested: Boolean,
  val distance: DistanceState?,
) : `WaypointDefinitionViewModel$State$Row` {
  override fun toString(): String =
    "Item(icon=$icon, title=$title, vicinity=$vicinity, raw=$raw, refineVisible=$refineVisible, " +
      "saveVisible=$saveVisible, confirmVisible=$confirmVisible, viewMoreOnSelect=$viewMoreOnSelect, " +
      "isFromSearch=$isFromSearch, poiDetailRequested=$poiDetailRequested, distance=$distance)"
}
