/*
 * Builds a live stream of the current speed by merging speed-limit values with location updates
 * and converting each pair to the domain model.
 */
package trucker.feature.speed.data

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filterNotNull
import trucker.common.maps.data.SpeedResource
import trucker.common.maps.model.Speed
import trucker.feature.speed.model.CurrentSpeed
import trucker.feature.speed.domain.SpeedRepository

/**
 * Pairs the navigator's speed limit with each location fix.
 */
class SpeedRepositoryImpl(
    private val speedResource: SpeedResource,
    private val speedConverter: SpeedConverter,
) : SpeedRepository {
    /**
     * combine waits for a first non-null limit and a first location, then emits on either source,
     * reusing the other's latest value; a missing location time passes through as null.
     */
    override fun observe(): Flow<CurrentSpeed> = combine(
        speedResource.speedManager.values.filterNotNull(),
        speedResource.locationResource.observe(),
    ) { limit, location ->
        speedConverter.toDomain(Speed(location.speedInMetersPerSecond, limit.effectiveSpeedLimitInMetersPerSecond(), location.time?.time))
    }

}
