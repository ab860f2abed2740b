/*
 * Records whether the user chose to postpone the offline map update and exposes that choice as a
 * stream. Observe turns the stored value into a Boolean flow. Store persists the choice, logs an
 * analytic event and then navigates. Reset only holds the repository.
 */
package trucker.common.offline.domain

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import trucker.app.device.Navigation
import trucker.app.device.`Navigation$$ExternalSyntheticLambda5`
import trucker.common.analytic.domain.AnalyticUseCase.LogEvent
import trucker.common.offline.model.OfflineUpdateAcceptedEvent
import trucker.common.offline.model.OfflineUpdateLaterEvent
import trucker.library.architecture.domain.UseCase

sealed class DownloadLaterUseCase {

    class Observe(private val repository: DownloadLaterRepository) : UseCase<Unit, Flow<Boolean>> {
        override operator fun invoke(params: Unit): Flow<Boolean> {
            // A stored null and a stored false both map to false, so the flow reads true only
            // after true has been stored.
            return repository.observe().map { it == true }
        }
    }

    class Store(
        private val repository: DownloadLaterRepository,
        private val offlineNavigation: OfflineNavigation,
        private val logAnalyticEvent: LogEvent
    ) {
        /**
         * Both branches cast offlineNavigation to Navigation, so it must be that concrete type or
         * a ClassCastException is thrown after the choice is already stored.
         */
        suspend operator fun invoke(later: Boolean) {
            repository.store(later)
            if (later) {
                logAnalyticEvent(OfflineUpdateLaterEvent)
                (offlineNavigation as Navigation).goBack()
            } else {
                logAnalyticEvent(OfflineUpdateAcceptedEvent)
                // Accepting opens the update progress; choosing later only goes back. Any id outside
                // 0..28 takes that navigation branch.
                val navigation = offlineNavigation as Navigation
                navigation.withNavController(`Navigation$$ExternalSyntheticLambda5`(navigation, 29))
            }
        }
    }

    class Reset(private val repository: DownloadLaterRepository)

    companion object
}
