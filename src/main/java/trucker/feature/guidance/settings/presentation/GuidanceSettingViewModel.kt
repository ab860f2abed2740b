/*
 * Backs the guidance settings screen, which has two switches: junction view and lanes view. State
 * starts with both false. From construction, each emission of the observed settings replaces it,
 * collected in viewModelScope. The switch handlers only store the new value and never set State
 * directly, so the screen changes only when the observed settings emit.
 */
package trucker.feature.guidance.settings.presentation

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import trucker.feature.guidance.settings.domain.GuidanceSettingsNavigation
import trucker.feature.guidance.settings.domain.GuidanceSettingsUseCase
import trucker.library.mvvm.presentation.ReducingViewModel
import trucker.library.mvvm.presentation.ViewModelState

class GuidanceSettingViewModel(
    val storeShowJunctionView: GuidanceSettingsUseCase.StoreShowJunction,
    val storeShowLanesView: GuidanceSettingsUseCase.StoreShowLanes,
    navigation: GuidanceSettingsNavigation,
    settings: GuidanceSettingsUseCase.ObserveGuidanceSettings,
) : ReducingViewModel<GuidanceSettingViewModel.State>(State(false, false)) {

    data class State(
        val showJunctionView: Boolean,
        val showLanesView: Boolean,
    ) : ViewModelState

    init {
        // Mirror the stored guidance settings into the screen state.
        settings(Unit).onEach { setting ->
            setState {
                copy(
                    showJunctionView = setting.showJunctionView,
                    showLanesView = setting.showLanesView
                )
            }
        }.launchIn(viewModelScope)
    }

    /**
     * The store runs in viewModelScope, so it is cancelled if the view model is cleared before it
     * finishes.
     */
    fun onShowLanesView(checked: Boolean) {
        viewModelScope.launch {
            storeShowLanesView(checked)
        }
    }

    /**
     * Same pattern as the lanes handler, for the junction view setting.
     */
    fun onShowJunctionView(checked: Boolean) {
        viewModelScope.launch {
            storeShowJunctionView(checked)
        }
    }
}
