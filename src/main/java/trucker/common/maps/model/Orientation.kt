package trucker.common.maps.model

/**
 * The map bearing in degrees clockwise from north.
 */
data class Orientation(@JvmField val value: Double) {
    companion object {
        @JvmField val NORTH = Orientation(0.0)
    }
}
