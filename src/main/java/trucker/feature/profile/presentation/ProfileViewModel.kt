/*
 * Keeps the profile flow's current step and authorization flag as reduced state, changed only
 * through states.update. On creation it reads the observed profile once to set isAuthorized, and
 * stores the message of any error instead. onBack then walks backwards through the ProfileStep
 * order, or calls exit once no earlier step applies.
 */
package trucker.feature.profile.presentation

import androidx.lifecycle.viewModelScope

import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.take
import kotlinx.coroutines.flow.update

import trucker.common.profile.model.ProfileStep
import trucker.feature.profile.domain.ProfileLoggerUseCase
import trucker.feature.profile.domain.ProfileUseCase
import trucker.library.mvvm.presentation.ReducingViewModel
import trucker.library.mvvm.presentation.ViewModelState

internal class ProfileViewModel(
    private val exit: ProfileUseCase.Exit,
    val goFinish: ProfileUseCase.GoFinish,
    val logStep3Filled: ProfileLoggerUseCase.LogStep3Filled,
    val logStep4Filled: ProfileLoggerUseCase.LogStep4Filled,
    val logStep5Filled: ProfileLoggerUseCase.LogStep5Filled,
    val logStep6Filled: ProfileLoggerUseCase.LogStep6Filled,
    val logProfileFilled: ProfileLoggerUseCase.LogProfileFilled,
    observe: trucker.common.profile.domain.ProfileUseCase.Observe,
) : ReducingViewModel<ProfileViewModel.State>(State()) {

    /**
     * The defaults start on DRIVER_TYPE in multi-step mode and assume an authorized user until the
     * first profile emission says otherwise; errorMessage stays empty unless observing fails.
     */
    data class State(
        val step: ProfileStep = ProfileStep.DRIVER_TYPE,
        val singleStep: Boolean = false,
        val isAuthorized: Boolean = true,
        val errorMessage: String = "",
    ) : ViewModelState

    init {
        // take(1) keeps only the first emission, so later profile changes never touch
        // isAuthorized; a null profile marks the user as not authorized.
        observe(Unit).take(1)
            .onEach { profile -> states.update { it.copy(isAuthorized = profile != null) } }
            .catch { error -> states.update { it.copy(errorMessage = error.message.orEmpty()) } }
            .launchIn(viewModelScope)
    }

    // Goes to the previous step unless only a single step is shown; otherwise leaves the profile.
    fun onBack() {
        val state = last()
        val step = state.step

        // For example, at ordinal 2 with singleStep false, backStep is the entry at ordinal 1; at
        // ordinal 0 or with singleStep true it is null, which leads to exit.
        val backStep =
            (if (step.ordinal == 0) null else ProfileStep.entries[step.ordinal - 1]).takeIf { !state.singleStep }

        if (backStep != null) states.update { it.copy(step = backStep) }
        else exit()
    }

    // The code names no analytics event for opening a single step, so these start hooks log nothing.
    suspend fun logStartDriverTypeSingleStep() = Unit
    suspend fun logStartXPSingleStep() = Unit
    suspend fun logStartEndorsementSingleStep() = Unit
    suspend fun logStartEquipmentSingleStep() = Unit
}
