/*
 * Shows one POI on a map with a detail bottom sheet. Button clicks and camera moves write straight
 * into the view model's state flow with update, and onBindStates draws each state onto the map,
 * toolbar, scheme button and sheet. onInitializeViews sets up back navigation and the camera
 * listener; onBindViews wires the buttons, hides the embedded details content and starts the sheet
 * collapsed.
 */
package trucker.feature.poi.system

import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.appcompat.widget.Toolbar
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.button.MaterialButton
import com.truckersreport.hammer.R
import kotlinx.coroutines.flow.update
import org.koin.androidx.viewmodel.ext.android.viewModel
import trucker.common.maps.model.MapType
import trucker.common.maps.presentation.MapOutlookState
import trucker.common.maps.system.MapCameraListener
import trucker.common.maps.system.TruckersMapFragment
import trucker.feature.poi.details.system.PoiDetailsFragment
import trucker.feature.poi.presentation.PoiOverviewViewModel
import trucker.library.mvvm.system.BaseFragment

class PoiOverviewFragment :
    BaseFragment(R.layout.poi_overview_fragment),
    MapCameraListener {

    private val viewModel: PoiOverviewViewModel by viewModel()

    private val toolbar: Toolbar by bindView(R.id.toolbar)
    private val mapFragment: TruckersMapFragment by bindFragment(R.id.poi_map)
    private val switchScheme: MaterialButton by bindView(R.id.switch_scheme)
    private val zoomIn: Button by bindView(R.id.zoom_in)
    private val zoomOut: Button by bindView(R.id.zoom_out)
    private val poiDetailSheet: ViewGroup by bindView(R.id.poi_detail_sheet)

    override fun onInitializeViews() {
        configureBack(toolbar)
        // Registering here is what routes camera moves into onMapCameraUpdated.
        mapFragment.setCameraListener(this)
    }

    override suspend fun onBindViews() {
        configureBackAction { viewModel.closeOverview() }

        zoomIn.setOnClickListener {
            // update runs the lambda on the current state and swaps in its result; zoomBy gets
            // that state and a delta of +1 here or -1 below.
            viewModel.states.update {
                viewModel.zoomBy(it, 1)
            }
        }
        zoomOut.setOnClickListener {
            viewModel.states.update {
                viewModel.zoomBy(it, -1)
            }
        }
        switchScheme.setOnClickListener {
            viewModel.states.update {
                // Only mapSchemeOriginal's mapType flips; the map itself is drawn from
                // state.mapScheme.
                it.copy(
                    mapSchemeOriginal = it.mapSchemeOriginal.copy(
                        mapType = MapType.toggle(it.mapSchemeOriginal.mapType)
                    )
                )
            }
        }

        (childFragmentManager.findFragmentById(R.id.poi_detail) as? PoiDetailsFragment)
            ?.run {
                // Skipped when no fragment with that id exists or it is not a PoiDetailsFragment.
                details.visibility = View.GONE
                progressWrapper.visibility = View.GONE
            }

        BottomSheetBehavior
            .from(poiDetailSheet)
            .state = BottomSheetBehavior.STATE_COLLAPSED
    }

    /**
     * The map shows the POI as a highlighted marker where the first detail centred it; the detail
     * sheet opens once, with that first detail.
     */
    override suspend fun onBindStates() = bindStates(viewModel) { state ->
        mapFragment.setScheme(state.mapScheme)
        state.mapOutlookState?.let { mapFragment.setCenter(it) }
        // listOfNotNull gives an empty list when poiState is null, so the map is left with no
        // markers.
        mapFragment.replaceMarkers(listOfNotNull(state.poiState).toMarkers(requireContext(), false))
        toolbar.title = state.toolbarTitle
        switchScheme.setIconResource(state.mapSchemeIcon)
        // This only expands the sheet; no state collapses it here.
        if (state.setPoiDetailSheetState) {
            BottomSheetBehavior.from(poiDetailSheet).state = BottomSheetBehavior.STATE_EXPANDED
        }
    }

    override fun onMapCameraUpdated(state: MapOutlookState?) {
        // A null camera state is dropped, so the last stored mapOutlookState stays in place.
        if (state != null) {
            viewModel.states.update {
                it.copy(mapOutlookState = state)
            }
        }
    }
}
