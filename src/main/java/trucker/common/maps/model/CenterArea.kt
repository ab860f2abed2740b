package trucker.common.maps.model

/** A circle on the map: its center and its radius in meters. */
data class CenterArea(@JvmField val coordinate: Coordinate, @JvmField val radius: Double)
