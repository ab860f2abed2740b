/*
 * Holds the shared flow that carries refinement close actions from emitters to observers.
 */
package trucker.common.place.refinement.data

import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow

import trucker.common.place.refinement.domain.PlaceRefinementCloseActionRepository
import trucker.common.place.refinement.model.RefinementCloseAction

class PlaceRefinementCloseActionRepositoryImpl: PlaceRefinementCloseActionRepository {

    /**
     * Replay 1 hands a late collector the last action; with one extra slot and DROP_OLDEST,
     * emitting never suspends and drops the oldest buffered value.
     */
    override val values: MutableSharedFlow<RefinementCloseAction>
            = MutableSharedFlow(
        replay = 1,
        extraBufferCapacity = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )
}
