/*
 * Drives a map screen where the user picks a place's position or a stop's truck entrance under a
 * crosshair. The init block combines the map scheme with the refinement source, and each pair is
 * reduced by withSource into markers, camera center, zoom and crosshair settings. Camera moves
 * from the map are recorded by updateCameraState, and submitLocation reads the camera center back
 * through selectedLocation. Cancel, back and submit each store a close action before routing:
 * truck entrance sources go back into the entrance flow, and any other source goes to the
 * coordinate selection or cancel use cases.
 */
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
import trucker.common.maps.presentation.GoogleMarkerState
import trucker.common.maps.system.toState
import com.google.android.gms.maps.model.CameraPosition
import kotlinx.coroutines.flow.update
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
    val coordinateFormat: CoordinateStateFormat,
    val displaySnack: ShowUiMessageUseCase.DisplaySnack,
    private val goToAddress: PlaceRefinementUseCase.GoToAddress,
    val openPlaceRefinement: PlaceUseCase.Refine,
    val goToTruckEntrance: PlaceRefinementUseCase.GoToTruckEntrance,
    private val updateTruckEntrance: PlaceRefinementUseCase.UpdateTruckEntrance,
    val goBack: PlaceRefinementUseCase.GoBack,
    val selectCoordinate: SelectionUseCase.SelectCoordinate,
    val showStreetView: PlaceRefinementUseCase.ShowStreetView,
    private val storePlaceRefinementCloseAction: PlaceRefinementCloseActionUseCase.Store,
    observeSource: PlaceRefinementSourceUseCase.Observe,
    observeMapScheme: MapSchemeUseCase.Observe,
) : ReducingViewModel<PlaceRefinementViewModel.State>(State()) {

    init {
        val mapSchemeFlow = observeMapScheme(Unit)
        val sourceFlow = observeSource(Unit)

        // combine emits only after both flows have produced a value, then again on every later
        // emission of either one. Each emission rebuilds the camera from the source, so a new map
        // scheme also re-centers the map on the source coordinate.
        combine(mapSchemeFlow, sourceFlow) { scheme, source ->
            reduce { it.withSource(source, scheme) }
        }.launchIn(viewModelScope)
    }

    /**
     * Gives the camera center for a source as a formatted CoordinateState. Favorites and Search
     * read the coordinate from their header, the other point sources use their own coordinate, and
     * Empty falls back to USA_CENTER.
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
                // Edit mode centers exactly like select mode.
                val waypoint = source.waypoint
                val truckEntranceCoordinate = waypoint.truckEntranceCoordinate
                if (truckEntranceCoordinate != null) {
                    waypoint.coordinate.center(truckEntranceCoordinate)
                } else {
                    waypoint.coordinate
                }
            }

            RefinementSource.Empty -> USA_CENTER
        }

        return CoordinateStateFormat.format(coordinate)
    }

    /**
     * The Cancel close action is stored in a launched coroutine that this method does not wait
     * for. Navigation then depends on the current mode: select returns to the address step, edit
     * returns to the truck entrance step, and any other mode cancels the whole selection.
     */
    fun onCancelSelection() {
        viewModelScope.launch {
            storePlaceRefinementCloseAction(RefinementCloseAction.Cancel)
        }

        when (val mode = last().mode) {
            is RefinementSource.SelectTruckEntrance -> goToAddress(mode)
            is RefinementSource.EditTruckEntrance -> {
                viewModelScope.launch {
                    goToTruckEntrance(mode)
                }
            }

            else -> cancelSelection(Unit)
        }
    }

    /**
     * Both calls share one coroutine, so the Closed action is stored before goBack runs.
     */
    fun onBack() {
        viewModelScope.launch {
            storePlaceRefinementCloseAction(RefinementCloseAction.Closed)
            goBack()
        }
    }

    /**
     * Returns null until a camera state exists. That state is first set by withSource and
     * afterwards replaced by each user camera move, so the result is the point under the
     * crosshair.
     */
    fun selectedLocation(): Coordinate? {
        val mapOutlookState = last().mapOutlookState ?: return null
        val center = mapOutlookState.center

        return Coordinate.fromDoubles(center.latitude, center.longitude)
    }

    /**
     * Builds the refinement map state for source: markers, camera zoom and the selection fields.
     * Only truck entrance sources get markers: the original coordinate gets an address marker, and
     * an entrance marker is added when a truck entrance coordinate is set.
     */
    private fun State.withSource(source: RefinementSource, scheme: MapScheme): State {
        // An AddTruckEntrance without an entrance coordinate gets only the address marker, and a
        // waypoint with an entrance gets two markers.
        val markers = if (source !is RefinementSource.TruckEntrance) emptyList() else buildList {
            add(GoogleMarkerState(CoordinateStateFormat.format(source.waypoint.originalCoordinate), R.drawable.ic_address))
            source.waypoint.truckEntranceCoordinate?.let {
                add(GoogleMarkerState(CoordinateStateFormat.format(it), R.drawable.truck_entrance_marker))
            }
        }
        val isSelect = source is RefinementSource.SelectTruckEntrance
        // Zoom out the farther the truck entrance lies from the original place. The ranges are
        // tested in order with inclusive ends: 100 m stays 18, 200 m gives 17, 250 m gives 16.5,
        // 500 m gives 16 and 800 m gives 15. Only select and edit sources can change the zoom.
        var zoom = 18.0
        // AddTruckEntrance is left out here, so adding an entrance always opens at zoom 18.
        val zoomWaypoint = (source as? RefinementSource.SelectTruckEntrance)?.waypoint ?: (source as? RefinementSource.EditTruckEntrance)?.waypoint
        val entranceCoordinate = zoomWaypoint?.truckEntranceCoordinate
        if (zoomWaypoint != null && entranceCoordinate != null) {
            val distanceMeters = zoomWaypoint.originalCoordinate.haversineDistanceTo(entranceCoordinate)
            if (!(0.0 <= distanceMeters && distanceMeters <= 100.0)) {
                zoom = when {
                    distanceMeters in 100.0..200.0 -> 17.0
                    distanceMeters in 200.0..300.0 -> 16.5
                    distanceMeters in 300.0..500.0 -> 16.0
                    else -> 15.0
                }
            }
        }
        val coordinate = coordinate(source)
        // Select sources hide the crosshair hint and show the entrance marker icon instead.
        return copy(
            mode = source,
            mapScheme = scheme,
            markerState = markers,
            mapOutlookState = MapOutlookState(0.0, 0.0, zoom, coordinate, null),
            mapOutlookAnimation = false,
            isLoading = false,
            isSaving = false,
            imageCrosshairId = if (!isSelect) R.drawable.ic_select_on_map else R.drawable.truck_entrance_marker,
            crosshairVisible = !isSelect,
            sourceCoordinate = coordinate,
            entranceCoordinate = (source as? RefinementSource.SelectTruckEntrance)?.waypoint?.truckEntranceCoordinate
                ?.let(CoordinateStateFormat::format),
        )
    }

    /** The camera as the user left it. */
    fun updateCameraState(position: CameraPosition) {
        // The map writes the state directly rather than going through reduce. Setting
        // mapMovedByUser records that the view now differs from the source-derived camera, and
        // withSource's copy leaves that flag as it is.
        states.update { it.copy(mapOutlookState = position.toState(null), mapOutlookAnimation = false, mapMovedByUser = true) }
    }

    /**
     * Applies the point under the crosshair: a truck entrance point goes into its stop, which is
     * then saved; any other point goes to whatever opened refinement.
     */
    suspend fun submitLocation() {
        // A null location stores no Position action. It also means the truck entrance copy below
        // gets a null entrance coordinate, and selectCoordinate receives null.
        val location = selectedLocation()
        location?.let { storePlaceRefinementCloseAction(RefinementCloseAction.Position(it)) }
        when (val mode = last().mode) {
            is RefinementSource.TruckEntrance -> {
                // This when covers the three truck entrance kinds without an else branch. Each
                // kind keeps its own waypoint index.
                val index = when (mode) {
                    is RefinementSource.AddTruckEntrance -> mode.waypointIndex
                    is RefinementSource.SelectTruckEntrance -> mode.waypointIndex
                    is RefinementSource.EditTruckEntrance -> mode.waypointIndex
                }
                // Whether the user was adding, selecting or editing, the result is always a
                // SelectTruckEntrance. It carries the new entrance point, so the user lands on the
                // select step to confirm it.
                goToTruckEntrance(RefinementSource.SelectTruckEntrance(index, mode.waypoint.copy(truckEntranceCoordinate = location)))
            }
            else -> selectCoordinate(location)
        }
    }

    /** Moves the known truck entrance: refinement opens again in edit mode. */
    suspend fun editCoordinates(source: RefinementSource.SelectTruckEntrance) {
        // The same waypoint and index are reused, so edit mode starts from the entrance already
        // known.
        openPlaceRefinement(RefinementSource.EditTruckEntrance(source.waypointIndex, source.waypoint))
    }

    /**
     * Default values describe the screen before the first source arrives: mode is null, isLoading
     * is true and there is no camera.
     */
    data class State(
        val mode: RefinementSource? = null,
        val mapScheme: MapScheme = MapScheme(),
        val markerState: List<GoogleMarkerState> = emptyList(),
        val mapOutlookState: MapOutlookState? = null,
        val mapOutlookAnimation: Boolean = false,
        val crosshairVisible: Boolean = false,
        @DrawableRes val imageCrosshairId: Int = R.drawable.ic_select_on_map,
        val showHint: Boolean = true,
        val isLoading: Boolean = true,
        val isSaving: Boolean = false,
        val error: String? = null,
        val mapMovedByUser: Boolean = false,
        val sourceCoordinate: CoordinateState? = null,
        val entranceCoordinate: CoordinateState? = null,
    ) : ViewModelState {
        /**
         * This property is computed in the class body, so every copy recomputes it from mapScheme.
         * It is left out of the data class's equals, hashCode and toString.
         */
        @DrawableRes
        val mapSchemeIcon: Int = MapType.icon(mapScheme.mapType)
    }

    companion object {
        /**
         * Adds delta to the current zoom level without clamping it. When there is no camera state
         * yet, mapOutlookState stays null. Unlike withSource, this turns animation on so the zoom
         * change is animated.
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
