/*
 * Turns user selections on the waypoint definition screen into view model calls. Choosing current
 * location, a favorite or a map point first dismisses the voice message. Current location then
 * branches on the loaded definition mode, and map selection opens place refinement at the loaded
 * map center.
 */
package trucker.feature.route.definition.presentation

import trucker.common.place.model.Query
import trucker.common.place.refinement.model.RefinementSource
import trucker.common.route.definition.model.WaypointDefinitionMode
import trucker.common.waypoint.model.WaypointEntry

class WaypointDefinitionSelections internal constructor(
  private val model: WaypointDefinitionViewModel,
) {
  suspend fun requestSearch() {
    model.requestSearch(Query.Empty)
  }

  suspend fun closeWaypointDefinition() {
    model.closeWaypointDefinition()
  }

  /**
   * Same call as requestSearch, so searching again also starts from an empty query.
   */
  suspend fun requestSearchAgain() {
    model.requestSearch(Query.Empty)
  }

  suspend fun selectCurrentLocation() {
    model.dismissVoiceMessage()
    with(model.selectCurrentLocation) {
      when (loadDefinitionMode()) {
        WaypointDefinitionMode.RouteDefinition -> {
          updateRoutePlanner(WaypointEntry.Valid.CurrentLocation)
        }

        WaypointDefinitionMode.Favorites -> {
          defineFavoriteFromCurrentLocation()
        }

        // Report mode does nothing on this selection.
        WaypointDefinitionMode.Report -> {}

        WaypointDefinitionMode.Search -> {
          // error throws IllegalStateException, so callers must not offer this selection in Search
          // mode.
          error("Cannot select location when mode is Search")
        }
      }
    }
  }

  suspend fun hideKeyboard() {
    model.hideKeyboard(Unit)
  }

  suspend fun selectFavorite() {
    model.dismissVoiceMessage()
    model.selectFavorite()
  }

  suspend fun selectOnMap() {
    model.dismissVoiceMessage()
    with(model.selectOnMap) {
      openPlaceRefinement(
        RefinementSource.Map(loadMapCenter()),
      )
    }
  }
}
