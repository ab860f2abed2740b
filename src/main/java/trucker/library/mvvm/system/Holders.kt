@file:JvmName("Holders")

package trucker.library.mvvm.system

import android.view.View
import androidx.core.view.doOnLayout
import androidx.recyclerview.widget.RecyclerView

/** Sizes the item to a third of its list's width once the list has its size, so three photos show side by side. */
fun RecyclerView.ViewHolder.setWidthDynamically() {
    val list = itemView.parent as? View ?: return
    list.doOnLayout { itemView.layoutParams = itemView.layoutParams.apply { width = list.width / 3 } }
}
