@file:JvmName("TextViews")

package trucker.library.mvvm.system

import android.content.Context
import android.view.View
import android.widget.TextView
import trucker.library.text.model.Text

/** The characters of [text]: its own for Chars, the formatted string resource for Resource. */
fun Context.textOf(text: Text): CharSequence = when (text) {
    is Text.Chars -> text.chars
    is Text.Resource -> getString(text.resId, *text.args.toTypedArray())
}

fun TextView.setTextText(text: Text) = setText(context.textOf(text))

/** Sets [text] only when it differs, so a field being edited keeps its cursor. */
fun TextView.setTextString(text: String?) {
    if (this.text.toString() != text.orEmpty()) setText(text)
}

/** Shows [text], or hides the view (GONE) when there is none. */
fun TextView.setTextOrGone(text: Text?) {
    visibility = if (text == null) View.GONE else View.VISIBLE
    if (text != null) setTextText(text)
}

fun TextView.setTextOrGone(text: CharSequence?) {
    visibility = if (text == null) View.GONE else View.VISIBLE
    setText(text)
}
