package trucker.feature.map.settings.presentation

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import trucker.common.maps.model.RoadExitLabels
import trucker.feature.map.settings.domain.MapSettingsUseCase
import trucker.library.mvvm.presentation.StreamingViewModel
import trucker.library.mvvm.presentation.ViewModelState

class RoadExitLabelsViewModel(
    private val observeRoadExitLabels: MapSettingsUseCase.ObserveRoadExitLabels,
    private val storeRoadExitLabels: MapSettingsUseCase.StoreRoadExitLabels
) : StreamingViewModel() {

    /**
     * Each value observed becomes a fresh State, so the screen follows every emission of exit
     * label settings.
     */
    override fun createStates(): Flow<*> =
        observeRoadExitLabels().map { roadExitLabels -> State(roadExitLabels) }

    /**
     * Wraps the exit label setting unchanged.
     */
    data class State(
        val roadExitLabels: RoadExitLabels
    ) : ViewModelState
}
