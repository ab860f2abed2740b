/*
 * Holds the signal that FirebaseParkingUseCase.Store emits after each store attempt; replay of one
 * and DROP_OLDEST keep only the newest signal.
 */
package trucker.feature.parking.availability.data

import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import trucker.feature.parking.availability.domain.ParkingStatusReportedRepository

class ParkingStatusReportedRepositoryImpl : ParkingStatusReportedRepository {

    val updates = MutableSharedFlow<Unit>(
        replay = 1,
        extraBufferCapacity = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )
}
