/*
 * Forwards the resume dialog's two button choices to the confirm and cancel use cases, launching
 * each in viewModelScope so the work is cancelled when this ViewModel is cleared.
 */
package trucker.feature.guidance.resume.presentation

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import trucker.feature.guidance.resume.domain.ResumeGuidanceUseCase.Cancel
import trucker.feature.guidance.resume.domain.ResumeGuidanceUseCase.Confirm

class ResumeConfirmationViewModel(
    private val confirmResumeGuidance: Confirm,
    private val cancelResumeGuidance: Cancel,
) : ViewModel() {

    fun onConfirmClicked() {
        // Each tap launches a new coroutine, so repeated taps invoke the use case again.
        viewModelScope.launch {
            confirmResumeGuidance()
        }
    }

    fun onCancelClicked() {
        viewModelScope.launch {
            cancelResumeGuidance()
        }
    }
}
