package trucker.library.activity.device

import android.app.Activity
import android.content.Context
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import java.util.concurrent.ConcurrentLinkedQueue
import java.util.Queue
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicReference
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

/**
 * Manages a queue of activity functions to be executed on the current activity.
 * @param context The application context.
 */
class ActivityQueue(val context: Context) {
    /**
     * The queue of activity functions to be executed.
     */
    val queue: Queue<(Activity) -> Unit> = ConcurrentLinkedQueue()

    /**
     * The current activity, which may be null if not set.
     */
    val currentActivity: AtomicReference<Activity?> = AtomicReference()

    /**
     * Indicates whether the queue is currently being processed.
     */
    val processing: AtomicBoolean = AtomicBoolean(false)

    /**
     * The coroutine scope used for processing the queue.
     */
    val scope: CoroutineScope = CoroutineScope(Dispatchers.Main.immediate + SupervisorJob())

    /**
     * Asynchronously retrieves the current activity.
     *
     * @return The activity instance.
     */
    suspend fun activity(): Activity = suspendCoroutine { continuation ->
        queue.add { activity -> continuation.resume(activity) }
        // Resumes at once if an activity is already set. Otherwise the caller stays suspended
        // until a later processQueue call finds one.
        processQueue()
    }

    /**
     * Adds a function to be executed on the current activity to the queue.
     * If the current activity is not set, the function will be queued.
     * @param function The function to be executed on the current activity.
     */
    fun add(function: (Activity) -> Unit) {
        queue.add(function)
        processQueue()
    }

    /**
     * Retrieves the application context, which may be the current activity's context or the original context.
     * @return The application context.
     */
    fun getAppContext(): Context {
        val activity = currentActivity.get()
        // Falls back to the constructor context while no activity is set.
        return activity?.applicationContext ?: context
    }

    /**
     * Processes the queue of activity functions.
     * If the current activity is set, launches each queued function on it in [scope].
     */
    fun processQueue() {
        // compareAndSet lets only one caller drain at a time. A call made during draining returns
        // without running anything.
        if (currentActivity.get() != null && processing.compareAndSet(false, true)) {
            while (true) {
                val activity: Activity = currentActivity.get() ?: break
                val function: (Activity) -> Unit = queue.poll() ?: break
                activity.let {
                    // Each function gets its own coroutine. With Main.immediate, a caller already
                    // on the main thread runs it before launch returns.
                    scope.launch { function(it) }
                }
            }
            // Reset so the next add or activity call can drain the queue again.
            processing.set(false)
            if (queue.isNotEmpty()) processQueue()
        }
    }
}
