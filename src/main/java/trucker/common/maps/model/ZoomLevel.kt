package trucker.common.maps.model

/**
 * A map zoom level, as the map camera counts it.
 */
data class ZoomLevel(@JvmField val value: Double) {
    companion object {
        @JvmField val USA_ZOOM = ZoomLevel(4.0)
        @JvmField val LOCATION_LOCK = ZoomLevel(15.0)
        @JvmField val GUIDANCE = ZoomLevel(17.0)
    }
}
