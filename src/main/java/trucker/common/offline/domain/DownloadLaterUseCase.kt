package trucker.common.offline.domain

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import trucker.common.analytic.domain.AnalyticUseCase.LogEvent
import trucker.common.offline.model.OfflineUpdateAcceptedEvent
import trucker.common.offline.model.OfflineUpdateLaterEvent
import trucker.library.architecture.domain.UseCase

internal sealed class DownloadLaterUseCase {

    class Observe(private val repository: DownloadLaterRepository) : UseCase<Unit, Flow<Boolean>> {
        override operator fun invoke(params: Unit): Flow<Boolean> {
            // Anything other than true, including a null stored value, is emitted as false, so
            // only an explicit true means "later".
            return repository.observe().map { it == true }
        }
    }

    class Store(
        private val repository: DownloadLaterRepository,
        private val offlineNavigation: OfflineNavigation,
        private val logAnalyticEvent: LogEvent
    ) {
        suspend operator fun invoke(later: Boolean) {
            // The choice is persisted before the event is logged and before either navigation
            // runs.
            repository.store(later)
            if (later) {
                logAnalyticEvent(OfflineUpdateLaterEvent)
                offlineNavigation.goBack()
            } else {
                logAnalyticEvent(OfflineUpdateAcceptedEvent)
                // Accepting opens maps and replaces the back stack; choosing later only goes back.
                with(offlineNavigation) {
                    withNavController { openMapsDest(replaceBackStack = true) }
                }
            }
        }
    }

    class Reset(private val repository: DownloadLaterRepository)

    companion object
}
