/*
 * Sends Facebook app events off the caller's thread. Each call builds its bundle at once, then
 * logs it in a background coroutine where failures are only logged.
 */
package trucker.common.analytic.data

import android.content.Context
import android.os.Bundle

import trucker.library.logging.AppLog
import trucker.library.logging.ViewTree

import com.facebook.appevents.AppEventsLogger

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

import androidx.core.os.bundleOf

class FacebookLogger(
    private val context: Context,
) {

    /**
     * SupervisorJob keeps one failed launch from cancelling the scope for later events.
     */
    private val scope = CoroutineScope(Dispatchers.Default + SupervisorJob())

    /**
     * Created on first send, on a Default-dispatcher thread.
     */
    private val logger by lazy { AppEventsLogger.newLogger(context) }

    fun logEvent(
        name: String?,
        params: Map<String, Any?> = mapOf()
    ) {
        ViewTree.logV(this, "Facebook, $name: $params")
        // The bundle is built before launching, so later changes to the map do not reach the
        // event.
        val bundle: Bundle = bundleOf(*params.toList().toTypedArray())
        scope.launch {
            // Without an initialised Facebook SDK the event is dropped, not thrown.
            runCatching { logger.logEvent(name, bundle) }
                .onFailure { AppLog.logW(this@FacebookLogger, "Facebook event not sent: $it") }
        }
    }

}
