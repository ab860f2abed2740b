/*
 * Drives the choice between default and large map text, with a preview for each option.
 * createStates combines the stored text size with the current map scheme, so a change to either
 * one emits a new State. onLargeSize and onDefaultSize only store a size and rely on that flow to
 * update the screen.
 */
package trucker.feature.map.settings.presentation

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.launch
import trucker.common.maps.domain.MapSchemeUseCase
import trucker.common.maps.model.TextSize
import trucker.common.maps.presentation.CoordinateState
import trucker.common.maps.presentation.MapOutlookState
import trucker.common.maps.presentation.MapSchemeState
import trucker.library.mvvm.presentation.StreamingViewModel
import trucker.library.mvvm.presentation.ViewModelState

class TextSizeViewModel(
    private val observeTextSize: MapSchemeUseCase.ObserveTextSize,
    private val storeTextSize: MapSchemeUseCase.StoreTextSize,
    private val observeMapScheme: MapSchemeUseCase.Observe
) : StreamingViewModel<TextSizeViewModel.State>() {

    fun onLargeSize() {
        viewModelScope.launch { storeTextSize(TextSize.LARGE) }
    }

    fun onDefaultSize() {
        viewModelScope.launch { storeTextSize(TextSize.DEFAULT) }
    }

    /**
     * combine emits nothing until both flows have emitted once, then emits again on each later
     * value from either flow.
     */
    override fun createStates(): Flow<State> =
        combine(observeTextSize(), observeMapScheme()) { textSize, mapScheme ->
            State(
                defaultSize = textSize == TextSize.DEFAULT,
                largeSize = textSize == TextSize.LARGE,
                defaultMapScheme = MapSchemeState.state(mapScheme.copy(textSize = TextSize.DEFAULT)),
                largeMapScheme = MapSchemeState.state(mapScheme.copy(textSize = TextSize.LARGE))
            )
        }

    data class State(
        val defaultSize: Boolean,
        val largeSize: Boolean,
        val defaultMapScheme: MapSchemeState,
        val largeMapScheme: MapSchemeState,
        // Fixed camera position for the text size preview map.
        val mapOutlook: MapOutlookState =
            MapOutlookState(0.0, 0.0, 18.0, CoordinateState(37.511, -122.2962), null)
    ) : ViewModelState
}
