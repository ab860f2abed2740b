/*
 * Holds a message row's message and status text views, each looked up by id only on first access.
 */
package trucker.feature.chat.system

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.truckersreport.hammer.R

internal open class MessageViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    val message by lazy { itemView.findViewById<TextView>(R.id.message) }
    val status by lazy { itemView.findViewById<TextView>(R.id.status) }
}
