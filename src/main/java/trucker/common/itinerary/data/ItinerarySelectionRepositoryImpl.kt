/*
 * Holds the current itinerary selection, or null, in a shared flow that hands its latest value to
 * each new collector.
 */
package trucker.common.itinerary.data

import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow

import trucker.common.itinerary.domain.ItinerarySelectionRepository
import trucker.common.itinerary.model.ItinerarySelection

class ItinerarySelectionRepositoryImpl : ItinerarySelectionRepository {
    /**
     * With DROP_OLDEST overflow, emits never suspend and older values are discarded.
     */
    val updates = MutableSharedFlow<ItinerarySelection?>(
        replay = 1,
        extraBufferCapacity = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )
}
