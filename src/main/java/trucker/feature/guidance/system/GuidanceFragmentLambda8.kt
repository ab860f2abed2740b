/*
 * Layout-change listener shared by two owners and picked by classId. For GuidanceFragment it
 * refreshes the PiP source rect hint whenever the view's bounds change and PiP is not active. For
 * any other id the target is a CarouselLayoutManager, and its item decorations are refreshed when
 * the view's size changes.
 */
package trucker.feature.guidance.system

import android.view.View
import com.google.android.material.carousel.CarouselLayoutManager

internal class GuidanceFragmentLambda8(f: Any, private val classId: Int) : View.OnLayoutChangeListener {

    private val target = f

    override fun onLayoutChange(
        it: View?, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int,
    ) {
        when (classId) {
            0 -> {
                target as GuidanceFragment
                // Any change of bounds counts, including a pure move with the same size.
                if (left != oldLeft || top != oldTop || right != oldRight || bottom != oldBottom) {
                    val activity = target.activity
                    // A fragment that is no longer attached to an activity still gets the hint
                    // call.
                    if (activity == null || !activity.isInPictureInPictureMode) {
                        target.setPiPSourceRectHint(it!!)
                    }
                }
            }
            else -> {
                target as CarouselLayoutManager
                // Only a size change counts here, and the refresh is posted so it runs after the
                // current layout pass.
                if (right - left != oldRight - oldLeft || bottom - top != oldBottom - oldTop) {
                    it?.post { target.refreshItemDecorations() }
                }
            }
        }
    }
}
