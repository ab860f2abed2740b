/*
 * Finds a view by id inside a view holder's item view (classId 0) or inside a plain view,
 * returning null when there is none.
 */
package trucker.library.mvvm.system

import android.view.View
import androidx.recyclerview.widget.RecyclerView

class ViewIdLookup(
    private val target: Any,
    private val id: Int,
    private val classId: Int
) : () -> Any? {
    override fun invoke(): Any? = when (classId) {
        0 -> (target as RecyclerView.ViewHolder).itemView.findViewById<View?>(id)
        else -> (target as View).findViewById<View?>(id)
    }
}
