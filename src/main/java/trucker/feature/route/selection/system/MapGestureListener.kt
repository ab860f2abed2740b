package trucker.feature.route.selection.system

import androidx.fragment.app.Fragment
import com.here.sdk.mapview.MapMarker
import com.here.sdk.mapview.MapMarkerCluster
import org.koin.androidx.viewmodel.ext.android.getViewModel
import trucker.common.maps.system.GestureListenerAdapter
import trucker.feature.poi.system.toModels
import trucker.feature.route.selection.presentation.RouteMapViewModel

/**
 * Map taps of the route selection's maps: a tapped POI marker (or the first of a tapped cluster)
 * opens that POI through the fragment's view model; markers without a POI do nothing.
 */
internal class MapGestureListener<F : Fragment>(private val fragment: F) : GestureListenerAdapter() {

    override fun onMapMarkerClusterSelected(markerList: List<*>) {
        onMapMarkerListSelected(markerList.filterIsInstance<MapMarkerCluster.Grouping>().flatMap { it.markers })
    }

    override fun onMapMarkerListSelected(markerList: List<*>) {
        val poi = markerList.filterIsInstance<MapMarker>().toModels().firstOrNull() ?: return
        when (val fragment = fragment) {
            is RouteMapFragment -> fragment.getViewModel<RouteMapViewModel>().onPoiSelected(poi)
        }
    }
}
