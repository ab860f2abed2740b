/*
 * Runnable that either requests focus on the view (classId 0) or, treating it as a RecyclerView,
 * scrolls back to the first item.
 */
package trucker.library.mvvm.system

import android.view.View
import androidx.recyclerview.widget.RecyclerView

class RequestDelayedFocusRunnable(
    private val view: View,
    private val classId: Int
) : Runnable {
    override fun run() {
        when (classId) {
            0 -> view.requestFocus()
            else -> (view as RecyclerView).scrollToPosition(0)
        }
    }
}
