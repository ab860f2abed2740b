package trucker.feature.place.refinement.presentation

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

import trucker.common.maps.presentation.CoordinateState
import trucker.common.maps.presentation.CoordinateStateFormat
import trucker.feature.place.refinement.domain.PlaceRefinementUseCase.CloseStreetView
import trucker.feature.place.refinement.domain.PlaceRefinementUseCase.ObserveStreetViewCoordinate
import trucker.library.mvvm.presentation.StreamingViewModel
import trucker.library.mvvm.presentation.ViewModelState

internal class PlaceStreetViewViewModel(
    private val observeStreetViewCoordinate: ObserveStreetViewCoordinate,
    private val coordinateStateFormat: CoordinateStateFormat,
    private val closeStreetView: CloseStreetView
) : StreamingViewModel() {

    /**
     * A failed coordinate result becomes null and is still formatted, so an error produces a state
     * instead of ending the stream.
     */
    override fun createStates(): Flow<State> = observeStreetViewCoordinate()
        .map { result -> result.getOrNull() }
        .map { coordinate ->
            State(coordinateStateFormat(coordinate))
        }

    /**
     * One state is built for each coordinate emission.
     */
    data class State(
        val coordinate: CoordinateState
    ) : ViewModelState
}
