/*
 * Tracks whether the current activity is in picture-in-picture mode and sets its PiP parameters.
 * The isPiP state flow is refreshed in two ways: by polling the activity whenever it gains its
 * first subscriber or loses its last, and by PiP mode events from the activity events source. Each
 * activity access adds a lambda to the activity queue and then calls processQueue.
 */
package trucker.common.android.device

import android.app.Activity
import android.app.PictureInPictureParams
import android.content.pm.PackageManager
import android.os.Build
import android.util.Rational

import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.transformLatest
import kotlinx.coroutines.launch

import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlin.time.Duration.Companion.seconds

import trucker.common.android.domain.PiPController
import trucker.library.activity.device.ActivityEvent
import trucker.library.activity.device.ActivityEvents
import trucker.library.activity.device.ActivityEventsSource
import trucker.library.activity.device.ActivityQueue
import trucker.library.coroutines.infrastructure.ApplicationScope

class PiPControllerImpl(
  val activityEventsSource: ActivityEventsSource,
  val activityQueue: ActivityQueue,
) : PiPController {
  val isPiP: MutableStateFlow<Boolean> = MutableStateFlow(false)

  private var checkPiPModeJob: Job? = null

  init {
    isPiP.subscriptionCount
      .map { it > 0 }
      .distinctUntilChanged()
      .transformLatest<Boolean, Unit> {
        // Cancelling the previous poll keeps at most one polling job running when subscriber
        // presence flips quickly.
        checkPiPModeJob?.cancel()
        // Poll the PiP state once a second, three times.
        checkPiPModeJob = ApplicationScope.launch {
          // Three polls one second apart: the flag is rechecked at about one, two and three
          // seconds after the change.
          repeat(3) {
            delay(1.seconds)
            isPiP.value = isInPictureInPictureMode()
          }
        }
      }
      .launchIn(ApplicationScope)

    (activityEventsSource as ActivityEvents).eventsChannel
      .asSharedFlow()
      .filter { it is ActivityEvent.PiPMode }
      .onEach { isPiP.value = (it as ActivityEvent.PiPMode).isPiP }
      .filter { isInPictureInPictureMode() }
      .onEach {
        // setPictureInPictureParams needs API 26, so older devices only get the flag update.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
          // The params are reapplied only when the event has been confirmed by the activity
          // reporting PiP mode.
          activityQueue.queue.add { act -> updatePictureInPictureParams(act) }
          activityQueue.processQueue()
        }
      }
      .launchIn(ApplicationScope)
  }

  /**
   * Suspends until the queued lambda resumes with the activity's flag; if the queue never runs it,
   * the caller stays suspended.
   */
  private suspend fun isInPictureInPictureMode(): Boolean= suspendCoroutine { continuation ->
    activityQueue.queue.add { act ->
      continuation.resume(act.isInPictureInPictureMode)
    }
    activityQueue.processQueue()
  }

  /** Enters picture-in-picture on the current activity, where the device supports it. */
  fun enterPiPMode() {
    activityQueue.queue.add { act ->
      if (act.packageManager.hasSystemFeature(PackageManager.FEATURE_PICTURE_IN_PICTURE)) {
        act.enterPictureInPictureMode(updatePictureInPictureParams(act))
      }
    }
    activityQueue.processQueue()
  }

  companion object {
  @JvmStatic
  fun updatePictureInPictureParams(activity: Activity): PictureInPictureParams {
    val builder = PictureInPictureParams.Builder()
      .setAspectRatio(Rational(3, 4))
    // Auto-enter exists from API 31 only.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
      builder.setAutoEnterEnabled(true)
    }
    val params = builder.build()
    // The params are applied here and also returned, so enterPiPMode can pass the same 3:4 params.
    activity.setPictureInPictureParams(params)
    return params
  }
  }
}
