/*
 * Translates discover view-model output into view and map changes. One-shot events move the map
 * camera. Each state snapshot resets the progress overlay, the toolbars, the filter and search
 * areas, the three bottom sheets and the map controls, and then the map's principal point, scheme
 * and settings. onScope starts two coroutines, and each one waits for the map to initialize before
 * it binds a state stream; the main stream is fed to onState. All map work goes through the
 * nullable mapFragment and is skipped when it is null.
 */
package trucker.feature.discover.system

import android.animation.Animator
import android.animation.AnimatorListenerAdapter

import androidx.core.view.isInvisible
import androidx.core.view.isVisible

import com.here.sdk.core.GeoCoordinates
import com.here.sdk.core.Point2D
import com.truckersreport.hammer.R

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

import trucker.common.discover.model.DiscoverBottomSheetMode
import trucker.common.maps.data.HereSDKManager
import trucker.common.maps.presentation.MapSchemeState
import trucker.feature.discover.model.DiscoverLook
import trucker.feature.discover.model.FilterCategorySelected
import trucker.feature.discover.model.HideMarkersControlStatus
import trucker.feature.discover.presentation.DiscoverViewModel

class DiscoverFragmentOnBindEvents(private val fragment: DiscoverFragment) {
    /**
     * With no map fragment, every branch is a no-op through the safe call. ZoomLevel sets a fixed
     * level of 15.0 rather than reading a value from the event.
     */
    suspend fun onEvent(event: DiscoverViewModel.Event) {
        val mapFragment = fragment.mapFragment
        when (event) {
            is DiscoverViewModel.Event.Center ->
                mapFragment?.setCenter(event.center.run { GeoCoordinates(latitude, longitude) })
            is DiscoverViewModel.Event.OrientTo -> mapFragment?.setOrientation()
            is DiscoverViewModel.Event.ZoomLevel -> mapFragment?.setZoomLevel(15.0)
            is DiscoverViewModel.Event.ZoomBy -> mapFragment?.setZoomLevelBy(event.change)
            is DiscoverViewModel.Event.Tilt -> mapFragment?.setTilt()
        }
    }

