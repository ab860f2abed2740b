/*
 * Holds routing quality report events in a shared flow, and new collectors first receive the
 * latest event.
 */
package trucker.feature.report.data

import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow

import trucker.feature.report.domain.RoutingQualityReportCreatedRepository
import trucker.feature.report.domain.RoutingQualityReportEvent

internal class RoutingQualityReportCreatedRepositoryImpl : RoutingQualityReportCreatedRepository {
    /**
     * When the single replay slot and the one extra slot are full, the oldest event is dropped, so
     * emitting never suspends.
     */
    val updates = MutableSharedFlow<RoutingQualityReportEvent>(
        replay = 1,
        extraBufferCapacity = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )
}
