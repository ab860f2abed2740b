/*
 * Publishes the waypoint to skip through a shared flow that replays the most recent one to new
 * collectors.
 */
package trucker.common.itinerary.data

import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow

import trucker.common.itinerary.domain.ItinerarySkipItemRepository
import trucker.common.waypoint.model.Waypoint

class ItinerarySkipItemRepositoryImpl : ItinerarySkipItemRepository {
    /**
     * Overflow drops the oldest value, so emits never suspend.
     */
    val updates = MutableSharedFlow<Waypoint>(
        replay = 1,
        extraBufferCapacity = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )
}
