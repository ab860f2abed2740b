/*
 * Runs the heads-up map screen: control buttons, a bottom sheet with details for a selected point
 * of interest, and dashboard and speed views that hide in picture-in-picture mode. Clicks, taps
 * and pans call the view model. The view model's POI states, events and screen state flow back to
 * drive the map fragment, the sheet and the buttons. Camera updates from the map go back the other
 * way, into the stored outlook and the center coordinate repository. The gesture listener and
 * sheet callback added in onBindViews are removed again in onTerminate.
 */
package trucker.feature.heads.up.system

import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetBehavior.STATE_COLLAPSED
import com.google.android.material.bottomsheet.BottomSheetBehavior.STATE_EXPANDED
import com.google.android.material.bottomsheet.BottomSheetBehavior.STATE_HIDDEN
import com.here.sdk.core.GeoCoordinates
import com.here.sdk.mapview.MapMarker
import com.truckersreport.hammer.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel
import trucker.common.maps.data.HereSDKManager
import trucker.common.maps.model.UpdateMapOutlookKind
import trucker.common.maps.presentation.MapOutlookState
import trucker.common.maps.presentation.MapSchemeState
import trucker.common.maps.system.GestureListenerAdapter
import trucker.common.maps.system.MapCameraListener
import trucker.common.maps.system.TruckersMapFragment
import trucker.feature.heads.up.data.HeadsUpCenterCoordinateRepositoryImpl
import trucker.feature.heads.up.model.HeadsUpBottomSheetMode
import trucker.feature.heads.up.presentation.HeadsUpViewModel
import trucker.feature.heads.up.presentation.Event
import trucker.feature.poi.system.toMarkers
import trucker.feature.poi.system.toModels
import trucker.library.mvvm.system.BaseFragment
import trucker.library.mvvm.system.bindFragment
import trucker.library.mvvm.system.bindView
import trucker.library.mvvm.system.onHideCallback

/**
 * Implements MapCameraListener so that onInitializeViews can register this fragment through
 * setCameraListener(this) and receive onMapCameraUpdated calls.
 */
