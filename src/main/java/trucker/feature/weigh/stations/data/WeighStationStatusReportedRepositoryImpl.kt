/*
 * Exposes a shared flow of bare Unit signals that collectors observe as "a status was reported".
 */
package trucker.feature.weigh.stations.data

import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import trucker.feature.weigh.stations.domain.WeighStationStatusReportedRepository

internal class WeighStationStatusReportedRepositoryImpl :
    WeighStationStatusReportedRepository {

    /**
     * Replay 1 hands late collectors the last signal, and DROP_OLDEST keeps emitting from ever
     * suspending.
     */
    val updates: MutableSharedFlow<Unit> =
        MutableSharedFlow<Unit>(
            replay = 1,
            extraBufferCapacity = 1,
            onBufferOverflow = BufferOverflow.DROP_OLDEST
        )
}
