/*
 * Bottom sheet callback that calls onHide when the sheet comes to rest collapsed after resting in
 * some other state.
 */
package trucker.library.mvvm.system

import android.view.View
import androidx.annotation.FloatRange
import com.google.android.material.bottomsheet.BottomSheetBehavior

class AddHideCallback(
    behavior: BottomSheetBehavior<*>,
    private val onHide: () -> Unit
) : BottomSheetBehavior.BottomSheetCallback() {
    /**
     * Armed when the sheet starts outside collapsed, settling and dragging (for example expanded
     * or hidden), so the first collapse calls onHide.
     */
    private var nonTargetState =
        behavior.state != BottomSheetBehavior.STATE_COLLAPSED &&
            behavior.state != BottomSheetBehavior.STATE_SETTLING &&
            behavior.state != BottomSheetBehavior.STATE_DRAGGING

    override fun onSlide(bottomSheet: View, @FloatRange(from = -1.0, to = 1.0) slideOffset: Float) {}

    @Suppress("WhenWithOnlyElse")
    override fun onStateChanged(bottomSheet: View, @BottomSheetBehavior.State newState: Int) {
        when (newState) {
            BottomSheetBehavior.STATE_DRAGGING, BottomSheetBehavior.STATE_SETTLING -> Unit
            // Disarms before calling onHide, so a repeated collapsed event calls nothing until
            // another resting state re-arms the flag.
            BottomSheetBehavior.STATE_COLLAPSED -> if (nonTargetState) {
                nonTargetState = false
                onHide()
            }
            else -> nonTargetState = true
        }
    }
}
