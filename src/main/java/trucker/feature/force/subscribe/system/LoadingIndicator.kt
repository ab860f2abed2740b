/*
 * A loading indicator at the trailing end of a text view (a button): an indeterminate circular
 * progress drawable in the compound drawable slot, tinted through the compound drawable tint.
 */
package trucker.feature.force.subscribe.system

import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import androidx.core.widget.TextViewCompat
import com.google.android.material.progressindicator.CircularProgressIndicatorSpec
import com.google.android.material.progressindicator.IndeterminateDrawable

fun TextView.setTrailingLoadingIndicatorTint(@ColorRes color: Int) =
    TextViewCompat.setCompoundDrawableTintList(this, ContextCompat.getColorStateList(context, color))

fun TextView.showLoadingIndicator() {
    val indicator = IndeterminateDrawable.createCircularDrawable(context, CircularProgressIndicatorSpec(context, null))
    val drawables = compoundDrawablesRelative
    setCompoundDrawablesRelativeWithIntrinsicBounds(drawables[0], drawables[1], indicator, drawables[3])
    indicator.start()
}

fun TextView.hideLoadingIndicator() {
    val drawables = compoundDrawablesRelative
    val indicator = drawables[2] as? IndeterminateDrawable<*> ?: return
    indicator.stop()
    setCompoundDrawablesRelativeWithIntrinsicBounds(drawables[0], drawables[1], null, drawables[3])
}
