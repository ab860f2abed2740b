/*
 * Lets the user pick a location on a map under a crosshair and hand it to
 * PlaceRefinementViewModel. onInitializeViews sets up the toolbar menu and the bottom sheet.
 * onBindStates redraws the markers, map scheme and camera from each state. onBindViews wires the
 * clicks: some write straight into the view model's state flow, and others call its methods on
 * viewModelScope. Camera moves on the map go back to the view model through updateCameraState. The
 * bottom sheet callback is added in onBindViews and removed in onTerminate.
 */
package trucker.feature.place.refinement.system

import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.viewModelScope

import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.button.MaterialButton
import com.truckersreport.hammer.R

import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

import org.koin.androidx.viewmodel.ext.android.viewModel

import trucker.common.maps.model.MapType
import trucker.common.maps.system.GoogleMapFragment
import trucker.common.maps.system.setCameraChangeListener
import trucker.common.maps.system.updateCameraPosition
import trucker.common.maps.model.Coordinate
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MarkerOptions
import trucker.feature.place.refinement.presentation.PlaceRefinementViewModel.Companion.zoomBy
import trucker.common.place.refinement.model.RefinementSource
import trucker.feature.place.refinement.presentation.PlaceRefinementViewModel
import trucker.library.mvvm.system.BaseFragment
import trucker.library.mvvm.system.bindFragment
import trucker.library.mvvm.system.bindView
import trucker.library.mvvm.system.onHideCallback

