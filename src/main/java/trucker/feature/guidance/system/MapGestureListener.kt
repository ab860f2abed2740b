/*
 * Turns map gestures into view-model actions. Selecting marker clusters or marker lists opens
 * those POIs in the bottom sheet, and panning unlocks the map. A plain tap moves the zoom-to-route
 * mode to its next value, stores it in the view-model state and then passes it to
 * observeMapGestures in viewModelScope.
 */
package trucker.feature.guidance.system

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import com.here.sdk.mapview.MapMarker
import com.here.sdk.mapview.MapMarkerCluster
import trucker.common.maps.system.GestureListenerAdapter
import trucker.feature.guidance.model.ZoomToRoute
import trucker.feature.poi.system.toModels

internal class MapGestureListener(private val fragment: GuidanceFragment) : GestureListenerAdapter() {

    override fun onMapMarkerClusterSelected(markersInCluster: List<*>) {
        val markers = mutableListOf<MapMarker>()
        // Items that are not Grouping are dropped, and each grouping is flattened into its markers
        // so both selection paths share one handler.
        markersInCluster.filterIsInstance<MapMarkerCluster.Grouping>().forEach {
            markers += it.markers
        }
        onMapMarkerListSelected(markers)
    }

    override fun onMapMarkerListSelected(markersInList: List<*>) {
        val models = markersInList.filterIsInstance<MapMarker>().toModels()
        // If no marker converts to a model, nothing is launched.
        if (models.isEmpty()) return
        with(fragment.viewModel) {
            viewModelScope.launch {
                bottomSheetSelectedPois(models)
            }
        }
    }

    override fun onPan() {
        fragment.viewModel.unlockMap()
    }

    override fun onTap() {
        with(fragment.viewModel) {
            val poiDetailStatus = loadPoiDetail()
            // Taps do nothing in PiP mode or while a POI detail is requested or done.
            if (last().isPiP || poiDetailStatus.isRequestOrDone) return
            val prevZoom = last().zoomToRoute
            // With no dashboard or distance, the value falls back to 0 and counts as a short
            // route. For example, from No a 12000 m route goes to SevenKilometers, the next tap
            // goes to All and the one after goes back to No.
            val distance = loadDestinationDashboard()?.distance?.meters ?: 0
            // No -> All (SevenKilometers on routes over 10 km), SevenKilometers -> All, All -> No
            val zoomToRoute = if (prevZoom is ZoomToRoute.No && distance <= 10000) {
                ZoomToRoute.All.INSTANCE
            } else if (prevZoom is ZoomToRoute.No && distance > 10000) {
                ZoomToRoute.SevenKilometers.INSTANCE
            } else if (prevZoom is ZoomToRoute.SevenKilometers) {
                ZoomToRoute.All.INSTANCE
            } else {
                ZoomToRoute.No.INSTANCE
            }
            states.update { state ->
                state.copy(zoomToRoute = zoomToRoute)
            }
            viewModelScope.launch {
                observeMapGestures(zoomToRoute)
            }
        }
    }
}
