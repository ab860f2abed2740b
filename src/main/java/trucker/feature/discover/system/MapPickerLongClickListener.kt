/*
 * Handles a long click by launching DiscoverViewModelMapAction with selector 5 in the view model's
 * scope. It returns true so the click counts as consumed.
 */
package trucker.feature.discover.system

import android.view.View
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import trucker.feature.discover.presentation.DiscoverViewModelMapAction

class MapPickerLongClickListener(
    private val fragment: DiscoverFragment
) : View.OnLongClickListener {
    override fun onLongClick(view: View?): Boolean{
        val viewModel = fragment.viewModel
        viewModel.viewModelScope.launch(block = DiscoverViewModelMapAction(viewModel, null, 5))
        return true
    }
}
