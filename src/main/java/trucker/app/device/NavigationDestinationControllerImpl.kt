/*
 * Tracks the NavController of whichever activity started or resumed last and republishes its
 * destination changes. Each such event is mapped to that activity's controller, and a new
 * controller cancels the previous subscription, whose awaitClose removes its listener. Every
 * change passes through DestinationChangedListener into values.
 */
package trucker.app.device

import android.app.Activity
import androidx.navigation.NavController

import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.flow.transformLatest

import trucker.app.domain.NavigationDestinationController
import trucker.app.model.Destination
import trucker.library.activity.device.ActivityEvent
import trucker.library.activity.device.ActivityEvents
import trucker.library.activity.device.ActivityEventsSource
import trucker.library.coroutines.infrastructure.ApplicationScope

/**
 * Publishes destinations of the NavController of whichever activity started or resumed most
 * recently.
 */
class NavigationDestinationControllerImpl(
    source: ActivityEventsSource,
) : NavigationDestinationController {
    /**
     * Replays the latest Destination to each new collector; with one extra slot and DROP_OLDEST,
     * tryEmit never fails, so a slow collector misses only older values.
     */
    val values = MutableSharedFlow<Destination>(
        replay = 1,
        extraBufferCapacity = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST,
    )

    /**
     * Collection starts at construction in ApplicationScope, and the cast throws
     * ClassCastException for any other source type. Cleared references and other event kinds are
     * dropped, and distinctUntilChanged keeps a consecutive repeat of the same controller from
     * restarting its subscription.
     */
    init {
        (source as ActivityEvents).eventsChannel.asSharedFlow()
            .mapNotNull { event ->
                val activity = when (event) {
                    is ActivityEvent.ActivityStart -> event.activity.get()
                    is ActivityEvent.ActivityResume -> event.activity.get()
                    else -> null
                }
                (activity as? Activity)?.navHostController
            }
            .distinctUntilChanged()
            .transformLatest { controller -> emitAll(observeDestination(controller)) }
            .launchIn(ApplicationScope)
    }

    // Emits every destination change of the given controller until collection stops.
    private fun observeDestination(controller: NavController): Flow<Destination> = callbackFlow {
        // Passing this class and this producer lets one callback feed both values and the channel.
        val listener = DestinationChangedListener(this@NavigationDestinationControllerImpl, this)
        val callback = NavController.OnDestinationChangedListener { _, destination, _ ->
            listener.onDestinationChanged(destination)
        }
        controller.addOnDestinationChangedListener(callback)
        awaitClose { controller.removeOnDestinationChangedListener(callback) }
    }
}
