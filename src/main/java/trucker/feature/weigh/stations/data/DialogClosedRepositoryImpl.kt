/*
 * Implements DialogClosedRepository with one shared flow of Unit signals.
 */
package trucker.feature.weigh.stations.data

import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow

import trucker.feature.weigh.stations.domain.DialogClosedRepository

class DialogClosedRepositoryImpl : DialogClosedRepository {
    /**
     * Replay keeps the latest signal for late collectors, and emit never suspends because the
     * oldest value is dropped on overflow.
     */
    val updates: MutableSharedFlow<Unit> =
        MutableSharedFlow(
            replay = 1,
            extraBufferCapacity = 1,
            onBufferOverflow = BufferOverflow.DROP_OLDEST
        )
}
