/*
 * Shows a thank-you screen whose three texts are fixed string resources, and sends the user to
 * Discover either three seconds after creation or when close is called. The timer job is the state
 * that init and close share: close cancels it before navigating, so pressing the button before the
 * delay ends leads to one navigation instead of two.
 */
package trucker.feature.profile.verification.presentation

import androidx.lifecycle.viewModelScope

import com.truckersreport.hammer.R

import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import trucker.feature.profile.verification.domain.ProfileVerificationUseCase.NavigateToDiscover
import trucker.library.mvvm.presentation.ReducingViewModel
import trucker.library.mvvm.presentation.ViewModelState

class StartUsingViewModel(private val navigateToDiscover: NavigateToDiscover) :
  ReducingViewModel<StartUsingViewModel.State>(
    StartUsingViewModel.State(
      R.string.thank_you,
      R.string.a_hammer_or_truckersreport,
      R.string.start_using_hammer,
    ),
  ) {

  private var timerJob: Job? = null

  init {
    timerJob = viewModelScope.launch {
      // The delay is 3000 ms, so the screen stays for three seconds unless close runs first.
      delay(3000)
      navigateToDiscover()
    }
  }

  /** The start button leaves for Discover at once. */
  fun close() {
    timerJob?.cancel()
    viewModelScope.launch { navigateToDiscover() }
  }

  data class State(
    val title: Int,
    val description: Int,
    val buttonText: Int,
  ) : ViewModelState
}
