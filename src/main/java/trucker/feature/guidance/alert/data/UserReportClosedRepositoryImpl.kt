/*
 * Implements the repository with one shared flow of Unit signals.
 */
package trucker.feature.guidance.alert.data

import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import trucker.feature.guidance.alert.domain.UserReportClosedRepository

class UserReportClosedRepositoryImpl : UserReportClosedRepository {
    /**
     * Replays the latest signal to new collectors, and DROP_OLDEST keeps emits from suspending
     * when the buffer is full.
     */
    val updates = MutableSharedFlow<Unit>(1, 1, BufferOverflow.DROP_OLDEST)
}
