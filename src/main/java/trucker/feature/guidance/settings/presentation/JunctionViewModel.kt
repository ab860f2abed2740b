/*
 * Maps the observed domain junction view into screen state and switches junction views on or off
 * to follow the user's setting. The setting is collected from construction, and createStates
 * supplies the state stream. In that stream, visible is true only for Available. Clearing the view
 * model disables junction views.
 */
package trucker.feature.guidance.settings.presentation

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import trucker.feature.guidance.settings.domain.GuidanceSettingsUseCase
import trucker.feature.guidance.settings.domain.JunctionUseCase
import trucker.feature.guidance.settings.model.JunctionView
import trucker.library.mvvm.presentation.StreamingViewModel
import trucker.library.mvvm.presentation.ViewModelState

class JunctionViewModel(
    val observeJunction: JunctionUseCase.Observe,
    val closeJunction: JunctionUseCase.Close,
    val enable: JunctionUseCase.Enable,
    val disable: JunctionUseCase.Disable,
    val updateMapScheme: JunctionUseCase.UpdateMapScheme,
    view: GuidanceSettingsUseCase.ObserveShowJunctionView
) : StreamingViewModel<JunctionViewModel.State>() {

    sealed class State(
        val visible: Boolean
    ) : ViewModelState {
        data object None : State(false)
        data class Available(
            val junction: String,
            val signpost: String,
        ) : State(true)
    }

    /**
     * Because of distinctUntilChanged, emissions true, true, false call enable once and then
     * disable once.
     */
    init {
        // Turn junction views on or off following the user setting.
        view(Unit).distinctUntilChanged().onEach { show ->
            if (show) enable() else disable()
        }.launchIn(viewModelScope)
    }

    override fun createStates(): Flow<State> {
        // A null from observeJunction throws NullPointerException here. Repeated equal junction
        // values are dropped before mapping.
        return observeJunction()!!.distinctUntilChanged().map { junction ->
            when (junction) {
                is JunctionView.None -> State.None
                is JunctionView.Available -> State.Available(junction.junction, junction.signpost)
            }
        }
    }

    override fun onCleared() {
        // Runs whatever the setting currently is.
        disable()
    }
}
