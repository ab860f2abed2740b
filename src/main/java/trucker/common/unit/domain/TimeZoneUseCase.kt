/*
 * Turns location updates into a stream of the current time zone. Unavailable updates are dropped
 * and positions are sampled at most once per ten seconds. Positions that are still close to the
 * last accepted one are skipped. Each remaining coordinate is resolved to a zone, and consecutive
 * equal zones are suppressed.
 */
package trucker.common.unit.domain

import kotlin.time.DurationUnit
import kotlin.time.toDuration
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.sample
import trucker.common.datetime.data.TimeZoneResolverRepositoryImpl
import trucker.common.datetime.domain.TimeZoneResolverRepository
import trucker.common.datetime.model.TimeZone
import trucker.common.location.domain.LocationUpdateUseCase
import trucker.common.location.model.LocationUpdate
import trucker.common.unit.model.Distance
import trucker.library.architecture.domain.UseCase

class TimeZoneUseCase {
    
    class ObserveCurrent(
        private val measureController: MeasureController,
        private val observeLocation: LocationUpdateUseCase.Observe,
        private val timeZoneResolver: TimeZoneResolverRepository
    ) : UseCase<Unit, Flow<TimeZone?>> {
        
        private companion object {
            /**
             * sample emits only the latest position in each ten-second window, so a burst of
             * updates within one window leads to at most one resolve.
             */
            val SAMPLE_RATE = 10.toDuration(DurationUnit.SECONDS)
            /**
             * A new position closer than this to the last forwarded position counts as unchanged.
             * The comparison is against the last forwarded position, not the previous sample, so
             * slow movement still triggers a resolve once the total drift passes the threshold.
             */
            val DISTANCE_THRESHOLD = Distance(1_000)
        }
        
        override fun invoke(unit: Unit): Flow<TimeZone?> {
            return observeLocation()
                .filterIsInstance<LocationUpdate.Available>()
                .map { it.value }
                .sample(SAMPLE_RATE)
                // Only resolve again once the position has moved beyond the threshold
                .distinctUntilChanged { old, new ->
                    measureController.distanceBetween(old.coordinate, new.coordinate) < DISTANCE_THRESHOLD
                }
                .map { location ->
                    (timeZoneResolver as TimeZoneResolverRepositoryImpl).resolve(location.coordinate.latitude.degrees, location.coordinate.longitude.degrees)
                }
                .distinctUntilChanged()
        }
        
    }
    
}