class PlaceRefinementFragment :
    BaseFragment(R.layout.place_refinement_fragment) {
    private val viewModel: PlaceRefinementViewModel by viewModel()
    private val switchScheme: MaterialButton by bindView(R.id.switch_scheme)
    private val zoomIn: Button by bindView(R.id.zoom_in)
    private val zoomOut: Button by bindView(R.id.zoom_out)
    private val toolbar: Toolbar by bindView(R.id.toolbar)
    private val mapFragment: GoogleMapFragment by bindFragment(R.id.google_map)
    private val selectLocationCrosshair: ImageView by bindView(R.id.select_location_crosshair)
    private val selectLocationConfirm: Button by bindView(R.id.select_location_confirm)
    private val selectLocationCancel: Button by bindView(R.id.select_location_cancel)
    private val selectLocationSheet: LinearLayout by bindView(R.id.select_location_sheet)
    private val streetView: Button by bindView(R.id.street_view)
    /**
     * Cancels the selection from the bottom sheet callback. It is kept in a field so that the
     * exact instance added in onBindViews can be removed in onTerminate.
     */
    private val selectLocationHideCallback = onHideCallback { viewModel.onCancelSelection() }
    private val hint: View by bindView(R.id.hint)
    /**
     * Null until onInitializeViews looks up the edit item in the inflated menu, and it stays null
     * if no such item exists. For that reason every use goes through a safe call.
     */
    private var editButton: MenuItem? = null

    /** Whether the map of this view has had its camera set: a view made anew (back from street view) has a new map at 0,0. */
    private var cameraSet = false

    override fun onInitializeViews() {
        // Reset on each view creation, because a recreated view brings a map whose camera has not
        // yet been placed.
        cameraSet = false
        toolbar.configureBack()
        toolbar.inflateMenu(R.menu.edit_truck_entrance_menu)
        editButton = toolbar.menu
            ?.findItem(R.id.edit)

        val bottomSheetBehavior = BottomSheetBehavior.from(selectLocationSheet)
        bottomSheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
    }

    override suspend fun onBindStates() = bindStates(viewModel) { state ->
        switchScheme.setIconResource(state.mapSchemeIcon)
        hint.visibility = if (state.showHint) View.VISIBLE else View.GONE
        selectLocationCrosshair.setImageResource(state.imageCrosshairId)
        // Edit is shown only in SelectTruckEntrance mode, which is also the only mode where its
        // click listener does anything.
        editButton?.isVisible = state.mode is RefinementSource.SelectTruckEntrance
        mapFragment.updateMapScheme(state.mapScheme)
        mapFragment.withMapReady { map ->
            // The markers are redrawn from the state; the camera follows it until the user moves
            // the map, and again whenever a zoom asks for an animation or the map is new.
            map.clear()
            state.markerState.forEach { map.addMarker(MarkerOptions().position(LatLng(it.coordinate.latitude, it.coordinate.longitude))) }
            val outlook = state.mapOutlookState
            // On the first state after a view is created, cameraSet is false, so the camera moves
            // even if mapMovedByUser is true. Once the user has moved the map and cameraSet is
            // true, the camera stays where the user left it unless mapOutlookAnimation is true.
            if (outlook != null && (!state.mapMovedByUser || state.mapOutlookAnimation || !cameraSet)) {
                cameraSet = true
                map.updateCameraPosition(
                    CameraPosition.fromLatLngZoom(LatLng(outlook.center.latitude, outlook.center.longitude), outlook.zoomLevel.toFloat()),
                    state.mapOutlookAnimation,
                )
            }
        }
    }

    override suspend fun onBindViews() {
        configureBackAction {
            // In SelectTruckEntrance mode, back runs the suspending onBack on the view model's
            // scope rather than the view's. In every other mode it only cancels the selection.
            if (viewModel.last().mode is RefinementSource.SelectTruckEntrance) {
                viewModel.viewModelScope.launch {
                    viewModel.onBack()
                }
            } else {
                viewModel.onCancelSelection()
            }
        }

        zoomIn.setOnClickListener {
            // MutableStateFlow.update applies the lambda atomically and retries it if another
            // update wins the race. The new outlook then reaches the map through onBindStates.
            viewModel.states.update { state ->
                state.zoomBy(1)
            }
        }

        zoomOut.setOnClickListener {
            viewModel.states.update { state ->
                state.zoomBy(-1)
            }
        }

        streetView.setOnClickListener {
            // With no selected location the click does nothing.
            val location = viewModel.selectedLocation()
                ?: return@setOnClickListener

            viewModel.showStreetView(location)
        }

        selectLocationConfirm.setOnClickListener {
            val mode = viewModel.last().mode

            // Truck entrances moved more than 1 km away from the original location are rejected.
            val displayTooFar = {
                if (mode is RefinementSource.SelectTruckEntrance || mode is RefinementSource.EditTruckEntrance || mode is RefinementSource.AddTruckEntrance) {
                    // Only the three truck entrance modes are checked. If either the source
                    // coordinate or the selected one is missing, the check yields false and the
                    // location is submitted. With the 1_000 threshold, a point 1,200 away shows
                    // the snack and a point 800 away is submitted.
                    val originalCoordinate = viewModel
                        .last().sourceCoordinate
                        ?.let { coordinate ->
                            Coordinate.fromDoubles(coordinate.latitude, coordinate.longitude)
                        }

                    val newCoordinate = viewModel.selectedLocation()

                    if (originalCoordinate != null && newCoordinate != null) {
                        originalCoordinate.haversineDistanceTo(newCoordinate) > 1_000
                    } else {
                        null
                    } == true
                } else {
                    false
                }
            }

            if (displayTooFar()) {
                // Nothing is submitted while the location is too far.
                viewModel.displaySnack(R.string.truck_entrance_too_far)
            } else {
                viewModel.viewModelScope.launch {
                    viewModel.submitLocation()
                }
            }
        }

        selectLocationCancel.setOnClickListener {
            viewModel.onCancelSelection()
        }

        switchScheme.setOnClickListener {
            // Only the map type changes, and the rest of the scheme is copied over. onBindStates
            // applies it through updateMapScheme.
            viewModel.states.update { state ->
                state.copy(
                    mapScheme = state.mapScheme.copy(
                        mapType = MapType.Companion.toggle(state.mapScheme.mapType)
                    )
                )
            }
        }

        // Once the map is ready, loading and error are cleared. The hint is shown in every mode
        // except SelectTruckEntrance.
        mapFragment.withMapReady {
            viewModel.states.update { state ->
                state.copy(
                    showHint = state.mode !is RefinementSource.SelectTruckEntrance,
                    isLoading = false,
                    error = null
                )
            }
        }

        // Every camera change is reported, so the state records where the map now points.
        mapFragment.withMapReady { map ->
            map.setCameraChangeListener { position ->
                viewModel.updateCameraState(position)
            }
        }

        BottomSheetBehavior.from(selectLocationSheet)
            .addBottomSheetCallback(
                selectLocationHideCallback
            )

        // The listener returns true, marking the click as handled, only in SelectTruckEntrance
        // mode, where editCoordinates is launched. Otherwise it returns false.
        editButton?.setOnMenuItemClickListener {
            (viewModel.last().mode as? RefinementSource.SelectTruckEntrance)?.let { mode ->
                viewModel.viewModelScope.launch {
                    viewModel.editCoordinates(
                        source = mode
                    )
                }
            } != null
        }
    }

    /**
     * Removes the same callback instance that onBindViews added, so the sheet stops calling
     * onCancelSelection after termination.
     */
    override fun onTerminate(force: Boolean) {
        BottomSheetBehavior.from(selectLocationSheet)
            .removeBottomSheetCallback(selectLocationHideCallback)
    }
}
