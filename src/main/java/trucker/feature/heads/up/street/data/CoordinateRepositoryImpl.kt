package trucker.feature.heads.up.street.data

import trucker.common.maps.data.CoordinateConverter
import trucker.common.maps.data.LocationResource
import trucker.feature.heads.up.street.domain.CoordinateRepository

/**
 * Holds a location source and a coordinate converter to serve CoordinateRepository.
 */
class CoordinateRepositoryImpl(
    private val locationResource: LocationResource,
    private val coordinateConverter: CoordinateConverter,
) : CoordinateRepository {
}
