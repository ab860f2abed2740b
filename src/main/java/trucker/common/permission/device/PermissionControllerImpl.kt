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
     * Request codes start at 10 and increase by one per request. Each one keys a waiting
     * continuation in continuationMap.
     */
    var requestCode = 10
    val continuationMap = mutableMapOf<Int, CancellableContinuation<PermissionResult<List<String>>>>()
    /**
     * Replay 1 with DROP_OLDEST means tryEmit never fails, and a new collector receives the latest
     * signal at once.
     */
    val updates = MutableSharedFlow<Unit>(
        replay = 1,
        extraBufferCapacity = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST,
    )

    init {
        source.eventsChannel
            .asSharedFlow()
            .onEach { value ->
                when (value) {
                    // Every activity resume emits one signal into updates.
                    ActivityEvents.OnResume -> updates.tryEmit(Unit)
                    is ActivityEvents.OnResult -> if (value.requestCode in continuationMap) {
                        continuationMap
                            .remove(value.requestCode)
                            ?.resume(value.result.toPermissionResultStatus(value::confirmed))
                    }
                    else -> Unit // NoOp
                }
            }
            .launchIn(ApplicationScope)
    }

    private companion object
}
