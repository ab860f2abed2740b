package trucker.feature.heads.up.dashboard.data

import trucker.common.maps.data.LocationResource
import trucker.feature.heads.up.dashboard.domain.OrientationRepository

/**
 * Declares no members of its own. Its behaviour comes entirely from OrientationRepository.
 */
class OrientationRepositoryImpl(
    private val locationResource: LocationResource,
    private val orientationConverter: OrientationConverter
) : OrientationRepository
