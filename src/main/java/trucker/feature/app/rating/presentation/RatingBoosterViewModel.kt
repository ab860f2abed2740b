/*
 * Forwards each of three user actions to its matching use case, launching each call as a coroutine
 * in viewModelScope so that pending work is cancelled when the ViewModel is cleared.
 */
package trucker.feature.app.rating.presentation

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import trucker.feature.app.rating.domain.RatingBoosterUseCase.Close
import trucker.feature.app.rating.domain.RatingBoosterUseCase.NotSatisfied
import trucker.feature.app.rating.domain.RatingBoosterUseCase.Rate

class RatingBoosterViewModel(
    private val rate: Rate,
    private val notSatisfied: NotSatisfied,
    private val close: Close
) : ViewModel() {

    /**
     * The fragment calls this for both the close icon and the back action.
     */
    fun onClose() {
        viewModelScope.launch { close() }
    }

    fun onRate() {
        viewModelScope.launch { rate() }
    }

    fun onNotSatisfied() {
        viewModelScope.launch { notSatisfied() }
    }
}
