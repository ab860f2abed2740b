/*
 * No-argument function object whose result depends on classId. It can find the main bottom
 * navigation view, launch view model work, navigate to a settings screen or build speech audio
 * attributes. It can also share a view model's state flow or read a string resource. target is
 * cast to each branch's type, so a mismatched pair throws ClassCastException. Branches that only
 * act return Unit; the rest return the value they found or built.
 */
package trucker.library.mvvm.system

import android.media.AudioAttributes
import android.view.View
import androidx.lifecycle.viewModelScope
import com.truckersreport.hammer.R
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.conflate
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.shareIn
import kotlinx.coroutines.launch
import trucker.app.device.Navigation
import trucker.app.device.NavigationAction
import trucker.app.system.MainActivity
import trucker.feature.route.plan.system.SavedRouteListFragment
import trucker.feature.route.selection.system.RouteSelectionFragment
import trucker.feature.settings.domain.SettingsUseCase
import trucker.feature.truckspec.system.TruckEditPresetFragment
import trucker.feature.use.location.presentation.UseLocationViewModel
import trucker.feature.use.location.system.UseLocationFragment
import trucker.feature.voice.device.VoiceAssistantImpl
import trucker.library.mvvm.presentation.StreamingViewModel
import trucker.library.photo.device.PhotoSelectionControllerImpl

class ViewActionLambda(
    private val target: Any,
    private val classId: Int
) : () -> Any? {
    override fun invoke(): Any? = when (classId) {
        0 -> (target as MainActivity).findViewById<View>(R.id.bottom_navigation)
        // delete runs in a coroutine on the view model's scope, so it outlives this call and Unit
        // is returned at once.
        1 -> (target as SavedRouteListFragment).let { fragment ->
            fragment.viewModel.run { viewModelScope.launch { delete() } }
            Unit
        }
        2 -> (target as RouteSelectionFragment).let { fragment ->
            fragment.viewModel.run { viewModelScope.launch { delete() } }
            Unit
        }
        // Both settings branches cast the use case's navigation to Navigation to reach
        // withNavController.
        3 -> {
            ((target as SettingsUseCase.OpenRouteSettings).navigation as Navigation).withNavController(
                NavigationAction.Settings.RouteSettings
            )
            Unit
        }
        4 -> {
            ((target as SettingsUseCase.OpenTruckPreset).navigation as Navigation).withNavController(
                NavigationAction.Settings.TruckPreset
            )
            Unit
        }
        5 -> (target as TruckEditPresetFragment).let { fragment ->
            fragment.viewModel.run { viewModelScope.launch { onBack() } }
            Unit
        }
        6 -> (target as UseLocationFragment).let { fragment ->
            (fragment.viewModel as UseLocationViewModel).run { viewModelScope.launch { denyLocation() } }
            Unit
        }
        // Returns speech attributes for navigation guidance only when navigationAudio is set,
        // otherwise null.
        7 -> (target as VoiceAssistantImpl).let { voiceAssistant ->
            if (voiceAssistant.navigationAudio) {
                AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_ASSISTANCE_NAVIGATION_GUIDANCE)
                    .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH)
                    .build()
            } else {
                null
            }
        }
        // conflate drops intermediate states when collection lags, and shareIn starts collecting
        // at once and replays the latest state to new collectors. distinctUntilChanged then skips
        // a state equal to the one just emitted.
        8 -> (target as StreamingViewModel).let { model ->
            model.createStates()
                .conflate()
                .shareIn(model.viewModelScope, SharingStarted.Eagerly, replay = 1)
                .distinctUntilChanged()
        }
        else -> (target as PhotoSelectionControllerImpl).let { controller ->
            controller.context.getString(R.string.authorities)
        }
    }
}
