package trucker.feature.truckspec.presentation

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filterNotNull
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
) : StreamingViewModel<TruckNumberOfTrailerViewModel.State>() {

    /** The trailer count picked in the dialog; null until one is picked. */
    private val selected = MutableStateFlow<TruckSpec.NumberOfTrailers?>(null)

    /**
     * Every emission of the edited preset becomes a new state exposing its trailer count, or the
     * count picked since.
     */
    override fun createStates(): Flow<State> =
        combine(observeEditedPreset().filterNotNull(), selected) { preset, choice ->
            State(numberOfTrailers = choice ?: preset.numberOfTrailers, isConfirmAllowed = choice != null)
        }

    fun select(numberOfTrailers: TruckSpec.NumberOfTrailers) {
        selected.value = numberOfTrailers
    }

    /** Writes the picked count into the edited preset and closes the dialog. */
    fun performConfirmAction() {
        val choice = selected.value
        val preset = loadSavePreset(Unit)
        if (choice != null && preset != null) storeEditedPreset(preset.copy(numberOfTrailers = choice))
        goBack()
    }

    /**
     * Not a data class, so two states holding the same count are never equal.
     */
    class State(
        val numberOfTrailers: TruckSpec.NumberOfTrailers,
        val isConfirmAllowed: Boolean,
    ) : ViewModelState
}
