/*
 * Maps each location emitted by the location resource to an Orientation. Subscribers get one
 * orientation for each location update and nothing before the first location arrives.
 */
package trucker.feature.heads.up.dashboard.data

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import trucker.common.maps.data.LocationResource
import trucker.feature.heads.up.dashboard.model.Orientation
import trucker.feature.heads.up.dashboard.domain.OrientationRepository

/**
 * The compass orientation of the driver's heading, from each location update.
 */
class OrientationRepositoryImpl(
    private val locationResource: LocationResource,
    private val orientationConverter: OrientationConverter
) : OrientationRepository {
    fun observe(): Flow<Orientation> = locationResource.observe().map { OrientationConverter.toDomain(it) }
}
