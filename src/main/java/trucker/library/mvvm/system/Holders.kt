@file:JvmName("Holders")

package trucker.library.mvvm.system

import android.graphics.Rect
import androidx.core.view.doOnLayout
import androidx.recyclerview.widget.RecyclerView

/** Sizes the item to a third of its list's width, less the spacing its list's decorations add, once the list has its size, so three photos show side by side. */
fun RecyclerView.ViewHolder.setWidthDynamically() {
    val list = itemView.parent as? RecyclerView ?: return
    list.doOnLayout {
        val spacing = Rect().also { list.layoutManager?.calculateItemDecorationsForChild(itemView, it) }
        itemView.layoutParams = itemView.layoutParams.apply { width = list.width / 3 - spacing.left - spacing.right }
    }
}
