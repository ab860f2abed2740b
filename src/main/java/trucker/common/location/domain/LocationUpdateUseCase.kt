/*
 * Combines the location permission, the system GPS signal and the stored location into one stream
 * of LocationUpdate states. Permission is checked first; while it is granted, the GPS signal
 * decides between a single ServicesOff and the repository's location stream. Each flatMapLatest
 * cancels its inner stream whenever its upstream emits a new value.
 */
package trucker.common.location.domain

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.dropWhile
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onStart

import trucker.common.location.model.GpsSignal
import trucker.common.location.model.LocationUpdate
import trucker.library.architecture.domain.UseCase

class LocationUpdateUseCase {
    class Observe(
        private val observePermission: LocationPermissionUseCase.Observe,
        private val repository: LocationRepository,
        private val systemGpsSignalRepository: SystemGpsSignalRepository,
    ) : UseCase<Unit, Flow<LocationUpdate>> {
        override fun invoke(input: Unit): Flow<LocationUpdate> = observePermission(Unit)
            .flatMapLatest { permission ->
                when (permission) {
                    // Only LOST counts as disabled and every other signal maps to false, so
                    // distinctUntilChanged keeps a switch between two non-lost signals from
                    // restarting the location stream.
                    true -> systemGpsSignalRepository.values.asStateFlow()
                        .map { it == GpsSignal.LOST }
                        .distinctUntilChanged()
                        .flatMapLatest { locationDisabled ->
                            if (!locationDisabled) {
                                // A null update becomes Retrieving. onStart sits after dropWhile,
                                // so the NoFix it emits is not dropped, and load(false) runs again
                                // each time this branch restarts.
                                repository.observe()
                                    .distinctUntilChanged()
                                    .map { update -> update?.let(LocationUpdate::Available) ?: LocationUpdate.Retrieving }
                                    // No further Retrieving is reported until the first fix arrives.
                                    .dropWhile { it == LocationUpdate.Retrieving }
                                    // Until then, NoFix is reported when no location is loaded yet.
                                    .onStart { if (repository.load(false) == null) emit(LocationUpdate.NoFix) }
                            } else {
                                flowOf(LocationUpdate.ServicesOff)
                            }
                        }

                    // A single NoPermission is emitted; a later grant replaces it through the
                    // outer flatMapLatest.
                    false -> flowOf(LocationUpdate.NoPermission)
                }
            }
    }
}
