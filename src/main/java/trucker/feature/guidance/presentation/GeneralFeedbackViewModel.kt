/*
 * Runs a feedback form whose state starts blank and hidden and is replaced by copies as data
 * arrives. On creation it loads the stored email and phone, formats both and validates the email,
 * opening the form only when no email comes back. Submitting stores both contact fields, sends a
 * note built from one snapshot of state and then shows the success screen.
 */
package trucker.feature.guidance.presentation

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import trucker.library.contact.model.Email
import trucker.common.feedback.model.Note
import trucker.library.contact.model.Phone
import trucker.common.feedback.domain.FeedbackUseCase
import trucker.feature.guidance.domain.GuidanceFeedbackUseCase
import trucker.library.contact.presentation.EmailFormat
import trucker.library.contact.presentation.PhoneFormat
import trucker.library.mvvm.presentation.ReducingViewModel
import trucker.library.mvvm.presentation.ViewModelState

internal class GeneralFeedbackViewModel(
    private val sendNoteFeedback: GuidanceFeedbackUseCase.SendNote,
    private val loadFeedbackEmail: FeedbackUseCase.LoadEmail,
    private val loadFeedbackPhone: FeedbackUseCase.LoadPhone,
    private val storeFeedbackEmail: FeedbackUseCase.StoreEmail,
    private val storeFeedbackPhone: FeedbackUseCase.StorePhone,
    private val showFeedbackSuccess: FeedbackUseCase.ShowSuccess,
    private val close: FeedbackUseCase.Close,
    private val emailFormat: EmailFormat,
    private val phoneFormat: PhoneFormat
) : ReducingViewModel<GeneralFeedbackViewModel.State>(
    GeneralFeedbackViewModel.State(
        formVisible = false,
        message = "",
        email = "",
        phone = "",
        correctEmail = false,
        submitEnabled = false
    )
) {

    data class State(
        val formVisible: Boolean,
        val message: String,
        val email: String,
        val phone: String,
        val correctEmail: Boolean,
        val submitEnabled: Boolean
    ) : ViewModelState

    init {
        // Loading runs in a coroutine, so observers see the initial blank state until startUp
        // finishes.
        viewModelScope.launch { startUp() }
    }

    private suspend fun startUp() {
        updateEmail(loadFeedbackEmail())
        updatePhone(loadFeedbackPhone())
        // Tests the email after formatting, so the form opens whenever the formatted result is
        // empty.
        if (state.email.isEmpty()) {
            state = state.copy(formVisible = true)
        }
    }

    private fun updateEmail(email: String) {
        val valid = emailFormat.isValid(email)
        // Submit needs both a non-empty message and a valid email; during startUp the message is
        // still empty, so this stays false.
        state = state.copy(
            email = emailFormat.format(email),
            correctEmail = valid,
            submitEnabled = state.message.isNotEmpty() && valid
        )
    }

    private fun updatePhone(phone: String) {
        state = state.copy(phone = phoneFormat.format(phone))
    }

    /** Keeps the contact details for next time, sends the note and shows the confirmation. */
    fun submit() {
        // Captures state before launching, so all three calls use the same values even if state
        // changes while they suspend.
        val form = state
        viewModelScope.launch {
            storeFeedbackEmail(form.email)
            storeFeedbackPhone(form.phone)
            // A blank phone is sent as null instead of a Phone, while the email is wrapped as it
            // is, valid or not.
            sendNoteFeedback(Note(form.message, form.phone.takeIf { it.isNotBlank() }?.let(::Phone), Email(form.email)))
            showFeedbackSuccess()
        }
    }

    fun onBack() {
        viewModelScope.launch { close() }
    }
}
