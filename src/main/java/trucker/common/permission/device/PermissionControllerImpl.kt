/*
 * Connects the app's activity events to pending permission requests. Coroutines waiting on a
 * result are stored in continuationMap under their request code. A matching permission result
 * event removes that entry and resumes it with the transformed grant results. Each activity resume
 * emits a Unit on updates. The collection starts in ApplicationScope as the object is built and
 * keeps running for as long as that scope does.
 */
package trucker.common.permission.device

import kotlin.coroutines.resume

import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

import trucker.common.permission.domain.PermissionController
import trucker.common.permission.model.PermissionResult
import trucker.library.activity.device.ActivityEvent
import trucker.library.activity.device.ActivityEvents
import trucker.library.activity.device.ActivityEventsSource
import trucker.library.activity.device.ActivityQueue
import trucker.library.coroutines.infrastructure.ApplicationScope

class PermissionControllerImpl(
    val activityQueue: ActivityQueue,
    val permissionTransformer: PermissionTransformer,
    source: ActivityEventsSource,
) : PermissionController {

    /**
     * Next code to hand out. PermissionUseCase.Request reads it and increments it, so codes run
     * 10, 11, 12 and so on.
     */
    var requestCode = 10
    /**
     * Continuations still waiting for a system permission result, keyed by request code. Request
     * adds entries and the event handler removes them.
     */
    val continuationMap = mutableMapOf<Int, CancellableContinuation<PermissionResult>>()
    /**
     * A new subscriber gets the latest resume signal through replay. The extra slot with
     * DROP_OLDEST keeps tryEmit from failing when collectors are slow.
     */
    val updates = MutableSharedFlow<Unit>(
        replay = 1,
        extraBufferCapacity = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST,
    )

    /**
     * The source must actually be an ActivityEvents, or construction throws ClassCastException.
     */
    init {
        (source as ActivityEvents).eventsChannel
            .asSharedFlow()
            .onEach { value ->
                when (value) {
                    is ActivityEvent.ActivityResume -> updates.tryEmit(Unit)
                    is ActivityEvent.RequestPermissionsResult -> if (value.requestCode in continuationMap) {
                        // Removing before resuming means each code resumes its continuation only
                        // once. Results whose code is not in the map are ignored.
                        continuationMap
                            .remove(value.requestCode)
                            ?.resume(permissionTransformer.toDomain(value.grantResults))
                    }
                    else -> Unit // NoOp
                }
            }
            .launchIn(ApplicationScope)
    }

    private companion object
}
