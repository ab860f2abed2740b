package trucker.feature.job.intent.presentation

import androidx.lifecycle.viewModelScope
import com.truckersreport.hammer.R
import kotlinx.coroutines.launch
import trucker.feature.job.intent.domain.JobIntentUseCase
import trucker.library.mvvm.presentation.ReducingViewModel
import trucker.library.mvvm.presentation.ViewModelState

class JobIntentThanksViewModel(
    private val onContinue: JobIntentUseCase.Continue,
    private val loadJobIntent: JobIntentUseCase.Load
) : ReducingViewModel<JobIntentThanksViewModel.State>(JobIntentThanksViewModel.State()) {
    /**
     * The defaults keep the continue button visible with the continue label, and only the
     * description is loaded.
     */
    data class State(
        val thanksDescription: String = "",
        val buttonText: Int = R.string.route_confirm_continue,
        val buttonVisibility: Boolean = true
    ) : ViewModelState

    init {
        viewModelScope.launch {
            // Copies into the current state, so the button text and visibility keep whatever
            // values they already hold.
            // The thanks follow the right option (looking for a job) and its profile questions.
            loadJobIntent(Unit)?.let { intent ->
                reduce { it.copy(thanksDescription = intent.rightOptionMessage) }
            }
        }
    }

    fun onContinue() {
        onContinue(Unit)
    }
}
