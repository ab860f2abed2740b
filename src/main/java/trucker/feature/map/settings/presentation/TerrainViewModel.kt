package trucker.feature.map.settings.presentation

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import trucker.common.maps.model.Terrain
import trucker.feature.map.settings.domain.MapSettingsUseCase
import trucker.library.mvvm.presentation.StreamingViewModel
import trucker.library.mvvm.presentation.ViewModelState

class TerrainViewModel(
    private val observeTerrain: MapSettingsUseCase.ObserveTerrain,
    private val storeTerrain: MapSettingsUseCase.StoreTerrain
) : StreamingViewModel() {

    /**
     * Every terrain emission is mapped to a new State, so the view follows it.
     */
    override fun createStates(): Flow<*> =
        observeTerrain().map { terrain -> State(terrain) }

    /**
     * Wraps the terrain setting unchanged.
     */
    data class State(
        val terrain: Terrain
    ) : ViewModelState
}
