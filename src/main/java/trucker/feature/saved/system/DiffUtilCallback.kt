package trucker.feature.saved.system

import androidx.recyclerview.widget.DiffUtil
import trucker.feature.saved.presentation.SavedViewModel

/** Saved entries are fixed values: one entry is the same item, with the same content, as an equal one. */
class DiffUtilCallback : DiffUtil.ItemCallback<SavedViewModel.Item>() {
    override fun areItemsTheSame(oldItem: SavedViewModel.Item, newItem: SavedViewModel.Item) = oldItem == newItem
    override fun areContentsTheSame(oldItem: SavedViewModel.Item, newItem: SavedViewModel.Item) = oldItem == newItem
}
