package trucker.feature.heads.up.data

import trucker.common.maps.data.LocationResource
import trucker.feature.heads.up.domain.HeadingRepository

/**
 * Has no body; its only state is the injected LocationResource.
 */
class HeadingRepositoryImpl(
  private val locationResource: LocationResource
) : HeadingRepository
