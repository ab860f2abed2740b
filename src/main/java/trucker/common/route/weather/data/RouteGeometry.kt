package trucker.common.route.weather.data

import kotlin.math.abs
import kotlin.math.hypot
import trucker.common.maps.model.Coordinate
import trucker.common.maps.model.SimpleCoordinate

/** Plain latitude and longitude degrees of this coordinate. */
fun Coordinate.simple() = SimpleCoordinate(latitude.degrees, longitude.degrees)

/**
 * Drops the points that lie within [tolerance] degrees of the line through their neighbours
 * (Ramer-Douglas-Peucker); the first and last points always stay.
 */
fun List<SimpleCoordinate>.simplify(tolerance: Double = 0.0001): List<SimpleCoordinate> {
    if (size < 3) return this
    val first = first()
    val last = last()
    var farthest = 0
    var distance = 0.0
    for (index in 1 until lastIndex) {
        val d = this[index].distanceToLine(first, last)
        if (d > distance) {
            farthest = index
            distance = d
        }
    }
    if (distance <= tolerance) return listOf(first, last)
    return subList(0, farthest + 1).simplify(tolerance).dropLast(1) + subList(farthest, size).simplify(tolerance)
}

/** Whether the point lies inside this polygon (even-odd rule over its edges). */
fun List<SimpleCoordinate>.geofence(point: SimpleCoordinate): Boolean {
    var inside = false
    var previous = lastOrNull() ?: return false
    for (vertex in this) {
        if ((vertex.lng > point.lng) != (previous.lng > point.lng) &&
            point.lat < (previous.lat - vertex.lat) * (point.lng - vertex.lng) / (previous.lng - vertex.lng) + vertex.lat
        ) {
            inside = !inside
        }
        previous = vertex
    }
    return inside
}

private fun SimpleCoordinate.distanceToLine(start: SimpleCoordinate, end: SimpleCoordinate): Double {
    val dLat = end.lat - start.lat
    val dLng = end.lng - start.lng
    val length = hypot(dLat, dLng)
    if (length == 0.0) return hypot(lat - start.lat, lng - start.lng)
    return abs(dLng * (lat - start.lat) - dLat * (lng - start.lng)) / length
}
