package trucker.feature.truckspec.presentation

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import trucker.common.unit.model.TruckSpec
import trucker.feature.truckspec.domain.TruckEditPresetUseCase
import trucker.feature.truckspec.domain.TruckSpecUseCase
import trucker.library.mvvm.presentation.StreamingViewModel
import trucker.library.mvvm.presentation.ViewModelState

class TruckNumberOfTrailerViewModel(
    private val observeEditedPreset: TruckEditPresetUseCase.Observe,
    private val storeEditedPreset: TruckEditPresetUseCase.Store,
    private val loadSavePreset: TruckEditPresetUseCase.Load,
    private val goBack: TruckSpecUseCase.GoBack,
) : StreamingViewModel() {

    /**
     * Every emission of the edited preset becomes a new state exposing only its trailer count.
     */
    override fun createStates(): Flow<ViewModelState> {
        return observeEditedPreset().map {
            State(numberOfTrailers = it.numberOfTrailers)
        }
    }

    /**
     * Not a data class, so two states holding the same count are never equal.
     */
    class State(
        val numberOfTrailers: TruckSpec.NumberOfTrailers,
    ) : ViewModelState
}
