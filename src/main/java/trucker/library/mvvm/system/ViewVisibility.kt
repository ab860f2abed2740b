package trucker.library.mvvm.system

import android.view.View

/** Shows this view. */
fun View.isVisible() {
    visibility = View.VISIBLE
}

/** Hides this view without keeping its space. */
fun View.isGone() {
    visibility = View.GONE
}

/** Shows this view when [condition] holds, else hides it without keeping its space. */
fun View.isVisibleOrGoneIf(condition: () -> Boolean) = if (condition()) isVisible() else isGone()
