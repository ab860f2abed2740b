package trucker.feature.route.selection.system

import androidx.fragment.app.Fragment
import androidx.lifecycle.viewModelScope
import com.here.sdk.mapview.MapMarker
import com.here.sdk.mapview.MapMarkerCluster
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.getViewModel
import trucker.common.maps.system.GestureListenerAdapter
import trucker.feature.poi.system.toModels
import trucker.feature.route.selection.presentation.RouteMapViewModel

/**
 * Map taps of the route selection's maps: a tapped POI marker (or the first of a tapped cluster) opens that POI
 * through the route map's view model, or becomes the current item of the item overview's map; markers without a POI
 * do nothing.
 */
internal class MapGestureListener<F : Fragment>(private val fragment: F) : GestureListenerAdapter() {

    override fun onMapMarkerClusterSelected(markerList: List<*>) {
        onMapMarkerListSelected(markerList.filterIsInstance<MapMarkerCluster.Grouping>().flatMap { it.markers })
    }

    override fun onMapMarkerListSelected(markerList: List<*>) {
        val poi = markerList.filterIsInstance<MapMarker>().toModels().firstOrNull() ?: return
        when (val fragment = fragment) {
            is RouteMapFragment -> fragment.getViewModel<RouteMapViewModel>().onPoiSelected(poi)
            is RouteOverviewMapFragment -> fragment.viewModel.let { it.viewModelScope.launch { it.selectPoi(poi.id) } }
        }
    }
}
