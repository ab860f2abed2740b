package trucker.feature.heads.up.data

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import trucker.common.maps.data.LocationResource
import trucker.feature.heads.up.domain.HeadingRepository

/**
 * The heading is the bearing of each location the LocationResource gives (null without one).
 */
class HeadingRepositoryImpl(
  private val locationResource: LocationResource
) : HeadingRepository {
  override fun getHeadingFlow(): Flow<Float?> = locationResource.observe().map { it.bearingInDegrees?.toFloat() }
}
