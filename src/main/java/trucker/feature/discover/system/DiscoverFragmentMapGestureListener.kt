/*
 * Turns map gestures into view model calls. Picks that carry POI models go to onPoisSelected.
 * Picks without models become a list of coordinates for onSelectCluster, and cluster groupings are
 * flattened into the coordinates of their markers. A content pick first closes the selection
 * sheet, clears the POI detail and runs the POI filter, and only then hands the pick result to the
 * view model.
 */
package trucker.feature.discover.system

import androidx.lifecycle.viewModelScope
import com.google.android.gms.maps.model.Marker
import com.here.sdk.core.GeoCoordinates
import com.here.sdk.mapview.MapMarker
import com.here.sdk.mapview.MapMarkerCluster
import com.here.sdk.mapview.PickMapContentResult
import kotlinx.coroutines.launch
import trucker.common.maps.model.Coordinate
import trucker.common.maps.system.GestureListenerAdapter
import trucker.feature.discover.presentation.DiscoverViewModelMapAction
import trucker.feature.poi.here.PoiMarkerInfo
import trucker.feature.poi.system.toModels

class DiscoverFragmentMapGestureListener(val fragment: DiscoverFragment) : GestureListenerAdapter() {

	override fun onMapContentSelected(result: PickMapContentResult) {
		val viewModel = fragment.viewModel
		viewModel.onCloseSelectionSheet()
		viewModel.clearPoiDetail()
		viewModel.onPoiFilter()
		// The three calls above run synchronously. onMapContentSelected runs afterwards in a
		// coroutine, so it may suspend without blocking the gesture callback.
		viewModel.viewModelScope.launch { viewModel.onMapContentSelected(result) }
	}

	override fun onMarkerSelected(marker: Marker) {
		// A tag that is null or not a PoiMarkerInfo also gives a null model and takes the cluster
		// path.
		val model = (marker.tag as? PoiMarkerInfo)?.model
		if (model == null) {
			// Markers without a POI are treated as a single-point cluster.
			val viewModel = fragment.viewModel
			val position = marker.position
			viewModel.onSelectCluster(listOf(Coordinate.fromDoubles(position.latitude, position.longitude)))
		} else {
			val viewModel = fragment.viewModel
			val models = listOf(model)
			viewModel.onPoisSelected(models)
		}
	}

	override fun onMapMarkerListSelected(markerList: List<*>) {
		val markers = markerList.filterIsInstance<MapMarker>()
		// Entries that are not MapMarker are dropped. ifEmpty turns an empty model list into null
		// so that the coordinate fallback runs, and an empty markerList reaches onSelectCluster as
		// an empty list.
		val models = markers.toModels().ifEmpty { null }
		if (models == null) {
			// No POI behind the markers: select their positions instead.
			fragment.viewModel.onSelectCluster(markers.map { marker ->
				val coordinates = marker.coordinates
				Coordinate.fromDoubles(coordinates.latitude, coordinates.longitude)
			})
			return
		}
		fragment.viewModel.onPoisSelected(models)
	}

	override fun onMapMarkerClusterSelected(markerList: List<*>) {
		// Entries that are not groupings are ignored. Each grouping adds all of its marker
		// coordinates, so groupings of 3 and 2 markers give 5 coordinates.
		val groups = markerList.filterIsInstance<MapMarkerCluster.Grouping>()
		val coordinates = groups.flatMap { group ->
			group.markers.map { marker ->
				val position = marker.coordinates
				Coordinate.fromDoubles(position.latitude, position.longitude)
			}
		}
		fragment.viewModel.onSelectCluster(coordinates)
	}

	override fun onLongPress(coordinate: GeoCoordinates?) {
		val viewModel = fragment.viewModel
		// A null press coordinate is passed on as null.
		val point = coordinate?.let { Coordinate.fromDoubles(it.latitude, it.longitude) }
		viewModel.onLongPress(point)
	}

	override fun onPan() {
		val viewModel = fragment.viewModel
		viewModel.viewModelScope.launch(block = DiscoverViewModelMapAction(viewModel, null, 3))
	}

}
