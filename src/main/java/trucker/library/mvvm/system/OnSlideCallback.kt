/*
 * Bottom sheet callback that forwards each slide offset to onSlide. It reports expanded as true
 * and collapsed as false to onStateChanged and ignores all other states.
 */
package trucker.library.mvvm.system

import android.annotation.SuppressLint
import android.view.View
import androidx.annotation.FloatRange
import com.google.android.material.bottomsheet.BottomSheetBehavior

class OnSlideCallback(
    private val onSlide: (Float) -> Unit,
    private val onStateChanged: (Boolean) -> Unit
) : BottomSheetBehavior.BottomSheetCallback() {
    override fun onSlide(bottomSheet: View, @FloatRange(from = -1.0, to = 1.0) slideOffset: Float) {
        onSlide.invoke(slideOffset)
    }

    @SuppressLint("SwitchIntDef")
    override fun onStateChanged(bottomSheet: View, @BottomSheetBehavior.State newState: Int) {
        when (newState) {
            BottomSheetBehavior.STATE_EXPANDED -> {
                // Expanding re-sends the expanded offset, so listeners get the settled position even
                // if no slide event followed.
                onSlide.invoke(1f)
                // Runs after the forced offset of 1, so a listener reading the slide position
                // already sees it settled when the flag arrives.
                onStateChanged.invoke(true)
            }
            BottomSheetBehavior.STATE_COLLAPSED -> onStateChanged.invoke(false)
            else -> Unit
        }
    }
}
