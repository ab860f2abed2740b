package trucker.library.activity.device

import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow

/**
 * Basic implementation of [ActivityEventsSource] and [ActivityEventsSink]
 * that maintains a MutableSharedFlow of ActivityEvent objects.
 */
class ActivityEvents: ActivityEventsSource, ActivityEventsSink {

    /**
     * A replay of 1 hands late collectors the latest event. With DROP_OLDEST, emit never suspends
     * and tryEmit always succeeds.
     */
    @JvmField
    val eventsChannel = MutableSharedFlow<ActivityEvent>(
        replay = 1,
        extraBufferCapacity = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )
}
