/*
 * Holds a system message row's single message text view, found by id on first access.
 */
package trucker.feature.chat.system

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.truckersreport.hammer.R

internal class SystemMessageViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    val message by lazy { itemView.findViewById<TextView>(R.id.message) }
}
