package trucker.feature.map.settings.presentation

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import trucker.common.maps.model.Landmarks
import trucker.feature.map.settings.domain.MapSettingsUseCase
import trucker.library.mvvm.presentation.StreamingViewModel
import trucker.library.mvvm.presentation.ViewModelState

class LandmarksViewModel(
    private val observeLandmarks: MapSettingsUseCase.ObserveLandmarks,
    private val storeLandmarks: MapSettingsUseCase.StoreLandmarks
) : StreamingViewModel() {

    /**
     * Each landmarks value from the use case becomes one State, so the screen redraws on every
     * emission.
     */
    override fun createStates(): Flow<*> =
        observeLandmarks().map { landmarks -> State(landmarks) }

    /**
     * Wraps the landmarks unchanged.
     */
    data class State(
        val landmarks: Landmarks
    ) : ViewModelState
}
