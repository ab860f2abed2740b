package trucker.common.maps.model

/**
 * A box given by its south-west and north-east corners.
 */
data class BoundingBox(
    @JvmField val southWest: Coordinate,
    @JvmField val northEast: Coordinate,
) {
    companion object {
        /** The United States, Canada and Mexico. */
        @JvmStatic
        val northAmericaBox = BoundingBox(Coordinate.fromDoubles(14.5, -168.0), Coordinate.fromDoubles(71.5, -52.0))
    }
}
