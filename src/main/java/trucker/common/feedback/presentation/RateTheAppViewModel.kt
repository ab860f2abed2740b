/*
 * Handles the three rate-the-app choices. Each one stores a value through its use case's
 * repository inside a viewModelScope coroutine. Each then closes the prompt once that job has
 * finished.
 */
package trucker.common.feedback.presentation

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import kotlinx.coroutines.launch

import trucker.common.feedback.domain.FeedbackUseCase

class RateTheAppViewModel(
    val closeRateApp: FeedbackUseCase.CloseRateApp,
    val storeNotAsk: FeedbackUseCase.StoreNotAskRateAppAccepted,
    val openPlayStore: FeedbackUseCase.GoToPlayStore,
    val remindLaterMillis: FeedbackUseCase.StoreRemindLaterMillis,
    val setUserHasBeenRedirected: FeedbackUseCase.StoreUserRedirectedToPlayStore,
) : ViewModel() {

    fun onNotAsk() {
        // The invokeOnCompletion callback runs when the job ends, whether it completed, failed or
        // was cancelled, so the prompt still closes if storing fails.
        viewModelScope.launch {
            storeNotAsk.repository.store(true)
        }.invokeOnCompletion { closeRateApp() }
    }

    fun onRate() {
        viewModelScope.launch {
            setUserHasBeenRedirected.repository.store(true)
        }.invokeOnCompletion {
            closeRateApp()
            openPlayStore()
        }
    }

    fun onRemindLater() {
        viewModelScope.launch {
            // Stores the current wall-clock time in milliseconds rather than a boolean flag.
            remindLaterMillis.repository.store(System.currentTimeMillis())
        }.invokeOnCompletion { closeRateApp() }
    }
}
