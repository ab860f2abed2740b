/*
 * Runs the job-intent question screen. It starts in the QUESTION view with thumb images and a
 * hidden button, then shows the question text from the loaded job intent. On an answer it records
 * the interaction, switches to the CONGRATULATION view with a message chosen by the answer and by
 * the screen that opened the survey, and then runs the chosen option's use case.
 */
package trucker.feature.job.intent.presentation

import androidx.lifecycle.viewModelScope
import com.truckersreport.hammer.R
import kotlinx.coroutines.launch
import trucker.feature.job.intent.domain.JobIntentUseCase
import trucker.feature.job.intent.domain.JobScreenUseCase
import trucker.feature.job.intent.model.Answer
import trucker.feature.job.intent.model.JobIntentInteraction
import trucker.feature.job.intent.model.JobIntentScreen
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
            // This builds a fresh State instead of copying, so every other field is reset to its
            // default. If no job intent loads, the state stays at its defaults.
            loadJobIntent.invoke(Unit)?.let { model ->
                reduce { State(questionHeader = model.question) }
            }
        }
    }

    /**
     * Stores the answer for the screen that opened the survey, runs the chosen option and shows the
     * thanks view with that option's message (the profile's left message when opened from the
     * profile verification).
     */
    fun onAnswerAction(answer: Answer) {
        viewModelScope.launch {
            // With no stored screen, NONE is used, and a left answer then takes the guidance
            // message.
            val screen = loadJobScreen(Unit)?.screen ?: JobIntentScreen.NONE
            storeJobScreen(JobIntentInteraction(screen, answer))
            val model = loadJobIntent(Unit)
            val message = when (answer) {
                // For example, PROFILE with LEFT_OPTION gives profileLeftOptionMessage, and NONE
                // with LEFT_OPTION gives guidanceLeftOptionMessage. RIGHT_OPTION always gives
                // rightOptionMessage.
                Answer.LEFT_OPTION -> if (screen == JobIntentScreen.PROFILE) model?.profileLeftOptionMessage else model?.guidanceLeftOptionMessage
                Answer.RIGHT_OPTION -> model?.rightOptionMessage
            }
            // A null model or message leaves the text empty, but the view still switches and the
            // continue button becomes visible.
            reduce { it.copy(viewType = ViewType.CONGRATULATION, thanksDescription = message.orEmpty(), buttonVisibility = true) }
            // The option's use case runs only after the state has already switched to the thanks
            // view.
            when (answer) {
                Answer.LEFT_OPTION -> selectLeftOption()
                Answer.RIGHT_OPTION -> selectRightOption()
            }
        }
    }

    fun onContinue() {
        onContinue(Unit)
    }
}
