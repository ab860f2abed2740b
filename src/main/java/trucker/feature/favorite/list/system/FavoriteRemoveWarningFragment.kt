/*
 * Shows a dialog that asks the user to confirm removing a favorite and forwards the choice to
 * FavoriteRemoveWarningViewModel. Confirm launches the suspending removal in the view model's
 * scope, which ties it to the view model's lifetime rather than to this fragment's view.
 */
package trucker.feature.favorite.list.system

import android.widget.Button
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import com.truckersreport.hammer.R
import org.koin.androidx.viewmodel.ext.android.viewModel
import trucker.feature.favorite.list.presentation.FavoriteRemoveWarningViewModel
import trucker.library.mvvm.system.BaseDialogFragment

class FavoriteRemoveWarningFragment : BaseDialogFragment(R.layout.favorite_remove_warning_fragment) {

    private val viewModel by viewModel<FavoriteRemoveWarningViewModel>()

    private val confirm by bindView<Button>(R.id.confirm)
    private val cancel by bindView<Button>(R.id.cancel)

    override fun onInitializeViews() {
        // Back presses and outside touches cannot dismiss the dialog, so the user has to press one
        // of the buttons.
        isCancelable = false
    }

    override suspend fun onBindViews() {
        confirm.setOnClickListener { viewModel.viewModelScope.launch { viewModel.confirmFavoriteRemove() } }
        cancel.setOnClickListener { viewModel.closeWarning() }
    }
}
