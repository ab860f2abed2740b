/*
 * Holds the state of a four-step tutorial that appears first as an intro screen and then as a
 * pager of steps. The constructor starts with the intro visible and the first step selected. Init
 * then replaces the Google services availability with the checked result. onStepChange derives the
 * navigation flags from the selected index, and onSkip hides both screens and stores that the
 * tutorial was shown. The fragment reads this state and also reduces it directly to switch from
 * intro to steps and to set the shown-message flag.
 */
package trucker.feature.tutorial.presentation

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.viewModelScope
import com.truckersreport.hammer.R
import kotlinx.coroutines.launch
import trucker.common.google.services.domain.GoogleServicesAvailabilityUseCase
import trucker.common.google.services.model.GoogleServicesAvailability
import trucker.feature.tutorial.domain.TutorialLogUseCase
import trucker.feature.tutorial.domain.TutorialShownUseCase
import trucker.library.mvvm.presentation.ReducingViewModel
import trucker.library.mvvm.presentation.ViewModelState

class TutorialViewModel(
    private val storeTutorialShown: TutorialShownUseCase.Store,
    private val logStep: TutorialLogUseCase.LogStep,
    private val checkGoogleServicesAvailability: GoogleServicesAvailabilityUseCase.Check
) : ReducingViewModel<TutorialViewModel.State>(
    State(
        introVisible = true,
        stepsVisible = false,
        steps = State.STEPS,
        selected = 0,
        previousEnabled = false,
        nextEnabled = true,
        skipHighlighted = false,
        googleServicesAvailability = GoogleServicesAvailability(true, 0),
        messageWasShown = false
    )
), LifecycleObserver {

    init {
        // The check runs synchronously while the view model is built, replacing the initial value
        // that marks services as available.
        val availability = checkGoogleServicesAvailability() as GoogleServicesAvailability
        reduce { it.copy(googleServicesAvailability = availability) }
    }

    fun onSkip() {
        reduce { it.copy(introVisible = false, stepsVisible = false) }
        // Storing is launched on viewModelScope, so it runs independently of the view and is
        // cancelled only when the view model is cleared.
        viewModelScope.launch {
            storeTutorialShown(true)
        }
    }

    fun onStepChange(index: Int, userAction: Boolean) {
        // A step is logged only when userAction is false. The index also picks the log input by
        // position, so the step order has to match the order of the input entries.
        if (!userAction) logStep(TutorialLogUseCase.LogStep.Input.entries[index])
        // With four steps, index 3 enables previous, disables next and highlights skip, while
        // index 0 disables previous and enables next.
        reduce {
            it.copy(
                selected = index,
                previousEnabled = index != 0,
                nextEnabled = index != it.steps.size - 1,
                skipHighlighted = index == it.steps.size - 1,
            )
        }
    }

    data class State(
        val introVisible: Boolean,
        val stepsVisible: Boolean,
        val steps: List<Step>,
        val selected: Int,
        val previousEnabled: Boolean,
        val nextEnabled: Boolean,
        val skipHighlighted: Boolean,
        val googleServicesAvailability: GoogleServicesAvailability,
        val messageWasShown: Boolean
    ): ViewModelState {
        companion object {
            val STEPS: List<Step> = listOf(
                Step(
                    title = R.string.tutorial_step1_title,
                    image = R.drawable.tutorial_step1
                ),
                Step(
                    title = R.string.tutorial_step2_title,
                    image = R.drawable.tutorial_step2
                ),
                Step(
                    title = R.string.tutorial_step3_title,
                    image = R.drawable.tutorial_step3
                ),
                Step(
                    title = R.string.tutorial_step4_title,
                    image = R.drawable.tutorial_step4
                )
            )
        }

        data class Step(@StringRes val title: Int,
                        @DrawableRes val image: Int)
    }
}
