/*
 * Applies a batch of guidance inputs to a GuidanceViewModel State as a (State) -> State updater,
 * using a single copy. Most inputs are copied straight in. A few are derived: the map scheme
 * becomes a MapSchemeState, the voice mode picks a volume drawable, developer tools collapse to a
 * boolean and the route is reduced to its raw form.
 */
package trucker.feature.guidance.presentation

import com.truckersreport.hammer.R
import trucker.common.devtools.model.DevTools
import trucker.common.guidance.model.MapLock
import trucker.common.maps.model.MapScheme
import trucker.common.maps.presentation.MapSchemeState
import trucker.common.route.model.Route
import trucker.feature.voice.model.VoiceGuidance
import trucker.feature.guidance.presentation.GuidanceViewModel.BottomSheetState
import trucker.feature.guidance.presentation.GuidanceViewModel.State
import trucker.feature.guidance.presentation.GuidanceViewModel.State.DataLostMessage
import trucker.feature.voice.model.VoiceGuidance.Disabled
import trucker.feature.voice.model.VoiceGuidance.Enabled.All
import trucker.feature.voice.model.VoiceGuidance.Enabled.Warning

private class GuidanceViewModelStateUpdate(
  val mapScheme: MapScheme,
  val needRecenter: Boolean,
  model: GuidanceViewModel,
  val voiceGuidance: VoiceGuidance,
  val orientationAvailable: Boolean,
  val dataWarning: DataLostMessage,
  val itineraryVisible: Boolean,
  val devTools: DevTools,
  val route: Route,
  val sheetState: BottomSheetState,
  val isPiP: Boolean,
  val bottomMenuAvailable: Boolean,
  val lock: MapLock
) : (State) -> State {

  override fun invoke(state: State): State {
    val mapState = MapSchemeState.state(mapScheme)
    // All maps to the volume-up icon, Warning to mute and Disabled to off.
    val menuState = when (voiceGuidance) {
      is All -> R.drawable.ic_volume_up
      is Warning -> R.drawable.ic_volume_mute
      is Disabled -> R.drawable.ic_volume_off
    }
    // This can keep the menu open or close it, but never open it: a closed menu stays closed even
    // when bottomMenuAvailable is true.
    val menuAvailable = state.menuIsOpen && bottomMenuAvailable
    val tool = devTools is DevTools.Enabled
    val rawRoute = route.raw
    return state.copy(
      mapScheme = mapState,
      needRecenter = needRecenter,
      voiceState = menuState,
      orientationAvailable = orientationAvailable,
      dataLostMessage = dataWarning,
      itineraryVisible = itineraryVisible,
      developerTools = tool,
      route = rawRoute,
      sheetState = sheetState,
      isPiP = isPiP,
      menuIsOpen = menuAvailable,
      mapLock = lock
    )
  }
}
