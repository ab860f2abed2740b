package trucker.feature.speed.data

import trucker.common.maps.data.SpeedResource
import trucker.feature.speed.domain.SpeedRepository

/**
 * Keeps its dependencies but overrides nothing from SpeedRepository.
 */
class SpeedRepositoryImpl(
    private val speedResource: SpeedResource,
    private val speedConverter: SpeedConverter,
) : SpeedRepository {

}
