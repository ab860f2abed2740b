package trucker.feature.place.refinement.presentation

import androidx.annotation.DrawableRes
import androidx.lifecycle.viewModelScope
import com.truckersreport.hammer.R
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.launch
import trucker.common.android.domain.ShowUiMessageUseCase
import trucker.common.maps.domain.MapSchemeUseCase
import trucker.common.maps.model.Coordinate
import trucker.common.maps.model.MapScheme
import trucker.common.maps.model.MapType
import trucker.common.maps.model.USA_CENTER
import trucker.common.maps.presentation.CoordinateState
import trucker.common.maps.presentation.CoordinateStateFormat
import trucker.common.maps.presentation.MapOutlookState
import trucker.common.place.refinement.domain.PlaceRefinementCloseActionUseCase
import trucker.common.place.refinement.domain.PlaceRefinementSourceUseCase
import trucker.common.place.refinement.domain.PlaceUseCase
import trucker.common.place.refinement.model.RefinementCloseAction
import trucker.common.place.refinement.model.RefinementSource
import trucker.common.route.definition.domain.SelectionUseCase
import trucker.feature.place.refinement.domain.PlaceRefinementUseCase
import trucker.library.mvvm.presentation.ReducingViewModel
import trucker.library.mvvm.presentation.ViewModelState

class PlaceRefinementViewModel(
    private val cancelSelection: SelectionUseCase.Cancel,
    private val coordinateFormat: CoordinateStateFormat,
    private val displaySnack: ShowUiMessageUseCase.DisplaySnack,
    private val goToAddress: PlaceRefinementUseCase.GoToAddress,
    private val openPlaceRefinement: PlaceUseCase.Refine,
    private val goToTruckEntrance: PlaceRefinementUseCase.GoToTruckEntrance,
    private val updateTruckEntrance: PlaceRefinementUseCase.UpdateTruckEntrance,
    private val goBack: PlaceRefinementUseCase.GoBack,
    private val selectCoordinate: SelectionUseCase.SelectCoordinate,
    private val showStreetView: PlaceRefinementUseCase.ShowStreetView,
    private val storePlaceRefinementCloseAction: PlaceRefinementCloseActionUseCase.Store,
    observeSource: PlaceRefinementSourceUseCase.Observe,
    observeMapScheme: MapSchemeUseCase.Observe,
) : ReducingViewModel<PlaceRefinementViewModel.State>(State()) {

    init {
        val mapSchemeFlow = observeMapScheme(Unit)
        val sourceFlow = observeSource(Unit)

        // combine emits only after both the scheme and the source flows have emitted once, so
        // until then the state keeps its defaults. Each later emission from either flow recomputes
        // sourceCoordinate.
        combine(mapSchemeFlow, sourceFlow) { scheme, source ->
            applyState {
                copy(
                    mode = source,
                    mapScheme = scheme,
                    sourceCoordinate = coordinate(source),
                )
            }
        }.launchIn(viewModelScope)
    }

    /**
     * Reduces each source to the single point the map opens on, then formats it.
     */
    fun coordinate(source: RefinementSource): CoordinateState {
        val coordinate = when (source) {
            is RefinementSource.Favorites -> source.header.coordinate
            is RefinementSource.Search -> source.header.coordinate
            is RefinementSource.Report -> source.coordinate
            is RefinementSource.Map -> source.coordinate
            is RefinementSource.GPSCoordinate -> source.coordinate
            is RefinementSource.FineTuneDestination -> source.coordinate
            is RefinementSource.AddTruckEntrance -> source.waypoint.coordinate
            is RefinementSource.SelectTruckEntrance -> {
                val waypoint = source.waypoint
                // Center between the place and its truck entrance when one is known
                val truckEntranceCoordinate = waypoint.truckEntranceCoordinate
                if (truckEntranceCoordinate != null) {
                    waypoint.coordinate.center(truckEntranceCoordinate)
                } else {
                    waypoint.coordinate
                }
            }

            is RefinementSource.EditTruckEntrance -> {
                val waypoint = source.waypoint
                val truckEntranceCoordinate = waypoint.truckEntranceCoordinate
                if (truckEntranceCoordinate != null) {
                    waypoint.coordinate.center(truckEntranceCoordinate)
                } else {
                    waypoint.coordinate
                }
            }

            // With no source, the map falls back to USA_CENTER.
            RefinementSource.Empty -> USA_CENTER
        }

        return coordinateFormat.format(coordinate)
    }

    fun onCancelSelection() {
        // This store runs in its own coroutine and is not awaited, so it may finish after the
        // navigation below.
        viewModelScope.launch {
            storePlaceRefinementCloseAction(RefinementCloseAction.Cancel)
        }

        // mode is read from the latest state. A null mode, before the first source arrives, falls
        // through to cancelSelection.
        when (val mode = last().mode) {
            is RefinementSource.SelectTruckEntrance -> goToAddress(mode)
            is RefinementSource.EditTruckEntrance -> {
                viewModelScope.launch {
                    goToTruckEntrance(mode)
                }
            }

            else -> cancelSelection()
        }
    }

    fun onBack() {
        // The close action is stored before goBack in the same coroutine, so it is recorded before
        // leaving.
        viewModelScope.launch {
            storePlaceRefinementCloseAction(RefinementCloseAction.Closed)
            goBack()
        }
    }

    fun selectedLocation(): Coordinate? {
        // Returns null until the map has reported an outlook.
        val mapOutlookState = last().mapOutlookState ?: return null
        val center = mapOutlookState.center

        return Coordinate.fromDoubles(
            latitude = center.latitude,
            longitude = center.longitude,
        )
    }

    data class State(
        val mode: RefinementSource? = null,
        val mapScheme: MapScheme = MapScheme(),
        val markerState: List<*> = emptyList<Any>(),
        val mapOutlookState: MapOutlookState? = null,
        val mapOutlookAnimation: Boolean = false,
        val crosshairVisible: Boolean = false,
        @DrawableRes val imageCrosshairId: Int = R.drawable.ic_select_on_map,
        val hintVisible: Boolean = true,
        val mapMovedByUser: Boolean = false,
        val sourceCoordinate: CoordinateState? = null,
        val entranceCoordinate: CoordinateState? = null,
    ) : ViewModelState {
        /**
         * This is declared in the body rather than the constructor, so it is left out of equals
         * and copy. Each copy still recomputes it from the new mapScheme.
         */
        @DrawableRes
        val mapSchemeIcon: Int = MapType.icon(mapScheme.mapType)
    }

    companion object {
        /**
         * No bounds check on the zoom level: 10 with delta -1 gives 9, with no clamping. With no
         * outlook the state stays null, but the animation flag is still set.
         */
        fun State.zoomBy(delta: Int): State {
            val outlookState = mapOutlookState

            return copy(
                mapOutlookState = outlookState?.copy(
                    zoomLevel = outlookState.zoomLevel + delta,
                ),
                mapOutlookAnimation = true,
            )
        }
    }
}
