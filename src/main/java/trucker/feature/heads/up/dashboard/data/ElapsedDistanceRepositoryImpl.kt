package trucker.feature.heads.up.dashboard.data

import kotlin.math.roundToInt
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.transformLatest
import trucker.common.maps.data.LocationResource
import trucker.common.unit.model.Distance
import trucker.feature.heads.up.dashboard.domain.ElapsedDistanceRepository
import trucker.library.coroutines.infrastructure.Scopes

class ElapsedDistanceRepositoryImpl(
    private val locationResource: LocationResource,
    private val distanceCalculator: DistanceCalculator,
    scopes: Scopes
) : ElapsedDistanceRepository {

    /**
     * Running total in whole meters. It is never reset, so distance keeps adding up across
     * separate subscription periods.
     */
    @JvmField val values = MutableStateFlow(Distance(0))

    private var carriedMeters = 0.0

    init {
        // Distance is only tracked while someone is subscribed to the values.
        values.subscriptionCount
            .map { it > 0 }
            .distinctUntilChanged()
            .transformLatest<Boolean, Unit> { active ->
                if (active) observeDistance()
            }
            .launchIn(scopes.applicationScope)
    }

    /**
     * Suspends until cancelled. Each emitted value is added to the total after rounding, e.g. 12.6
     * becomes 13, and the part lost to rounding is carried over to the next value.
     */
    private suspend fun observeDistance() {
        distanceCalculator.observeDistance(locationResource.observe())
            .onEach { meters ->
                val pending = carriedMeters + meters
                val whole = pending.roundToInt()
                carriedMeters = pending - whole
                values.value = Distance(values.value.meters + whole)
            }
            .collect()
    }
}
