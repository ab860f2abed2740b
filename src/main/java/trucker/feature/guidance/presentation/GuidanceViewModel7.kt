package trucker.feature.guidance.presentation

import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import androidx.lifecycle.viewModelScope
import trucker.common.itinerary.model.ItinerarySelection
import trucker.common.maps.model.MapSettings
import trucker.common.place.model.Poi.Header
import trucker.common.place.model.Poi.Kind.Category
import trucker.feature.guidance.dashboard.model.GuidanceMenuAction
import trucker.feature.guidance.dashboard.model.GuidanceMenuAction.EditRoute
import trucker.feature.guidance.dashboard.model.GuidanceMenuAction.EndGuidance
import trucker.feature.guidance.dashboard.model.GuidanceMenuAction.OpenSettings
import trucker.feature.guidance.dashboard.model.GuidanceMenuAction.Search
import trucker.feature.guidance.dashboard.model.GuidanceMenuAction.ToggleMenu
import trucker.feature.guidance.presentation.GuidanceViewModel.Event.Center

private class GuidanceViewModel7(val model: GuidanceViewModel) {

  fun selectItinerary(selection: ItinerarySelection) {
    model.hideItinerary()
    model.unlockMap()
    val format = model.coordinateStateFormat.format(selection.coordinate)
    // tryEmit does not suspend; when the events buffer has no room, the Center event is dropped.
    model.events.tryEmit(Center(format))
  }

  /**
   * Edit and end run in viewModelScope and are cancelled with the view model; the other actions
   * run synchronously.
   */
  fun handleAction(action: GuidanceMenuAction) =
    when (action) {
      is ToggleMenu -> model.toggleMenu()
      is OpenSettings -> model.openAppSetting()
      is EditRoute -> model.viewModelScope.launch { model.editRoute() }
      is EndGuidance -> model.viewModelScope.launch { model.endGuidance() }
      is Search -> model.openSearch(action.query)
    }

  fun updateWeighStations(stations: List<Header>) {
    // Only weigh-station headers are kept; an empty result still sends a status request with no
    // ids.
    val horizon = stations.filter { it.categories.contains(Category.WEIGH_STATION) }
    model.requestStatus(horizon.map { it.id.value })
  }

  fun updateSettings(settings: MapSettings) = model.states.update { it.copy(settings = settings) }
}
