/*
 * Binds the name dialog to its view model in both directions. Each state writes the name into the
 * text field and sets whether confirm is enabled. Debounced typing goes back through
 * onNameChanged, which stores the name and so produces the next state. Confirm and cancel clicks
 * call straight into the view model.
 */
package trucker.feature.favorite.definition.system

import android.widget.Button
import androidx.lifecycle.viewModelScope
import com.google.android.material.textfield.TextInputLayout
import com.truckersreport.hammer.R
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel
import trucker.feature.favorite.definition.presentation.FavoriteNameDefinitionViewModel
import trucker.library.mvvm.system.BaseDialogFragment
import trucker.library.mvvm.system.clicks
import trucker.library.mvvm.system.requestDelayedFocus
import trucker.library.mvvm.system.setTextString
import trucker.library.mvvm.system.textChangesDebounce

/** Dialog that names a new favourite before it is saved. */
class FavoriteNameDefinitionFragment : BaseDialogFragment(R.layout.favorite_name_definition_fragment) {
    private val viewModel: FavoriteNameDefinitionViewModel by viewModel()

    private val favoriteName: TextInputLayout by bindView(R.id.favorite_name)
    private val confirm: Button by bindView(R.id.confirm_favorite_name_definition)
    private val cancel: Button by bindView(R.id.cancel_favorite_name_definition)

    override suspend fun onBindStates() =
        viewModel.bindStates {
            // editText on a TextInputLayout can be null; without one the name is not shown here
            // and no text changes are collected.
            favoriteName.editText?.setTextString(it.name)
            // A blank name such as "  " gives confirmAvailable false, so the button stays disabled
            // until a visible character is typed.
            confirm.isEnabled = it.confirmAvailable
        }

    override suspend fun onBindViews() {
        // coroutineScope keeps onBindViews suspended until all three child listeners finish, and
        // launching them as siblings lets them run at the same time.
        coroutineScope {
            // Confirm runs in the view model's scope, so saving goes on when the dialog closes.
            launch { confirm.clicks { viewModel.viewModelScope.launch { viewModel.confirm() } } }
            launch { cancel.clicks { viewModel.cancel() } }
            launch { favoriteName.editText?.textChangesDebounce { viewModel.onNameChanged(it) } }
        }
    }

    override fun onInitializeViews() {
        favoriteName.requestDelayedFocus()
    }
}
