package trucker.feature.heads.up.domain

import trucker.common.location.model.Location
import trucker.common.maps.model.Coordinate

/** Bounds (degrees) around which heads-up requests POIs; only their center is requested. */
data class RadarBounds(val left: Double, val bottom: Double, val right: Double, val top: Double) {
    val center: Coordinate get() = Coordinate.fromDoubles((bottom + top) / 2, (left + right) / 2)
}

/** The point rectangle of a location (left = right = longitude, bottom = top = latitude). */
val Location.radarRect: RadarBounds
    get() = coordinate.let { RadarBounds(it.longitude.degrees, it.latitude.degrees, it.longitude.degrees, it.latitude.degrees) }
