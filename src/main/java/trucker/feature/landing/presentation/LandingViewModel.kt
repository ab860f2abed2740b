/*
 * Moves the landing screen through its phases by combining the EULA-signed, tutorial-shown and
 * map-init streams into one phase in the view model's state. The state starts as Blank. It then
 * becomes Eula, Tutorial, Error or Initialization as those streams change. Once all three allow
 * it, the code waits for RevenueCat setup and then calls finish. Failed secret fetches are
 * recorded separately as Google services being unavailable.
 */
package trucker.feature.landing.presentation

import androidx.lifecycle.viewModelScope
import com.truckersreport.hammer.R
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.take
import kotlinx.coroutines.flow.update
import trucker.common.android.domain.AppUseCase
import trucker.common.google.services.domain.GoogleServicesAvailabilityUseCase
import trucker.common.maps.domain.MapInitUseCase
import trucker.common.maps.model.MapInit
import trucker.common.security.domain.SecretsUseCase
import trucker.feature.landing.domain.LandingUseCase
import trucker.feature.legal.domain.EulaSignedUseCase
import trucker.feature.revenue.cat.domain.RevenueCatUseCase
import trucker.feature.tutorial.domain.TutorialShownUseCase
import trucker.library.mvvm.presentation.ReducingViewModel
import trucker.library.mvvm.presentation.ViewModelState

internal class LandingViewModel(
    private val storeEulaSigned: EulaSignedUseCase.Store,
    private val finish: LandingUseCase.Finish,
    val restartApp: AppUseCase.RestartApp,
    val closeApp: AppUseCase.CloseApp,
    private val initializeRevenueCat: RevenueCatUseCase.Initialize,
    private val observeEulaSigned: EulaSignedUseCase.Observe,
    observeTutorialShown: TutorialShownUseCase.Observe,
    observeMapInit: MapInitUseCase.Observe,
    storeMapInit: MapInitUseCase.Store,
    observeFailedFetchStatus: SecretsUseCase.ObserveFailedFetchStatus,
    storeGoogleServicesAvailability: GoogleServicesAvailabilityUseCase.Store,
) : ReducingViewModel<LandingViewModel.State>(LandingViewModel.State(LandingViewModel.State.Phase.Blank)) {

    // Initializes RevenueCat once the EULA has been signed for the first time.
    private val revenueCatInitialization = viewModelScope.launch {
        // take(1) ends the collection after the first true value, so the job completes once setup
        // returns, which is what the join below waits for.
        observeEulaSigned().filter { it }.take(1).collect {
            initializeRevenueCat()
        }
    }

    init {
        // The branch order matters: an unsigned EULA wins over everything, so eulaSigned=false
        // with mapInit=ERROR still shows Eula.
        combine(
            observeEulaSigned().distinctUntilChanged(),
            observeTutorialShown().distinctUntilChanged(),
            observeMapInit(Unit)
        ) { eulaSigned, tutorialShown, mapInit ->
            val phase = when {
                !eulaSigned -> State.Phase.Eula
                !tutorialShown -> State.Phase.Tutorial
                // last() is read before the update below, so the after flags compare against the
                // previous phase.
                mapInit == MapInit.ERROR -> State.Phase.Error(R.string.map_error_initialization)
                else -> State.Phase.Initialization(
                    afterEula = last().phase == State.Phase.Eula,
                    afterTutorial = last().phase == State.Phase.Tutorial,
                )
            }.also { phase ->
                states.update { it.copy(phase = phase) }
            }

            // Finish runs only when the map init value is START. With another non-error value, the
            // phase is Initialization but nothing finishes.
            if (eulaSigned && tutorialShown && mapInit == MapInit.START && phase is State.Phase.Initialization) {
                // Suspends this transform until RevenueCat setup is done, so finish never runs
                // before it.
                revenueCatInitialization.join()
                finish(LandingUseCase.Finish.Input(afterEula = phase.afterEula, afterTutorial = phase.afterTutorial))
            }
        }.launchIn(viewModelScope)

        observeFailedFetchStatus().onEach { failure ->
            storeGoogleServicesAvailability(GoogleServicesAvailabilityUseCase.Available.No.Google(failure))
        }.launchIn(viewModelScope)

        // Stores START, the map value the finish check above waits for.
        storeMapInit(MapInit.START)
    }

    fun onAcceptEula() {
        viewModelScope.launch {
            // The stored true flows back through observeEulaSigned, which advances the phase and
            // triggers RevenueCat setup.
            storeEulaSigned(true)
        }
    }

    data class State(val phase: Phase) : ViewModelState {

        sealed interface Phase {

            data object Blank : Phase

            data object Eula : Phase

            data object Tutorial : Phase

            /**
             * errorText is a string resource id, such as R.string.map_error_initialization.
             */
            data class Error(val errorText: Int) : Phase

            data class Initialization(val afterEula: Boolean, val afterTutorial: Boolean) : Phase
        }
    }
}
