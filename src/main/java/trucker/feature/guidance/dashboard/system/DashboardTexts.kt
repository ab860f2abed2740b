package trucker.feature.guidance.dashboard.system

import android.content.Context
import android.view.View
import androidx.fragment.app.Fragment
import trucker.library.mvvm.system.bindView
import trucker.library.text.model.Text

// What DashboardFragment calls on its texts and views.

/** The text to show: the characters, or the string resource with its arguments (empty without a context). */
internal fun Text.get(context: Context?): CharSequence = when (this) {
    is Text.Chars -> chars
    is Text.Resource -> context?.getString(resId, *args.toTypedArray()) ?: ""
}

/** Whether there is anything to show: a resource always, characters when not blank. */
internal fun Text.isSignificant(): Boolean = this !is Text.Chars || chars.isNotBlank()

/** The view [id] of [owner]'s layout, looked up once it has a view. */
internal fun <T : View> Fragment.bindView(id: Int, owner: Fragment) = owner.bindView<T>(id)
