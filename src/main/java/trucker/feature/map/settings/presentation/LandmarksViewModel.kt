/*
 * Exposes the stored landmarks setting as screen state and writes the user's choice back.
 * createStates wraps each emitted value in a State. changeLandmarks only stores the value, and the
 * screen updates when it returns through the observed flow.
 */
package trucker.feature.map.settings.presentation

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import trucker.common.maps.model.Landmarks
import trucker.feature.map.settings.domain.MapSettingsUseCase
import trucker.library.mvvm.presentation.StreamingViewModel
import trucker.library.mvvm.presentation.ViewModelState

class LandmarksViewModel(
    private val observeLandmarks: MapSettingsUseCase.ObserveLandmarks,
    private val storeLandmarks: MapSettingsUseCase.StoreLandmarks
) : StreamingViewModel<LandmarksViewModel.State>() {

    override fun createStates(): Flow<State> =
        observeLandmarks().map { landmarks -> State(landmarks) }

    /** Stores the chosen setting; the screen follows when the observed flow emits it. */
    fun changeLandmarks(landmarks: Landmarks) {
        // Runs in viewModelScope, so the store is cancelled if the view model is cleared before it
        // finishes.
        viewModelScope.launch { storeLandmarks(landmarks) }
    }

    data class State(
        val landmarks: Landmarks
    ) : ViewModelState
}
