package trucker.library.activity.di

import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import org.koin.core.module.dsl.singleOf
import org.koin.core.qualifier.named
import org.koin.dsl.binds
import org.koin.dsl.module
import trucker.library.activity.device.ActivityEvents
import trucker.library.activity.device.ActivityEventsSink
import trucker.library.activity.device.ActivityEventsSource
import trucker.library.activity.device.ActivityQueue
import trucker.library.activity.device.handleActivityEvent
import trucker.library.coroutines.infrastructure.ApplicationScope

/**
 * One ActivityQueue and one ActivityEvents, the latter also reachable as ActivityEventsSource and
 * ActivityEventsSink. A third single, created when Koin starts, hands every activity event to the
 * queue for the life of the application: a started activity becomes the queue's current one and
 * drains it, a stopped one is dropped.
 */
val activityModule = module {
    single(named("activityEventsToQueue"), createdAtStart = true) {
        val queue = get<ActivityQueue>()
        get<ActivityEvents>().eventsChannel.onEach { handleActivityEvent(queue, it) }.launchIn(ApplicationScope)
    }
    singleOf(::ActivityQueue)
    singleOf(::ActivityEvents) binds arrayOf(ActivityEventsSource::class, ActivityEventsSink::class)
}
