package trucker.library.mvvm.system

import android.annotation.SuppressLint
import androidx.recyclerview.widget.DiffUtil

/** Diffs list rows by equality: a row that equals its old self is the same row, unchanged. */
open class EqualsDiffCallback<T : Any> : DiffUtil.ItemCallback<T>() {
    override fun areItemsTheSame(oldItem: T, newItem: T): Boolean = oldItem == newItem

    @SuppressLint("DiffUtilEquals")
    override fun areContentsTheSame(oldItem: T, newItem: T): Boolean = oldItem == newItem
}
