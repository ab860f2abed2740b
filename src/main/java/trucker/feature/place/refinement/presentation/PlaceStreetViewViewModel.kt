/*
 * Turns the street-view coordinate stream into screen states, each holding the coordinate
 * formatted as a CoordinateState. The close use case and the format object are public so the view
 * can call them directly.
 */
package trucker.feature.place.refinement.presentation

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.map

import trucker.common.maps.presentation.CoordinateState
import trucker.common.maps.presentation.CoordinateStateFormat
import trucker.feature.place.refinement.domain.PlaceRefinementUseCase.CloseStreetView
import trucker.feature.place.refinement.domain.PlaceRefinementUseCase.ObserveStreetViewCoordinate
import trucker.library.mvvm.presentation.StreamingViewModel
import trucker.library.mvvm.presentation.ViewModelState

/**
 * The state flow is built from observeStreetViewCoordinate each time createStates is called, and
 * no starting state is given here.
 */
internal class PlaceStreetViewViewModel(
    private val observeStreetViewCoordinate: ObserveStreetViewCoordinate,
    val coordinateStateFormat: CoordinateStateFormat,
    val closeStreetView: CloseStreetView
) : StreamingViewModel<PlaceStreetViewViewModel.State>() {

    /**
     * The coordinate is null once street view is closed; only a set coordinate becomes a state.
     */
    override fun createStates(): Flow<State> = observeStreetViewCoordinate()
        .filterNotNull()
        .map { coordinate ->
            State(CoordinateStateFormat.format(coordinate))
        }

    /**
     * Holds only the formatted coordinate, since a state exists only while street view has a
     * coordinate.
     */
    data class State(
        val coordinate: CoordinateState
    ) : ViewModelState
}
