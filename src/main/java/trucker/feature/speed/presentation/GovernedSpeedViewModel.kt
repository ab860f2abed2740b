/*
 * Backs a governed speed screen. The stored speed is read once at start to seed the state. toState
 * turns a raw speed into display text and a confirm flag. Reset or confirm then clears or stores
 * the speed before navigating back.
 */
package trucker.feature.speed.presentation

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.dropWhile
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.take
import kotlinx.coroutines.launch
import trucker.common.route.domain.GovernedSpeedUseCase.Observe
import trucker.common.route.domain.GovernedSpeedUseCase.Reset
import trucker.common.route.domain.GovernedSpeedUseCase.Store
import trucker.common.unit.model.Speed
import trucker.common.unit.presentation.SpeedFormat
import trucker.common.unit.presentation.SpeedParser
import trucker.feature.speed.domain.GovernedSpeedUseCase.GoBack
import trucker.library.mvvm.presentation.ReducingViewModel
import trucker.library.mvvm.presentation.ViewModelState

class GovernedSpeedViewModel(
    val store: Store,
    val reset: Reset,
    val goBack: GoBack,
    val speedFormat: SpeedFormat,
    val speedParser: SpeedParser,
    observe: Observe,
) : ReducingViewModel<GovernedSpeedViewModel.State>(GovernedSpeedViewModel.State(null, null, "", false)) {

    private companion object {}

    init {
        // Only the first stored value is used. dropWhile is there for its side effect of reducing
        // that value into state, and collection ends with viewModelScope.
        observe(Unit)
            .take(1)
            .dropWhile(::isResumed)
            .launchIn(viewModelScope)
    }

    fun toState(speed: Double): State {
        val number = speedFormat.format(Speed(speed)).number
        // A formatted text of "80" gives 80 and enables confirm, while "80.5" or "4" keep confirm
        // off; in both cases the text is still kept in state.
        val value = number.toIntOrNull()
        // Only whole numbers from 5 to 150 can be confirmed
        return State(speed, value, number, value != null && value in 5..150)
    }

    /** Applies the stored speed to the first state; never drops it. */
    private fun isResumed(speed: Double?): Boolean {
        if (speed != null) reduce(toState(speed))
        return false
    }

    fun onConfirm() = onResetOrStore()

    fun onReset() {
        viewModelScope.launch {
            reset(Unit)
            goBack(Unit)
        }
    }

    fun onResetOrStore() {
        viewModelScope.launch {
            // A null speed, as in the initial state, resets the stored value instead of storing
            // one. goBack runs only after either call returns.
            val speed = last().speed
            if (speed == null) reset(Unit)
            else store(speed)
            goBack(Unit)
        }
    }

    data class State(
        val speed: Double?,
        val number: Int?,
        val text: String,
        val confirmEnabled: Boolean
    ) : ViewModelState

}
