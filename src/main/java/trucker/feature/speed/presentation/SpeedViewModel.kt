package trucker.feature.speed.presentation

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import trucker.common.unit.presentation.SpeedFormat
import trucker.feature.speed.domain.SpeedSignUseCase.Load
import trucker.feature.speed.domain.SpeedUseCase.Observe
import trucker.feature.speed.domain.SpeedWarningUseCase.CheckAgainst
import trucker.feature.speed.model.CurrentSpeed
import trucker.feature.speed.model.CurrentSpeedWarning
import trucker.feature.speed.model.SpeedSign
import trucker.library.mvvm.presentation.StreamingViewModel
import trucker.library.mvvm.presentation.ViewModelState

class SpeedViewModel(
    val speedFormat: SpeedFormat,
    val observeSpeed: Observe,
    val checkThresholdAgainst: CheckAgainst,
    val loadSpeedSign: Load,
) : StreamingViewModel<SpeedViewModel.State>() {

    /**
     * Emits one state per observed speed. The over-limit check uses the raw speed, not the
     * formatted text. The speed sign choice is loaded for each speed, so a later choice is seen.
     */
    override fun createStates(): Flow<State> = observeSpeed(Unit).map { speed ->
        val overLimit = speed != null && checkThresholdAgainst(speed) == CurrentSpeedWarning.OVER_LIMIT
        toState(speed, overLimit, when (loadSpeedSign()) {
            is SpeedSign.Enabled.Always -> speed?.measured != null
            is SpeedSign.Enabled.Exceeding -> overLimit
            else -> false
        })
    }

    private fun toState(
        speed: CurrentSpeed?,
        warningOverLimit: Boolean,
        signShown: Boolean
    ): State {
        // Each visible flag follows its text (number and unit) being non-null, so a missing
        // measured or limit speed hides that field; the limit also follows the speed sign choice.
        val measured = speed?.measured?.let(speedFormat::format)?.all
        val limit = speed?.limit?.let(speedFormat::format)?.all
        return State(
            measured,
            measured != null,
            warningOverLimit,
            limit,
            limit != null && signShown
        )
    }

    data class State(
        val measured: String?,
        val measuredVisible: Boolean,
        val measuredOverLimit: Boolean,
        val limit: String?,
        val limitVisible: Boolean
    ) : ViewModelState

}
