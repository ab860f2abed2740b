/*
 * Turns the discover screen's state into map marker objects for one of two map engines, returning
 * POI markers followed by cluster markers in a single list typed as Any. When isHereExtension is
 * false, every entry is a GoogleMarker wrapping MarkerOptions. Otherwise the POIs come from
 * toMarkers and the clusters become HERE MapMarker instances. The class is itself a suspend
 * function taking a CoroutineScope, so callers run it like a lambda.
 */
package trucker.feature.discover.system

import android.content.Context

import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MarkerOptions
import com.here.sdk.core.GeoCoordinates
import com.here.sdk.mapview.MapImageFactory
import com.here.sdk.mapview.MapMarker

import kotlinx.coroutines.CoroutineScope

import trucker.feature.discover.presentation.DiscoverPoiViewModel
import trucker.feature.poi.google.GoogleMarker
import trucker.feature.poi.here.PoiMarkerInfo
import trucker.feature.poi.system.createClusterBitmap
import trucker.feature.poi.system.toBitmap
import trucker.feature.poi.system.toMarkers

class DiscoverMarkersLambda(
  private val state: DiscoverPoiViewModel.State,
  private val currentContext: Context,
  private val isHereExtension: Boolean
) : suspend (CoroutineScope) -> List<Any> {

  override suspend fun invoke(scope: CoroutineScope): List<Any>{
    val currentContext = currentContext

    if (isHereExtension.not()) {
      val poiMarkerList = state.poiList.map { poi ->
        val coordinate = poi.coordinate
        val markerOptions = MarkerOptions().apply {
          position(LatLng(coordinate.latitude, coordinate.longitude))
          icon(BitmapDescriptorFactory.fromBitmap(poi.toBitmap(currentContext)))
          // The bottom-centre anchor puts the pin's tip on the coordinate, while cluster icons are
          // centred at (0.5, 0.5).
          anchor(0.5f, 1f)
        }
        // Only POI markers carry a PoiMarkerInfo with the model and highlight flag; cluster
        // markers get null info.
        val info = PoiMarkerInfo(poi.model, poi.highlighted)
        GoogleMarker(markerOptions, info)
      }

      val clusterMarkerList = state.clusterList.map {
        val coordinate = it.coordinate
        val options = MarkerOptions().apply {
          position(LatLng(coordinate.latitude, coordinate.longitude))
          icon(BitmapDescriptorFactory.fromBitmap(createClusterBitmap(currentContext, it.model.text.orEmpty())))
          anchor(0.5f, 0.5f)
        }
        return@map GoogleMarker(options, null)
      }

      return poiMarkerList + clusterMarkerList
    } else {
      // Only the HERE branch passes state.animate into marker creation; the Google branch does not
      // use it.
      val poiMarkerList = state.poiList.toMarkers(currentContext, animate = state.animate)
      val clusterMarkerList = ArrayList<MapMarker>().apply {
        state.clusterList.forEach {
          val coordinate = it.coordinate
          val marker = MapMarker(
            GeoCoordinates(coordinate.latitude, coordinate.longitude),
            MapImageFactory.fromBitmap(
              createClusterBitmap(currentContext, it.model.text.orEmpty())
            )
          )
          add(marker)
        }
      }

      return poiMarkerList + clusterMarkerList
    }
  }
}
