/*
 * Manages station statuses keyed by string, all kept in one mutable state flow owned by the remote
 * repository. Observe hands that flow out read-only, UpdateStatus merges new entries into it, and
 * RequestUpdate asks the repository to refresh from the remote side. RequestUpdate refreshes only
 * when the stored last-update time is old enough or the flow holds no entries, and it saves that
 * time only after a successful refresh.
 */
package trucker.common.weigh.station.domain

import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import trucker.common.weigh.station.model.StatusModel
import trucker.library.architecture.domain.UseCase

class StationStatusUseCase {

    class Observe(
        private val remoteRepository: WeighStationStatusRemoteRepository
    ) : UseCase<Unit, StateFlow<Map<String, StatusModel>>> {

        override fun invoke(request: Unit): StateFlow<Map<String, StatusModel>> {
            return remoteRepository.values.asStateFlow()
        }
    }

    class UpdateStatus(
        private val remoteRepository: WeighStationStatusRemoteRepository
    ) : UseCase<Map<String, StatusModel>, Unit> {

        override fun invoke(request: Map<String, StatusModel>) {
            // update applies the merge atomically, so concurrent callers do not lose each other's
            // entries.
            remoteRepository.values.update {
                // Map plus keeps existing keys and lets request win on clashes, e.g. {A:x} + {A:y,
                // B:z} gives {A:y, B:z}.
                it + request
            }
        }
    }

    class RequestUpdate(
        private val lastUpdateRepository: LastTimeWeighStationStatusUpdatedRepository,
        private val remoteRepository: WeighStationStatusRemoteRepository
    ) {

        suspend operator fun invoke() {
            // A missing timestamp counts as 0, so the first call always passes the age check.
            val last = lastUpdateRepository.load() ?: 0L
            val now = System.currentTimeMillis()
            // Refresh when the last update is older than 20 minutes or nothing is cached yet
            if (last + 20 * 60 * 1000 < now || remoteRepository.values.value.isEmpty()) {
                val result = remoteRepository.update()
                // A failed update leaves the timestamp unchanged, so the next call tries again;
                // the stored value is the time taken before the update started.
                if (result) {
                    lastUpdateRepository.store(now)
                }
            }
        }
    }
}
