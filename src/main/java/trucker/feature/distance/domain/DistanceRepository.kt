package trucker.feature.distance.domain

/**
 * Contract for distance data: turns the milestone reports on while distance logging runs, and
 * measures the distance between two points.
 */
interface DistanceRepository {

    fun setEnabled(enabled: Boolean)

    fun distanceBetween(startLatitude: Double, startLongitude: Double, endLatitude: Double, endLongitude: Double, results: FloatArray)
}
