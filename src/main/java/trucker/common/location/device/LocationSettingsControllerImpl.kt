/*
 * Checks through Play Services whether device location settings allow high-accuracy updates and,
 * if not, shows the system dialog to turn them on. requestEnableLocation runs the check, and any
 * failure goes to resolve. resolve starts the dialog, then suspends on the resolutions state flow
 * until the init collector posts an activity result with the shared request code. That collector
 * runs in ApplicationScope, independent of the calling coroutine.
 */
package trucker.common.location.device

import android.app.Activity
import trucker.library.logging.ViewTree
import com.google.android.gms.common.api.ResolvableApiException
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.LocationSettingsRequest
import com.google.android.gms.location.Priority
import java.util.concurrent.CancellationException
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.tasks.await
import trucker.common.location.domain.LocationSettingsController
import trucker.library.activity.device.ActivityEvent
import trucker.library.activity.device.ActivityEvents
import trucker.library.activity.device.ActivityEventsSource
import trucker.library.activity.device.ActivityQueue
import trucker.library.coroutines.infrastructure.ApplicationScope

/** [LocationSettingsController] backed by [LocationServices] + Play Services resolution. */
class LocationSettingsControllerImpl(
    events: ActivityEventsSource,
    private val activityQueue: ActivityQueue,
) : LocationSettingsController {

    /**
     * Latest matching dialog result; null means none has arrived since resolve last cleared it.
     */
    private val resolutions = MutableStateFlow<ActivityEvent.ActivityResult?>(null)

    /**
     * The cast throws ClassCastException if events is any other ActivityEventsSource
     * implementation.
     */
    init {
        // Forwards the activity results of the settings resolution dialog into [resolutions].
        (events as ActivityEvents).eventsChannel.asSharedFlow()
            .filterIsInstance<ActivityEvent.ActivityResult>()
            .filter { it.requestCode == REQUEST_CHECK_SETTINGS }
            .onEach { resolutions.value = it }
            .launchIn(ApplicationScope)
    }

    /**
     * Returns true when settings already pass or the user accepts the dialog; cancellation is
     * rethrown rather than reported as false.
     */
    override suspend fun requestEnableLocation(): Boolean {
        val activity = activityQueue.activity()
        return try {
            val client = LocationServices.getSettingsClient(activity)
            client.checkLocationSettings(highAccuracyRequest()).await()
            true // Settings already satisfied.
        } catch (t: CancellationException) {
            throw t
        } catch (t: Throwable) {
            resolve(activity, t)
        }
    }

    suspend fun resolve(activity: Activity, throwable: Throwable): Boolean {
        val resolvable = throwable as? ResolvableApiException
        // Failures that offer no dialog are logged and count as not enabled.
        if (resolvable == null) {
            ViewTree.logFirebase(null, IllegalStateException("checkLocationSettings failed", throwable))
            return false
        }
        ViewTree.logD(this, "LocationSettingsController: location services off, asking to turn them on")
        // Clearing first keeps a result left from an earlier dialog from answering this request.
        resolutions.value = null
        return try {
            resolvable.startResolutionForResult(activity, REQUEST_CHECK_SETTINGS)
            val result = resolutions.filterNotNull().first()
            // Only RESULT_OK counts as enabled, so dismissing the dialog yields false.
            result.resultCode == Activity.RESULT_OK
        } catch (t: CancellationException) {
            throw t
        } catch (t: Throwable) {
            ViewTree.logFirebase(null, IllegalStateException("startResolutionForResult failed", t))
            false
        }
    }

    private companion object {
        /**
         * Must match both the code passed to startResolutionForResult and the filter in init.
         */
        private const val REQUEST_CHECK_SETTINGS = 0x70C0

        /**
         * The settings must satisfy one high-accuracy request with a 10,000 ms interval.
         */
        private fun highAccuracyRequest(): LocationSettingsRequest =
            LocationSettingsRequest.Builder()
                .addLocationRequest(
                    LocationRequest.Builder(Priority.PRIORITY_HIGH_ACCURACY, 10_000L).build()
                )
                .build()
    }
}
