package trucker.common.maps.model

/**
 * What the map camera shows: tilt, bearing, zoom, center and, once the map reported it, the
 * visible box.
 */
data class MapOutlook(
    @JvmField val tilt: Tilt,
    @JvmField val orientation: Orientation,
    @JvmField val zoomLevel: ZoomLevel,
    @JvmField val center: Coordinate,
    @JvmField val boundingBox: BoundingBox? = null,
) {
    companion object {
        /** The whole United States, upright and north up. */
        @JvmField
        val DEFAULT = MapOutlook(Tilt.UPRIGHT, Orientation.NORTH, ZoomLevel.USA_ZOOM, USA_CENTER)
    }
}
