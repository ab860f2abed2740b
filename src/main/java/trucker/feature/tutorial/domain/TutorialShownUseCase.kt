/*
 * Reads and writes, through TutorialShownRepository, whether the tutorial has been shown. Observe
 * and Load treat any stored value other than true, including null, as false. Store writes the flag
 * and then logs an analytic event.
 */
package trucker.feature.tutorial.domain

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

import trucker.common.analytic.domain.AnalyticUseCase
import trucker.feature.tutorial.model.TutorialStepEvent
import trucker.library.architecture.domain.UseCase

sealed class TutorialShownUseCase {

    class Observe(
        private val repository: TutorialShownRepository
    ) : UseCase<Unit, Flow<Boolean>> {
        override operator fun invoke(param: Unit): Flow<Boolean> = repository.observe().map { it == true }
    }

    class Load(
        private val repository: TutorialShownRepository
    ) {
        suspend operator fun invoke(param: Unit): Boolean = repository.load() == true
    }

    class Store(
        private val repository: TutorialShownRepository,
        private val logAnalyticEvent: AnalyticUseCase.LogEvent,
    ) {
        suspend operator fun invoke(param: Boolean) {
            repository.store(param)
            // The event is logged after the write completes, whatever the value of param, so
            // storing false also logs StartHammer.
            logAnalyticEvent(TutorialStepEvent.StartHammer)
        }
    }

    companion object
}
