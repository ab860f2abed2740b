package trucker.library.text.system

import android.widget.TextView
import androidx.annotation.StringRes
import trucker.library.text.model.Text
import trucker.library.mvvm.system.setTextText as setTextTextOf

/** The characters of a Chars text; a resource text has none without a context. */
fun Text.asCharSequence(): CharSequence? = (this as? Text.Chars)?.chars

fun TextView.setTextText(text: Text) = setTextTextOf(text)

fun TextView.setTextId(@StringRes id: Int) = setText(id)
