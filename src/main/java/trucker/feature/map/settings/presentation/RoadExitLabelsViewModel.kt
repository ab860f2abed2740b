/*
 * Turns the stored road exit label setting into screen state and saves the user's changes. Each
 * value from the observe use case becomes a State. changeRoadExitLabels only stores the value and
 * never sets state itself, so the screen changes only when the saved value is emitted again.
 */
package trucker.feature.map.settings.presentation

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import trucker.common.maps.model.RoadExitLabels
import trucker.feature.map.settings.domain.MapSettingsUseCase
import trucker.library.mvvm.presentation.StreamingViewModel
import trucker.library.mvvm.presentation.ViewModelState

class RoadExitLabelsViewModel(
    private val observeRoadExitLabels: MapSettingsUseCase.ObserveRoadExitLabels,
    private val storeRoadExitLabels: MapSettingsUseCase.StoreRoadExitLabels
) : StreamingViewModel<RoadExitLabelsViewModel.State>() {

    override fun createStates(): Flow<State> =
        observeRoadExitLabels().map { roadExitLabels -> State(roadExitLabels) }

    /** Stores the chosen setting; the screen follows when the observed flow emits it. */
    fun changeRoadExitLabels(roadExitLabels: RoadExitLabels) {
        // Launched in viewModelScope, so clearing the view model cancels an unfinished store.
        viewModelScope.launch { storeRoadExitLabels(roadExitLabels) }
    }

    data class State(
        val roadExitLabels: RoadExitLabels
    ) : ViewModelState
}
