/*
 * Click handler on GuidanceFragment whose behavior is picked by classId, with each case calling
 * into the fragment's view model. The cases open map settings, cancel a long tap, install or
 * dismiss the voice data prompt, open the routing quality report, zoom one step in or out, or
 * recenter; any other id switches the map orientation. The zoom and orientation cases first copy
 * the map fragment's camera state into the view model, so its state matches what is on screen.
 */
package trucker.feature.guidance.system

import android.view.View
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import trucker.common.guidance.model.MapLock
import trucker.feature.guidance.model.VoiceDataPromptEvent
import trucker.feature.guidance.presentation.GuidanceViewModel

internal class GuidanceFragmentLambda11(f: Any, private val classId: Int) : View.OnClickListener {
    private val fragment = f

    override fun onClick(it: View?) {
        when (classId) {
            0 -> {
                fragment as GuidanceFragment
                fragment.viewModel.openMapSettings()
            }
            1 -> {
                fragment as GuidanceFragment
                with(fragment.viewModel) {
                    // reduce is launched on viewModelScope rather than run inside the click.
                    viewModelScope.launch { reduce(GuidanceViewModel.Action.LongTapCanceled) }
                }
            }
            2 -> {
                fragment as GuidanceFragment
                with(fragment.viewModel) {
                    logAnalyticEvent(VoiceDataPromptEvent.InstallTapped)
                    voiceDataInstallRequested = true
                    hideVoiceDataPrompt()
                    installVoiceData()
                }
            }
            3 -> {
                fragment as GuidanceFragment
                with(fragment.viewModel) {
                    logAnalyticEvent(VoiceDataPromptEvent.Dismissed)
                    hideVoiceDataPrompt()
                    // The prompt hides at once, while the dismissal itself runs later on
                    // viewModelScope.
                    viewModelScope.launch { dismissVoiceDataPrompt() }
                }
            }
            4 -> {
                fragment as GuidanceFragment
                fragment.viewModel.openRoutingQualityReport()
            }

            5 -> {
                fragment as GuidanceFragment
                with(fragment.viewModel) {
                    onMapStateChange(fragment.mapFragment.mapState)
                    updateZoomPosition()
                    // This path sends the zoom as a view model event instead of calling the map
                    // directly; tryEmit does not suspend, so the click returns at once.
                    events.tryEmit(GuidanceViewModel.Event.ZoomBy(1.0))
                }
            }
            6 -> {
                fragment as GuidanceFragment
                with(fragment.viewModel) {
                    onMapStateChange(fragment.mapFragment.mapState)
                    updateZoomPosition()
                    events.tryEmit(GuidanceViewModel.Event.ZoomBy(-1.0))
                }
            }
            7 -> {
                fragment as GuidanceFragment
                fragment.viewModel.onRecenter()
            }
            else -> {
                fragment as GuidanceFragment
                fragment.viewModel.onMapStateChange(fragment.mapFragment.mapState)
                val viewModel = fragment.viewModel
                // With no lock, an orient event is sent and an interaction is signalled. With a
                // position lock, only the orientation flips (NORTH to DYNAMIC and back), and copy
                // keeps the rest of the lock.
                when (val mapLock = viewModel.last().mapLock) {
                    is MapLock.None -> {
                        viewModel.events.tryEmit(GuidanceViewModel.Event.OrientTo())
                        viewModel.interactions.tryEmit(Unit)
                    }
                    is MapLock.Position -> viewModel.updateMapLock(
                        mapLock.copy(
                            orientation = when (mapLock.orientation) {
                                MapLock.Position.Orientation.NORTH -> MapLock.Position.Orientation.DYNAMIC
                                MapLock.Position.Orientation.DYNAMIC -> MapLock.Position.Orientation.NORTH
                            },
                        ),
                    )
                }
            }
        }
    }
}
