/*
 * Runs a feedback form by writing debounced edits of the message, e-mail and phone fields into the
 * view model's state flow, then rendering that state back onto the form and its submit button. The
 * message and e-mail listeners recompute submitEnabled from their own new text plus the other
 * field's latest value held in state. Back and submit clicks are passed to the view model.
 * onBindViews launches each listener as a child of coroutineScope, so it suspends until all of
 * them finish.
 */
package trucker.feature.guidance.system

import android.util.Patterns
import android.view.ViewGroup
import android.widget.Button
import androidx.appcompat.widget.Toolbar
import androidx.core.view.isVisible
import com.google.android.material.textfield.TextInputLayout
import com.truckersreport.hammer.R
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import trucker.library.mvvm.system.clicks
import trucker.library.mvvm.system.setTextString
import trucker.library.mvvm.system.textChangesDebounce
import org.koin.androidx.viewmodel.ext.android.viewModel
import trucker.feature.guidance.presentation.GeneralFeedbackViewModel
import trucker.library.mvvm.system.BaseFragment
import trucker.library.mvvm.system.bindView

class GeneralFeedbackFragment :
    BaseFragment(R.layout.general_feedback_fragment) {

    private val viewModel: GeneralFeedbackViewModel by viewModel<GeneralFeedbackViewModel>()

    private val toolbar: Toolbar by bindView(R.id.toolbar)
    private val form: ViewGroup by bindView(R.id.form)
    private val message: TextInputLayout by bindView(R.id.message)
    private val email: TextInputLayout by bindView(R.id.email)
    private val phone: TextInputLayout by bindView(R.id.phone)
    private val submit: Button by bindView(R.id.submit)

    override fun onInitializeViews(): Unit = toolbar.configureBack()

    override suspend fun onBindViews(): Unit = coroutineScope {
        configureBackAction { viewModel.onBack() }
        launch {
            // Reuses the stored correctEmail instead of checking the e-mail text again, so typing
            // "Hi" while correctEmail is false leaves submit disabled.
            message.editText?.textChangesDebounce { text ->
                viewModel.states.update { state ->
                    state.copy(
                        message = text,
                        submitEnabled = state.correctEmail && text.isNotBlank(),
                    )
                }
            }
        }
        launch {
            email.editText?.textChangesDebounce { text ->
                // Submitting needs a well-formed e-mail address and a non-blank message
                val correctEmail = text.isNotBlank() && Patterns.EMAIL_ADDRESS.matcher(text).matches()
                // update applies the lambda to the current state atomically, so an edit from the
                // message listener made at the same moment is not overwritten.
                viewModel.states.update { state ->
                    state.copy(
                        email = text,
                        correctEmail = correctEmail,
                        submitEnabled = state.message.isNotBlank() && correctEmail,
                    )
                }
            }
        }
        launch {
            // The phone number is stored without any check and never changes submitEnabled.
            phone.editText?.textChangesDebounce { text ->
                viewModel.states.update { state -> state.copy(phone = text) }
            }
        }
        launch { submit.clicks { viewModel.submit() } }
    }

    override suspend fun onBindStates(): Unit = bindStates(viewModel) {
        // formVisible is never set in this fragment; only the view model's state decides it.
        form.isVisible = it.formVisible
        message.editText?.setTextString(it.message)
        email.editText?.setTextString(it.email)
        phone.editText?.setTextString(it.phone)
        submit.isEnabled = it.submitEnabled
    }
}
