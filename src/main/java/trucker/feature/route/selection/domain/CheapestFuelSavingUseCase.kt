/*
 * Decides whether the cheapest-fuel banner is shown. Close stores the current wall-clock time in
 * the shared repository and logs a not-interested analytic event. ObserveShow maps the
 * repository's stored close timestamp to a visibility flag, which is true while no timestamp is
 * stored.
 */
package trucker.feature.route.selection.domain

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import trucker.common.analytic.domain.AnalyticUseCase
import trucker.feature.route.selection.model.CheapestFuelBannerEvent
import trucker.library.architecture.domain.UseCase

abstract class CheapestFuelSavingUseCase {
    companion object {
        fun currentTimeMillis(): Long = System.currentTimeMillis()
    }

    class ObserveShow(private val repository: CheapestFuelSavingCloseRepository) : UseCase<Unit, Flow<Boolean>> {
        override fun invoke(param: Unit): Flow<Boolean> {
            val isHiddenFlow = repository.observe()
            // The banner is shown while it has not been closed yet.
            return isHiddenFlow.map { closedAt -> closedAt == null }
        }
    }

    class Close(
        private val repository: CheapestFuelSavingCloseRepository,
        private val logAnalyticEvent: AnalyticUseCase.LogEvent,
    ) {
        suspend operator fun invoke() {
            val timestamp = currentTimeMillis()
            // Once this non-null timestamp is stored, ObserveShow maps it to false and the banner
            // is hidden.
            repository.store(timestamp)
            logAnalyticEvent(CheapestFuelBannerEvent.NotInterested.INSTANCE)
        }
    }
}
