/*
 * Extends the shared message holder with an error text view and the red_dark color state list,
 * read at construction.
 */
package trucker.feature.chat.system

import android.content.res.ColorStateList
import android.view.View
import android.widget.TextView
import com.truckersreport.hammer.R

internal class MyMessageViewHolder(view: View) : MessageViewHolder(view) {
    val error by lazy { itemView.findViewById<TextView>(R.id.error) }
    val redColorTint: ColorStateList = view.context.getColorStateList(R.color.red_dark)
}
