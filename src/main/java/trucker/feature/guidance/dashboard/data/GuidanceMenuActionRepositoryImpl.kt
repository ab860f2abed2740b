/*
 * Keeps the latest guidance menu action in a shared flow, so each new collector first receives the
 * most recent action.
 */
package trucker.feature.guidance.dashboard.data

import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow

import trucker.feature.guidance.dashboard.domain.GuidanceMenuActionRepository
import trucker.feature.guidance.dashboard.model.GuidanceMenuAction

class GuidanceMenuActionRepositoryImpl : GuidanceMenuActionRepository {
    /**
     * Replay of one plus one extra slot, with DROP_OLDEST on overflow, means emitting never
     * suspends; old actions are lost instead.
     */
    val values = MutableSharedFlow<GuidanceMenuAction>(
        replay = 1,
        extraBufferCapacity = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST,
    )
}