    /**
     * Every view property here is recomputed from the state on each call, so the result does not
     * depend on earlier calls, except for the progress fade.
     */
    suspend fun onState(state: DiscoverViewModel.State) {
        val look = state.discoverMode
        val hideMarkers = state.showMarkersControl
        val sheetState = state.sheetState
        val zoomControlsVisible = state.zoomControlsVisible
        val mapSettings = state.mapSettings
        val mapScheme = state.mapScheme
        val title = state.toolbarTitle
        val searchTerm = state.searchQuery
        val filterCategory = state.filterCategorySelected
        val lockLocationEnabled = state.lockLocationControlsAvailable
        val northOrientationEnabled = state.northOrientationControlsAvailable

        with(fragment.progress) {
            // The overlay covers both PROGRESS and ERROR, and progressBar and errorView below pick
            // which of the two is drawn inside it.
            val show = look == DiscoverLook.PROGRESS || look == DiscoverLook.ERROR
            // Hiding acts only while the view is visible, so repeated hidden states don't restart
            // the fade.
            if (show || isVisible) {
                if (show) {
                    // Showing is immediate and stops any running fade. Only hiding is animated.
                    animate().setListener(null).cancel()
                    alpha = 1.0f
                    isVisible = true
                } else {
                    // Fade out, then hide the view and restore its alpha for the next show
                    animate().alpha(0.0f).setDuration(600L).setListener(object : AnimatorListenerAdapter() {
                        override fun onAnimationEnd(animation: Animator) {
                            isVisible = false
                            alpha = 1.0f
                        }
                    })
                }
            }
        }

        fragment.filterFragment.isVisible = look == DiscoverLook.DISCOVER
        // The filter toolbar replaces the search container only in DISCOVER with a category
        // selected, while searchContainer requires FilterCategorySelected.None.
        fragment.filterToolbar.isVisible = filterCategory is FilterCategorySelected.Category && look == DiscoverLook.DISCOVER

        if (filterCategory is FilterCategorySelected.Category) {
            // The text is set whenever a category is selected, even while the filter toolbar is
            // hidden in another look.
            fragment.filterToolbarText.setText(filterCategory.nameId)
        }

        fragment.progressBar.isVisible = look == DiscoverLook.PROGRESS
        fragment.errorView.isVisible = look == DiscoverLook.ERROR
        fragment.toolbar.isVisible = look != DiscoverLook.DISCOVER
        fragment.searchToolbar.isVisible = look == DiscoverLook.SEARCH
        fragment.searchContainer.isVisible = look == DiscoverLook.DISCOVER && filterCategory is FilterCategorySelected.None

        // A null title leaves the previous toolbar title in place, while a null search term shows
        // the placeholder string.
        if (title != null) fragment.toolbar.title = fragment.getString(title)
        fragment.searchQuery.text = searchTerm ?: fragment.getString(R.string.search_title)

        // All three flags compare the same sheetState, so at most one sheet is open, and any other
        // mode closes all three.
        val isPOI = sheetState == DiscoverBottomSheetMode.POI
        fragment.poiDetailSheetContainer.isVisible = isPOI
        fragment.setSheetState(fragment.poiDetailSheetBehavior, isPOI)

        val isMapContent = sheetState == DiscoverBottomSheetMode.MAP_CONTENT
        fragment.mapContentSheetContainer.isVisible = isMapContent
        // When this behavior is null, only the container's visibility follows the state.
        fragment.mapContentSheetBehavior?.let { fragment.setSheetState(it, isMapContent) }

        val isPin = sheetState == DiscoverBottomSheetMode.PICKER
        fragment.selectLocationCrosshair.isVisible = isPin
        fragment.setSheetState(fragment.selectLocationSheetBehavior, isPin)

        fragment.mapFragment?.let {
            if (isPin) {
                // In PICKER mode, the principal point is moved only after HERE map init has
                // finished. Before that it is left unchanged.
                if (HereSDKManager.isMapInitFinished) {
                    // Center the camera's principal point under the crosshair
                    it.mapViewValid?.let { mapView ->
                        mapView.camera.setPrincipalPoint(Point2D(mapView.width * 0.5, mapView.height * 0.5))
                    }
                }
            } else {
                // Outside PICKER mode, the principal point is chosen by whether the POI sheet is
                // open.
                it.setPrincipal(isPOI, false)
            }
        }

        // isInvisible keeps the control's layout space, unlike isVisible = false on the zoom
        // buttons, which removes it.
        fragment.lockLocation.isInvisible = !lockLocationEnabled
        fragment.northOrientation.isInvisible = !northOrientationEnabled
        fragment.hideMarkers.isInvisible = hideMarkers == HideMarkersControlStatus.INVISIBLE
        // PRESSED dims the control to 0.65 alpha, and every other status restores full opacity.
        fragment.hideMarkers.alpha = if (hideMarkers == HideMarkersControlStatus.PRESSED) 0.65f else 1.0f
        fragment.zoomIn.isVisible = zoomControlsVisible
        fragment.zoomOut.isVisible = zoomControlsVisible

        fragment.mapFragment?.let { map ->
            mapScheme?.let {
                // After HERE init the scheme goes through MapSchemeState. Before it, the Google
                // map receives the raw scheme, and nothing happens if googleMap is null.
                if (HereSDKManager.isMapInitFinished) {
                    map.setScheme(MapSchemeState.state(mapScheme))
                } else {
                    map.googleMap?.updateMapScheme(mapScheme)
                }
            }
            // Map settings are applied even when no scheme is present.
            map.setMapSettings(mapSettings)
        }
        fragment.startRoute.isVisible = fragment.sheetStatesToHideStartRoute.contains(sheetState).not()
    }

    suspend fun onScope(scope: CoroutineScope) {
        // Both bindings run concurrently in the given scope, each with its own binder, and onScope
        // returns as soon as they are launched.
        scope.launch { DiscoverFragmentOnBindStates(fragment).bindMap() }
        scope.launch { DiscoverFragmentOnBindStates(fragment).bindPoi() }
    }
}
