package trucker.common.location.model

import trucker.common.maps.model.Coordinate

/**
 * A device position.
 */
data class Location(@JvmField val coordinate: Coordinate) {
    /** Great-circle distance in metres. */
    fun distanceTo(other: Location): Double = coordinate.haversineDistanceTo(other.coordinate)
}
