/*
 * Zero-argument action on GuidanceFragment, picked by classId. Id 0 clears the POI detail and id 1
 * handles back. Id 2 returns the overlay views as an array without the absent optional ones, and
 * ids 3, 4 and any other id return 8, 16 and 76 dp converted to whole pixels. The actions that
 * only act return Unit.
 */
package trucker.feature.guidance.system

import com.google.android.material.bottomsheet.BottomSheetBehavior
import trucker.common.design.system.dpToIntPx

internal class GuidanceFragmentLambda1(f: Any, private val classId: Int) : ()->Any? {
    private val fragment = f

    override fun invoke(): Any? {
        when (classId) {
            0 -> {
                fragment as GuidanceFragment
                fragment.viewModel.clearPoiDetail()
            }
            1 -> {
                fragment as GuidanceFragment
                // A collapsed POI sheet is closed first; otherwise guidance is cancelled
                if (fragment.poiDetailSheetBehavior?.state == BottomSheetBehavior.STATE_COLLAPSED) {
                    fragment.viewModel.clearPoiDetail()
                } else {
                    fragment.viewModel.cancelGuidance()
                }
            }
            2 -> {
                fragment as GuidanceFragment
                // filterNotNull drops maneuverDirection when that optional view is missing, so the
                // array holds only existing views.
                return listOf(
                    fragment.voiceGuidance, fragment.zoomIn, fragment.zoomOut, fragment.report,
                    fragment.dashboardContainer, fragment.speedContainer,
                    fragment.alternativeRouteContainer, fragment.alertContainer, fragment.summaryContainer,
                    fragment.junctionContainer,
                    fragment.skipWaypointContainer, fragment.hudContainer, fragment.maneuverDirection,
                    fragment.orientation,
                    fragment.routeWarningContainer, fragment.laneGuidanceContainer,
                ).filterNotNull().toTypedArray()
            }
            3 -> {
                fragment as GuidanceFragment
                return fragment.resources.dpToIntPx(8)
            }
            4 -> {
                fragment as GuidanceFragment
                return fragment.resources.dpToIntPx(16)
            }
            else -> {
                fragment as GuidanceFragment
                return fragment.resources.dpToIntPx(76)
            }
        }
        return Unit
    }
}
