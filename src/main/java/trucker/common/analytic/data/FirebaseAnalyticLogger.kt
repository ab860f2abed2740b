/*
 * Logs Firebase Analytics events on the caller's thread and drops them with a warning on failure.
 * logEventAndFlush additionally suspends until the app-instance-id task finishes, ignoring its
 * errors.
 */
package trucker.common.analytic.data

import trucker.library.logging.AppLog
import trucker.library.logging.ViewTree

import com.google.firebase.Firebase
import com.google.firebase.analytics.analytics
import com.google.firebase.crashlytics.crashlytics

import java.util.concurrent.CancellationException

import kotlinx.coroutines.tasks.await

import androidx.core.os.bundleOf

class FirebaseAnalyticLogger {

    /**
     * Firebase instances are fetched lazily, on first use inside runCatching, so a missing
     * Firebase app surfaces there rather than at construction.
     */
    private val firebaseAnalytics by lazy { Firebase.analytics }
    private val firebaseCrashlytics by lazy { Firebase.crashlytics }

    fun logEvent(
        name: String,
        params: Map<String, Any?> = mapOf()
    ) {
        ViewTree.logD(this, "Firebase, $name: $params")
        // Without a configured Firebase app the event is dropped, not thrown.
        runCatching { firebaseAnalytics.logEvent(name, bundleOf(*params.toList().toTypedArray())) }
            .onFailure { AppLog.logW(this, "Firebase event not sent: $it") }
    }

    suspend fun logEventAndFlush(
        name: String,
        params: Map<String, Any?>
    ) {
        logEvent(name, params)

        // Suspends until the app-instance-id task completes; any failure except cancellation is
        // swallowed so the caller always continues.
        try {
            firebaseAnalytics.appInstanceId.await()
        } catch (e: Throwable) {
            // Cancellation is rethrown so the calling coroutine still stops when it is cancelled.
            if (e is CancellationException) throw e
        }
    }

}
