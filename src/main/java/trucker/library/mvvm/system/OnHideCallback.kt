/*
 * Bottom sheet callback whose reaction to state changes depends on classId. With 0 it calls a
 * function when the sheet hides, and with 1 it marks the cheapest fuel card open on expansion. Any
 * other value drives the route selection panel. onHide holds either the function or the fragment
 * and is cast in each branch, so classId must match its type or the cast throws
 * ClassCastException.
 */
package trucker.library.mvvm.system

import android.view.View
import androidx.annotation.FloatRange
import androidx.fragment.app.Fragment
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.truckersreport.hammer.R
import trucker.feature.route.cheapest.fuel.system.CheapestFuelFragment
import trucker.feature.route.selection.system.RouteSelectionFragment

/** The sheet callback of cheapest fuel (classId 1) or route selection (2). */
fun Fragment.onHideCallback() = OnHideCallback(this, if (this is CheapestFuelFragment) 1 else 2)

class OnHideCallback(
    private val onHide: Any,
    private val classId: Int
) : BottomSheetBehavior.BottomSheetCallback() {
    override fun onSlide(bottomSheet: View, @FloatRange(from = -1.0, to = 1.0) slideOffset: Float) {}

    @Suppress("WhenWithOnlyElse")
    override fun onStateChanged(bottomSheet: View, @BottomSheetBehavior.State newState: Int) {
        when (classId) {
            0 -> when (newState) {
                BottomSheetBehavior.STATE_HIDDEN -> (onHide as () -> Unit)()
                else -> Unit
            }
            1 -> when (newState) {
                // Only sets cardOpen to true; no state in this callback sets it back to false.
                BottomSheetBehavior.STATE_EXPANDED -> (onHide as CheapestFuelFragment).let { fragment ->
                    fragment.viewModel.cardOpen.value = true
                }
                else -> Unit
            }
            else -> (onHide as RouteSelectionFragment).let { fragment ->
                when (newState) {
                    // Only expansion passes openRouteSummary on; other states leave it alone.
                    BottomSheetBehavior.STATE_EXPANDED -> ViewGroupUtils.invoke(fragment.viewModel.openRouteSummary)
                    else -> Unit
                }
                // The pull icon is reset on every state change: up chevron when collapsed or
                // hidden, the remove icon while dragging, and down chevron otherwise. With no
                // icon, this step is skipped.
                fragment.routePanelPullIcon?.setImageResource(
                    when (newState) {
                        BottomSheetBehavior.STATE_COLLAPSED,
                        BottomSheetBehavior.STATE_HIDDEN -> R.drawable.ic_chevron_up
                        BottomSheetBehavior.STATE_DRAGGING -> R.drawable.ic_remove
                        else -> R.drawable.ic_chevron_down
                    }
                )
            }
        }
    }
}