class HeadsUpFragment: BaseFragment(R.layout.heads_up_fragment),
    MapCameraListener {

    private val viewModel: HeadsUpViewModel by viewModel()

    private val mapFragment: TruckersMapFragment by bindFragment(R.id.heads_up_map)
    private val mapSettings: Button by bindView(R.id.map_settings)
    private val northOrientation: Button by bindView(R.id.north_orientation)
    private val lockLocation: Button by bindView(R.id.lock_location)
    private val zoomIn: Button by bindView(R.id.zoom_in)
    private val zoomOut: Button by bindView(R.id.zoom_out)
    private val dashboard: View by bindView(R.id.dashboard)
    private val speed: View by bindView(R.id.speed)
    private val poiDetailSheet: ViewGroup by bindView(R.id.poi_detail_sheet)

    /**
     * This callback is added to the sheet behavior in onBindViews and removed in onTerminate. Its
     * block clears the POI detail in the view model when the sheet hides.
     */
    private val poiDetailHideCallback = onHideCallback {
        viewModel.clearPoiDetail()
    }

    private val mapGestureListener = object : GestureListenerAdapter() {
        override fun onMapMarkerListSelected(list: List<*>) {
            // If the tapped markers map to no POI models, the method returns early, so the map
            // stays locked and no sheet opens.
            val pois = list.toModels().takeIf { it.isNotEmpty() } ?: return
            viewModel.unlock()
            // showPoiDetail suspends, so it is launched in the view model's scope rather than
            // called directly from the listener.
            viewModel.viewModelScope.launch {
                viewModel.showPoiDetail(pois)
            }
        }

        // A pan unlocks the location lock, reports an interaction through tryEmit without
        // suspending, and resets the map tilt.
        override fun onPan() {
            viewModel.unlock()
            viewModel.interactions.tryEmit(Unit)
            mapFragment.setTilt()
        }
    }

    /**
     * The getter calls BottomSheetBehavior.from on every access, so it always returns the behavior
     * currently attached to poi_detail_sheet.
     */
    private val poiDetailSheetBehavior: BottomSheetBehavior<ViewGroup>
        get() = BottomSheetBehavior.from(poiDetailSheet)

    override suspend fun onBindEvents() {
        coroutineScope {
            launch {
                // markers follow the poi states once the map is initialized
                bindBy(
                    mapFragment.initialized()
                        .combine(viewModel.poiStates.asStateFlow()) { _, pois -> pois }
                        .map { pois -> pois.toMarkers(requireContext(), false) }
                        .flowOn(Dispatchers.Default)
                ) { markers ->
                    mapFragment.replaceMarkers(markers)
                }
            }
            launch {
                // skip the initial value, only react to PiP mode changes
                bindBy(
                    viewModel.observePiPMode()
                        .stateIn(this, SharingStarted.Eagerly, false)
                        .drop(1)
                ) { isPiP ->
                    dashboard.isVisible = !isPiP
                    // Because stateIn skips equal consecutive values, the same PiP value arriving
                    // twice updates these views only once.
                    speed.isVisible = !isPiP
                }
            }
            launch {
                // Every event first resets the tilt, then centers, orients or zooms the map
                // according to its type.
                bindBy(viewModel.events.asSharedFlow()) { event ->
                    mapFragment.setTilt()
                    when (event) {
                        is Event.Center -> mapFragment.setCenter(
                            GeoCoordinates(event.center.latitude, event.center.longitude)
                        )
                        is Event.OrientTo -> mapFragment.setOrientation()
                        is Event.ZoomBy -> mapFragment.setZoomLevelBy(event.change)
                    }
                }
            }
        }
    }

    override suspend fun onBindStates() {
        bindStates(viewModel, mapFragment.initialized()) { state ->
            val isPoiSheet = state.sheetState == HeadsUpBottomSheetMode.POI

            poiDetailSheetBehavior.let {
                // The sheet should show only outside PiP and only in POI mode.
                val shouldShow = !state.isPiP && isPoiSheet
                val isShown = it.state == STATE_COLLAPSED || it.state == STATE_EXPANDED
                // The state is written only when the wanted visibility differs from the current
                // one. For example, when shouldShow is true and the sheet is EXPANDED, isShown is
                // also true, so a user-expanded sheet is not pushed back to collapsed on each
                // state update.
                if (shouldShow != isShown) {
                    it.state = if (shouldShow) STATE_COLLAPSED else STATE_HIDDEN
                }
            }

            // INVISIBLE rather than GONE keeps the button's layout space, so the other controls do
            // not shift.
            lockLocation.visibility =
                if (state.lockLocationControlsAvailable) View.VISIBLE else View.INVISIBLE
            northOrientation.visibility =
                if (state.northOrientationControlsAvailable) View.VISIBLE else View.INVISIBLE

            val map = mapFragment
            // HERE maps take the scheme state, the Google map fallback takes the scheme itself
            if (HereSDKManager.isMapInitFinished()) {
                map.setScheme(MapSchemeState.state(state.mapScheme))
            } else {
                map.googleMap?.updateMapScheme(state.mapScheme)
            }
            map.setMapSettings(state.mapSettings)
            map.startRendering(!state.lockLocationControlsAvailable)

            mapFragment.setPrincipal(isPoiSheet, false)
        }
    }

    override suspend fun onBindViews() {
        // attach top level gesture listener.
        mapFragment.addOnGestureListener(mapGestureListener)

        mapSettings.setOnClickListener { viewModel.openMapSettings() }

        // The outlook is updated from the current map state before ZoomBy(1.0) is emitted. The
        // events collector in onBindEvents then applies it with setZoomLevelBy. The result of
        // tryEmit is ignored.
        zoomIn.setOnClickListener {
            val mutableMapState = mapFragment.getMapState()
            viewModel.unlock()
            viewModel.updateOutlook(mutableMapState, UpdateMapOutlookKind.IncrementZoomLevel)
            viewModel.events.tryEmit(Event.ZoomBy(1.0))
        }

        zoomOut.setOnClickListener {
            val mutableMapState = mapFragment.getMapState()
            viewModel.unlock()
            viewModel.updateOutlook(mutableMapState, UpdateMapOutlookKind.DecrementZoomLevel)
            viewModel.events.tryEmit(Event.ZoomBy(-1.0))
        }

        // The POI detail is cleared before onLockLocation runs in the view model's scope.
        lockLocation.setOnClickListener {
            viewModel.clearPoiDetail()
            viewModel.viewModelScope.launch {
                viewModel.onLockLocation()
            }
        }

        northOrientation.setOnClickListener {
            viewModel.updateOutlook(mapFragment.getMapState(), UpdateMapOutlookKind.OrientToNorth)
            viewModel.events.tryEmit(Event.OrientTo())
        }

        poiDetailSheetBehavior.addBottomSheetCallback(poiDetailHideCallback)
    }

    override fun onInitializeViews() {
        viewLifecycleOwner.also { owner ->
            owner.lifecycle.addObserver(viewModel)
            // Each map initialization value is forwarded to the view model, inside the view
            // lifecycle scope so collection ends with the view.
            owner.lifecycleScope.launch {
                bindBy(mapFragment.initialized()) { initialized ->
                    viewModel.onMapInitialized(initialized)
                }
            }
        }

        poiDetailSheetBehavior.let {
            // A sheet that comes back expanded or collapsed is forced to hidden at startup.
            when(it.state) {
                STATE_EXPANDED,
                STATE_COLLAPSED -> it.state = STATE_HIDDEN
            }
            // Being hideable lets the STATE_HIDDEN writes in onBindStates take effect.
            it.isHideable = true  // explicitly apply hideable state.
        }

        mapFragment.setCameraListener(this)
    }

    override fun onMapCameraUpdated(state: MapOutlookState?) {
        // Null camera states are ignored.
        val s = state ?: return
        // The parsed outlook is stored, and its center is written straight into the repository's
        // values. The cast throws ClassCastException if the repository is any other
        // implementation.
        viewModel.mapOutlookFormat.parse(s).let {
            viewModel.storeMapOutlook(it)
            (viewModel.storeCenterCoordinate.repository as HeadsUpCenterCoordinateRepositoryImpl)
                .values.value = it.center
        }
    }

    /**
     * Undoes the sheet callback and gesture listener registered in onBindViews.
     */
    override fun onTerminate(isAppBackground: Boolean) {
        poiDetailSheetBehavior.removeBottomSheetCallback(poiDetailHideCallback)
        mapFragment.removeOnGestureListener()
    }
}
