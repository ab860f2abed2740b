package trucker.feature.guidance.dashboard.system

import android.content.Context
import android.view.View
import trucker.library.text.model.Text

// What DashboardFragment calls on its texts and views.

/** The text to show: the characters, or the string resource with its arguments (empty without a context). */
internal fun Text.get(context: Context?): CharSequence = when (this) {
    is Text.Chars -> chars
    is Text.Resource -> context?.getString(resId, *args.toTypedArray()) ?: ""
}

/** Whether there is anything to show: a resource always, characters when not blank. */
internal fun Text.isSignificant(): Boolean = this !is Text.Chars || chars.isNotBlank()
