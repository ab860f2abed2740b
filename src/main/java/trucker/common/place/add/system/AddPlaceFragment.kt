/*
 * Shows a form for adding a place, where a name field and a description field write debounced text
 * into the view model's state flow. The fragment observes that state and enables submit only when
 * both fields have text. Submit, toolbar back and system back are all passed on to the view model.
 */
package trucker.common.place.add.system

import android.widget.Button
import androidx.appcompat.widget.Toolbar
import com.google.android.material.textfield.TextInputLayout
import com.truckersreport.hammer.R
import trucker.library.mvvm.system.bindView
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import trucker.library.mvvm.system.clicks
import trucker.library.mvvm.system.textChangesDebounce
import org.koin.androidx.viewmodel.ext.android.viewModel
import trucker.common.place.add.presentation.AddPlaceViewModel
import trucker.library.mvvm.system.BaseFragment

class AddPlaceFragment : BaseFragment(R.layout.add_place_fragment) {

    private val viewModel by viewModel<AddPlaceViewModel>()

    private val toolbar by bindView<Toolbar>(R.id.poi_add_toolbar)
    private val submit by bindView<Button>(R.id.poi_add_submit)
    private val name by bindView<TextInputLayout>(R.id.poi_add_name)
    private val description by bindView<TextInputLayout>(R.id.poi_add_description)

    override fun onInitializeViews() {
        toolbar.configureBack { viewModel.onBack() }
        // Starts disabled so submit stays off until a state emission shows both fields are filled.
        submit.isEnabled = false
    }

    override suspend fun onBindStates() {
        // Runs again on each state emission; text made only of whitespace counts as blank and
        // keeps submit disabled.
        bindStates(viewModel) { state ->
            submit.isEnabled = state.name.isNotBlank() && state.description.isNotBlank()
        }
    }

    override suspend fun onBindViews() {
        configureBackAction { viewModel.onBack() }

        // coroutineScope suspends until every launched collector ends, so onBindViews stays
        // suspended while the bindings are active.
        coroutineScope {
            launch { submit.clicks { viewModel.onSubmit() } }
            launch {
                // Debounced input is written straight into the view model's state
                name.editText?.textChangesDebounce { text ->
                    viewModel.states.update { it.copy(name = text) }
                }
            }
            // If the layout gives no editText, the safe call skips collection and this coroutine
            // ends at once.
            launch {
                description.editText?.textChangesDebounce { text ->
                    viewModel.states.update { it.copy(description = text) }
                }
            }
        }
    }
}
