package trucker.feature.route.selection.system

import androidx.fragment.app.Fragment
import androidx.lifecycle.viewModelScope
import com.here.sdk.mapview.MapMarker
import kotlinx.coroutines.launch
import trucker.common.maps.system.GestureListenerAdapter
import trucker.feature.poi.system.toModels

/**
 * The gestures on a route selection map: a tapped POI marker of the item overview's map becomes its current item.
 */
class MapGestureListener<F : Fragment>(private val fragment: F) : GestureListenerAdapter() {

    override fun onMapMarkerListSelected(markerList: List<*>) {
        val poi = markerList.filterIsInstance<MapMarker>().toModels().firstOrNull() ?: return
        val viewModel = (fragment as? RouteOverviewMapFragment)?.viewModel ?: return
        viewModel.viewModelScope.launch { viewModel.selectPoi(poi.id) }
    }
}
