/*
 * Declares the closed set of activity lifecycle, result, permission, orientation and
 * picture-in-picture events; most cases hold the activity only through a weak reference, so a
 * retained event does not keep that activity from being collected.
 */
package trucker.library.activity.device

import android.content.Intent
import trucker.library.activity.model.Orientation
import java.lang.ref.WeakReference

/**
 * Being sealed, a when over these cases can be exhaustive without an else branch.
 */
sealed interface ActivityEvent {
    data class ActivityCreate(val activity: WeakReference<*>) : ActivityEvent
    data class ActivityStart(val activity: WeakReference<*>) : ActivityEvent
    data class ActivityResume(val activity: WeakReference<*>) : ActivityEvent
    data class ActivityPause(val activity: WeakReference<*>) : ActivityEvent
    data class ActivityStop(val activity: WeakReference<*>) : ActivityEvent
    data class ActivityDestroy(val activity: WeakReference<*>) : ActivityEvent
    data class ActivityResult(val activity: WeakReference<*>, val requestCode: Int, val resultCode: Int, val data: Intent?) : ActivityEvent
    data class ActivityOrientation(val orientation: Orientation) : ActivityEvent
    data class RequestPermissionsResult(val activity: WeakReference<*>, val requestCode: Int, val permissions: List<String>, val grantResults: List<Int>) : ActivityEvent
    /**
     * A single shared instance with no payload.
     */
    data object UserLeaveHint : ActivityEvent
    data class PiPMode(val isPiP: Boolean) : ActivityEvent
    data class ConfigurationChanged(val activity: WeakReference<*>) : ActivityEvent
}
