/*
 * Exposes the stored terrain setting as screen state and saves the user's choice. createStates
 * maps each observed value into a State. changeTerrain only stores the value, and the screen
 * updates when it comes back through the flow.
 */
package trucker.feature.map.settings.presentation

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import trucker.common.maps.model.Terrain
import trucker.feature.map.settings.domain.MapSettingsUseCase
import trucker.library.mvvm.presentation.StreamingViewModel
import trucker.library.mvvm.presentation.ViewModelState

class TerrainViewModel(
    private val observeTerrain: MapSettingsUseCase.ObserveTerrain,
    private val storeTerrain: MapSettingsUseCase.StoreTerrain
) : StreamingViewModel<TerrainViewModel.State>() {

    override fun createStates(): Flow<State> =
        observeTerrain().map { terrain -> State(terrain) }

    /** Stores the chosen setting; the screen follows when the observed flow emits it. */
    fun changeTerrain(terrain: Terrain) {
        // Tied to viewModelScope, so clearing the view model cancels a pending store.
        viewModelScope.launch { storeTerrain(terrain) }
    }

    data class State(
        val terrain: Terrain
    ) : ViewModelState
}
