/*
 * Pairs Google Maps marker options with optional POI metadata.
 */
package trucker.feature.poi.google

import com.google.android.gms.maps.model.MarkerOptions
import trucker.feature.poi.here.PoiMarkerInfo

data class GoogleMarker(
    val options: MarkerOptions,
    val info: PoiMarkerInfo?,
)
