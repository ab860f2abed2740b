/*
 * Action carrying a PiP flag and picked by classId. For GuidanceFragment it reapplies the inset
 * margins for that flag. For a TruckersMapFragment it sets the map's top padding: zero in PiP,
 * otherwise the collapsed guidance height from resources.
 */
package trucker.feature.guidance.system

import androidx.fragment.app.Fragment
import trucker.common.maps.system.TruckersMapFragment

internal class GuidanceFragmentWithResumed1(
    private val fragment: Fragment,
    private val isPiP: Boolean,
    private val classId: Int,
) : () -> Any? {

    override fun invoke(): Any? {
        when (classId) {
            0 -> {
                (fragment as GuidanceFragment).apply {
                    checkStatusBarHeight(isPiP)
                }
            }
            else -> {
                (fragment as TruckersMapFragment).apply {
                    // When googleMap is null, no padding is applied.
                    googleMap?.withMapReady {
                        // Only the top padding varies; left, right and bottom are always set to 0.
                        it.setPadding(
                            0,
                            if (isPiP) 0 else resources.getDimensionPixelSize(
                                R.dimen.top_guidance_may_be_collapsed_height,
                            ),
                            0,
                            0,
                        )
                    }
                }
            }
        }
        return Unit
    }
}
