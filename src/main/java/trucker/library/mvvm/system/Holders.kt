@file:JvmName("Holders")

package trucker.library.mvvm.system

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** Sizes the item to a third of its list's width, so three photos show side by side. */
fun RecyclerView.ViewHolder.setWidthDynamically() {
    val list = itemView.parent as? View ?: return
    itemView.layoutParams = itemView.layoutParams.apply { width = list.width / 3 }
}
