/*
 * Turns the location stream into a stream of domain coordinates by converting each update's
 * coordinates, which the street use case then samples and reverse-geocodes.
 */
package trucker.feature.heads.up.street.data

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import trucker.common.maps.data.CoordinateConverter
import trucker.common.maps.model.Coordinate
import trucker.common.maps.data.LocationResource
import trucker.feature.heads.up.street.domain.CoordinateRepository

/**
 * Backs CoordinateRepository with the shared location resource and keeps no cache, so each
 * collector gets its own mapping of the updates.
 */
class CoordinateRepositoryImpl(
    private val locationResource: LocationResource,
    private val coordinateConverter: CoordinateConverter,
) : CoordinateRepository {
    /** The driver's coordinate at each location update. */
    fun observe(): Flow<Coordinate> = locationResource.observe().map { CoordinateConverter.toDomain(it.coordinates) }
}
