package trucker.library.mvvm.system

import android.content.Context
import android.content.res.Configuration
import android.content.res.Resources
import android.view.View
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.core.graphics.Insets
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import org.koin.androidx.viewmodel.ext.android.viewModel as koinViewModel

/** The Koin view model of this fragment. */
inline fun <reified T : ViewModel> Fragment.viewModel(): Lazy<T> = koinViewModel()

/** A vertical list with the given dividers between its rows. */
fun RecyclerView.configureAsList(adapter: RecyclerView.Adapter<*>, divider: ItemDivider = ItemDivider.NONE) {
    layoutManager = ListLayoutManager(context)
    when (divider) {
        ItemDivider.NONE -> Unit
        ItemDivider.EVERY -> addItemDecoration(DividerItemDecoration(context, RecyclerView.VERTICAL))
        ItemDivider.INNER -> addItemDecoration(InnerOnlyDividerItemDecoration(context))
    }
    this.adapter = adapter
}

/** True for the last row of this adapter. */
fun RecyclerView.Adapter<*>.isLast(position: Int): Boolean = position == itemCount - 1

/** The checked state: first the current one, then each change. */
fun CompoundButton.checkedChanges(): Flow<Boolean> = callbackFlow {
    trySend(isChecked)
    setOnCheckedChangeListener { _, checked -> trySend(checked) }
    awaitClose { setOnCheckedChangeListener(null) }
}

/** Moves the focus to this view once the current frame is done. */
fun View.requestDelayedFocus() {
    post(RequestDelayedFocusRunnable(this, 0))
}

fun TextView.setTextId(@StringRes id: Int) = setText(id)

fun ImageView.setImageId(@DrawableRes id: Int) = setImageResource(id)

val Resources.isLandscape: Boolean get() = configuration.orientation == Configuration.ORIENTATION_LANDSCAPE

fun isLandscape(context: Context?): Boolean = context?.resources?.isLandscape == true

/** The system bar insets of the fragment's view, or null without a view or insets. */
fun Fragment.windowInsets(): Insets? = view?.let(ViewCompat::getRootWindowInsets)
    ?.getInsets(WindowInsetsCompat.Type.systemBars())

/** A sheet callback that runs [onHide] when the sheet is hidden. */
fun onHideCallback(onHide: () -> Unit): BottomSheetBehavior.BottomSheetCallback = object : BottomSheetBehavior.BottomSheetCallback() {
    override fun onSlide(bottomSheet: View, slideOffset: Float) {}

    override fun onStateChanged(bottomSheet: View, newState: Int) {
        if (newState == BottomSheetBehavior.STATE_HIDDEN) onHide()
    }
}

/** A sheet callback that reports the sheet's position and whether it is expanded. */
fun onSlideCallback(onStateChanged: (Boolean) -> Unit = {}, onSlide: (Float) -> Unit): BottomSheetBehavior.BottomSheetCallback =
    OnSlideCallback(onSlide, onStateChanged)

/** Adds a callback that runs [onHide] once the sheet collapses after resting elsewhere, and returns it. */
fun BottomSheetBehavior<*>.addHideCallback(onHide: () -> Unit): BottomSheetBehavior.BottomSheetCallback =
    AddHideCallback(this, onHide).also(::addBottomSheetCallback)
