/*
 * Keeps the queue's current activity up to date. A start stores the activity and processes pending
 * queue work, unless its reference no longer yields an Activity. A stop clears it, and other
 * events do nothing.
 */
package trucker.library.activity.device

import android.app.Activity

internal fun handleActivityEvent(queue: ActivityQueue, event: ActivityEvent) {
    val currentActivity = queue.currentActivity
    when (event) {
        is ActivityEvent.ActivityStart -> {
            val activity = event.activity.get() as? Activity ?: return
            currentActivity.set(activity)
            queue.processQueue()
        }
        is ActivityEvent.ActivityStop -> {
            currentActivity.set(null)
        }
        else -> Unit
    }
}
