package trucker.feature.job.intent.presentation

import androidx.lifecycle.viewModelScope
import com.truckersreport.hammer.R
import kotlinx.coroutines.launch
import trucker.feature.job.intent.domain.JobIntentUseCase
import trucker.feature.job.intent.domain.JobScreenUseCase
import trucker.feature.job.intent.model.ViewType
import trucker.library.mvvm.presentation.ReducingViewModel
import trucker.library.mvvm.presentation.ViewModelState

class JobIntentViewModel(
    private val selectLeftOption: JobIntentUseCase.SelectLeftOption,
    private val selectRightOption: JobIntentUseCase.SelectRightOption,
    private val loadJobScreen: JobScreenUseCase.Load,
    private val storeJobScreen: JobScreenUseCase.Store,
    private val onContinue: JobIntentUseCase.Continue,
    private val observeJobIntent: JobIntentUseCase.Observe,
    private val loadJobIntent: JobIntentUseCase.Load
) : ReducingViewModel<JobIntentViewModel.State>(
    JobIntentViewModel.State()
) {

    /**
     * Starts in the QUESTION view with the button hidden and thumb up/down images.
     */
    data class State(
        val viewType: ViewType = ViewType.QUESTION,
        val thanksDescription: String = "",
        val questionHeader: String = "",
        val buttonText: Int = R.string.route_confirm_continue,
        val buttonVisibility: Boolean = false,
        val questionLeftImage: Int = R.drawable.thumb_up,
        val questionRightImage: Int = R.drawable.thumb_down
    ) : ViewModelState

    init {
        viewModelScope.launch {
            loadJobIntent.invoke(Unit).process(this@JobIntentViewModel) {
                // Builds a new State instead of copying, so every other field returns to its
                // default, e.g. viewType to QUESTION and buttonVisibility to false.
                reduce { State(questionHeader = it.shortDescription) }
            }
        }
    }
}
