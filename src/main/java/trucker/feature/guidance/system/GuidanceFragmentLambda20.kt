/*
 * Positive-button handler of the simulation dialog. It parses the typed speed factor and, when the
 * factor is within 0.1 to 10, cancels real location updates and starts the SDK's LocationSimulator
 * along the state's raw route, feeding the shared visual navigator. Input that cannot be parsed or
 * is out of range only shows a toast.
 */
package trucker.feature.guidance.system

import android.content.DialogInterface
import android.widget.EditText
import com.here.sdk.navigation.LocationSimulator
import com.here.sdk.navigation.LocationSimulatorOptions
import com.here.time.Duration
import trucker.common.maps.data.HereSDKManager
import trucker.feature.guidance.presentation.GuidanceViewModel

internal class GuidanceFragmentLambda20(editText: Any, fragment: Any, state: Any) : DialogInterface.OnClickListener {
    private val editText = editText as EditText
    private val fragment = fragment as GuidanceFragment
    private val state = state as GuidanceViewModel.State

    override fun onClick(dialog: DialogInterface?, which: Int) {
        val speedFactor = editText.text.toString().toDoubleOrNull()

        // For example, "abc" gives null and shows "Wrong value", and "0.05" is refused. Both "0.1"
        // and "10" pass, since only values strictly outside the range are refused.
        if (speedFactor == null) {
            fragment.requireContext().toast("Wrong value")
        } else if (speedFactor < 0.1) {
            fragment.requireContext().toast("Speed factor should be more than 0.1")
        } else if (speedFactor > 10) {
            fragment.requireContext().toast("Speed factor should be less than 10")
        } else {
            // When the captured state has no raw route, nothing happens and no toast is shown.
            state.raw?.let { raw ->
                val route = raw.value
                // Stop real location updates and any running simulation before starting a new one
                HereSDKManager.locationJob.cancel()
                fragment.locationSimulator?.stop()
                val options = LocationSimulatorOptions()
                options.speedFactor = speedFactor
                options.notificationInterval = Duration.ofMillis(500)
                val simulator = LocationSimulator(route, options)
                simulator.setListener(HereSDKManager.visualNavigator)
                simulator.start()
                // Kept on the fragment, so onTerminate and the next simulation can stop it.
                fragment.locationSimulator = simulator
            }
        }
    }
}
