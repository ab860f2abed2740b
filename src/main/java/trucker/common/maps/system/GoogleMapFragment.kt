package trucker.common.maps.system

import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.SupportMapFragment
import trucker.common.maps.model.MapScheme
import trucker.common.maps.model.MapType

/**
 * The Google map the screens show while the HERE engine is not initialized (TruckersMapFragment's
 * fallback, and place refinement). It is declared in the layouts as the google_map container.
 */
class GoogleMapFragment : SupportMapFragment() {

    /** The map once getMapAsync handed it over; null before. */
    var map: GoogleMap? = null
        private set

    /**
     * Runs [block] with the map: at once when it is ready, otherwise when it gets ready.
     */
    fun withMapReady(block: (GoogleMap) -> Unit) {
        val ready = map
        if (ready != null) {
            block(ready)
        } else {
            getMapAsync { googleMap ->
                map = googleMap
                block(googleMap)
            }
        }
    }

    /** Satellite schemes show the hybrid map, the others the normal one. */
    fun updateMapScheme(scheme: MapScheme) = withMapReady { googleMap ->
        googleMap.mapType = when (scheme.mapType) {
            MapType.SATELLITE -> GoogleMap.MAP_TYPE_HYBRID
            else -> GoogleMap.MAP_TYPE_NORMAL
        }
    }

    override fun onDestroyView() {
        map = null
        super.onDestroyView()
    }
}
