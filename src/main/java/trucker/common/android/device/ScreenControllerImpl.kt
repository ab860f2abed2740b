/*
 * Sets or clears the keep-screen-on flag on the current activity's window to follow the screenOn
 * state. Each change to screenOn is collected in the application scope, and a null value counts as
 * off. Each value queues one window action on the activity queue, then processes the queue.
 */
package trucker.common.android.device

import android.view.WindowManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach

import trucker.common.android.domain.ScreenController
import trucker.library.activity.device.ActivityEventsSource
import trucker.library.activity.device.ActivityQueue
import trucker.library.coroutines.infrastructure.ApplicationScope

class ScreenControllerImpl(
    val activityEventsSource: ActivityEventsSource,
    val activityQueue: ActivityQueue,
) : ScreenController {

    // state flows

    // previous value is null by default (initial)
    val screenOn: MutableStateFlow<Boolean?> = MutableStateFlow(null)

    // context

    private val mainContext = Dispatchers.Main.immediate

    /**
     * Collection starts when the object is built, and flowOn runs map and onEach on the main
     * dispatcher.
     */
    init {

        // The StateFlow drops repeated equal values, but null and false are distinct, so null to
        // false still queues a clear.
        screenOn
            .asStateFlow()
            .map { isOn -> isOn == true }
            .onEach(::updateScreenOn)
            .flowOn(mainContext)
            .launchIn(ApplicationScope)

    }

    // Keeps the current activity's window awake while the lock is held.
    private fun updateScreenOn(isOn: Boolean) {
        activityQueue.queue.add { activity ->
            if (isOn) activity.window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
            else activity.window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        }
        activityQueue.processQueue()
    }

}
