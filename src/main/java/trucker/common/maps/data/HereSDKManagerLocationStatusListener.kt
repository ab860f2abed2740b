/*
 * Receives HERE SDK location engine status changes and stores each new status in HereSDKManager's
 * shared state. When error logging is enabled, it first reports any transition that involves an
 * abnormal status, along with the time elapsed since this listener's start time.
 */
package trucker.common.maps.data

import trucker.library.logging.ViewTree

import com.here.sdk.location.LocationEngineStatus
import com.here.sdk.location.LocationFeature
import com.here.sdk.location.LocationStatusListener

import kotlin.time.DurationUnit
import kotlin.time.toDuration

internal class HereSDKManagerLocationStatusListener(
    val startTimeMillis: Long,
) : LocationStatusListener {

    override fun onStatusChanged(status: LocationEngineStatus) {
        if (HereSDKManager.logSetLocationError) {
            // Read before the assignment at the end of the method overwrites it, so the report
            // shows the real transition.
            val previousStatus = HereSDKManager.locationEngineStatus.value
            val normalStatuses = HereSDKManager.normalEngineStatuses
            // Both entering and leaving an abnormal status are reported; a move between two normal
            // statuses is not.
            if (status !in normalStatuses || previousStatus !in normalStatuses) {
                // Elapsed time is measured from the constructor's startTimeMillis, e.g. a start at
                // 1000 ms and a change at 4500 ms reports 3.5s.
                ViewTree.logFirebase(
                    null,
                    IllegalStateException(
                        "Location status changed " +
                            "from $previousStatus to $status " +
                            "after ${(System.currentTimeMillis() - startTimeMillis).toDuration(DurationUnit.MILLISECONDS)}"
                    )
                )
            }
        }
        // Updated whether or not logging is on, so the stored status always matches the latest
        // callback.
        HereSDKManager.locationEngineStatus.value = status
    }

    override fun onFeaturesNotAvailable(features: MutableList<LocationFeature>) {
        // Ignored
    }
}
