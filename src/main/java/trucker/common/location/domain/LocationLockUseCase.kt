/*
 * Tracks whether the map should follow the device location and drives the map outlook from that
 * state. Lock and Unlock write the stored lock value, and Observe reads it together with the
 * permission state. ObserveLocationLockedUpdates turns the observed state into camera moves, and
 * EstablishLockUpdates starts that pipeline in a scope the caller supplies. Lock also requests
 * permission and zooms once, so the stored value can be LOCKED while the observed state is still
 * PENDING.
 */
package trucker.common.location.domain

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.dropWhile
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.transformLatest
import trucker.common.location.model.LocationLock
import trucker.common.maps.domain.MapOutlookUseCase
import trucker.common.maps.model.UpdateMapOutlookKind
import trucker.common.maps.model.ZoomLevel
import trucker.common.permission.model.PermissionResult
import trucker.library.architecture.domain.UseCase
import trucker.library.coroutines.domain.CoroutineScopeUseCase

abstract class LocationLockUseCase {
    /**
     * Observes if location lock mode is active currently
     */
    class Observe(
        private val repository: LocationLockRepository,
        private val observePermission: LocationPermissionUseCase.Observe,
    ) : UseCase<Unit, Flow<LocationLock?>> {
        /**
         * combine waits until both the stored lock and the permission flow have emitted once, then
         * re-evaluates on every change of either.
         */
        override operator fun invoke(input: Unit): Flow<LocationLock?> =
            combine(
                flow = repository.observe(),
                flow2 = observePermission(),
                transform = ::selectState,
            )

        /**
         * Permission takes precedence over the stored value, so LOCKED without permission yields
         * PENDING. With permission granted, a null lock or any other stored value yields null.
         */
        private fun selectState(lock: LocationLock?, permissionGranted: Boolean) =
            when {
                !permissionGranted || lock == LocationLock.UNLOCKED -> LocationLock.PENDING
                lock == LocationLock.LOCKED -> LocationLock.LOCKED
                else -> null
            }
    }

    /**
     * Locks map outlook to location updates and zooms the map to the location lock level
     * once permission is granted and a location is available
     */
    class Lock(
        private val repository: LocationLockRepository,
        private val requestPermission: LocationPermissionUseCase.Request,
        private val location: LocationUseCase.Load,
        private val updateMapOutlook: MapOutlookUseCase.Update,
    ) {
        suspend operator fun invoke() {
            // The value is stored before the permission request, so a denial leaves LOCKED stored.
            // Observe then reports PENDING and switches to LOCKED if permission is granted later.
            repository.store(LocationLock.LOCKED)

            val permissionResult = requestPermission()
            if (permissionResult != PermissionResult.Granted) {
                return
            }

            // The loaded location only decides whether to zoom. Camera coordinates are set by
            // ObserveLocationLockedUpdates.
            val location = location(Unit)
            if (location != null) {
                updateMapOutlook(UpdateMapOutlookKind.SetZoomLevel(zoomLevel = ZoomLevel.LOCATION_LOCK))
            }
        }
    }

    /**
     * Unlock location updates of map outlook
     */
    class Unlock(
        private val repository: LocationLockRepository,
    ) {
        suspend operator fun invoke(input: Unit) {
            repository.store(LocationLock.UNLOCKED)
        }
    }

    /**
     * Subscribes to updates of location lock to orient map according to device's location
     */
    class EstablishLockUpdates(
        private val observeUpdates: ObserveLocationLockedUpdates,
    ) : CoroutineScopeUseCase<Unit> {
        override operator fun invoke(scope: CoroutineScope, input: Unit) {
            // Collection runs until the scope is cancelled, and each call starts another
            // independent collector.
            observeUpdates().launchIn(scope)
        }
    }

    /**
     * Observes location updates and updates [MapOutlook] when lock is active
     */
    class ObserveLocationLockedUpdates(
        private val observeLocation: LocationUseCase.Observe,
        private val updateMapOutlook: MapOutlookUseCase.Update,
        private val observeLock: Observe,
    ) : UseCase<Unit, Flow<Unit>> {
        @OptIn(ExperimentalCoroutinesApi::class)
        override operator fun invoke(input: Unit): Flow<Unit> =
            observeLock().transformLatest { lock ->
                if (lock == LocationLock.LOCKED) {
                    // The following operators drop leading null locations and filter out later
                    // ones, so only non-null locations reach the map.
                    emitAll(observeLocation())
                }
            }.dropWhile { it == null }
                .filterNotNull()
                .map { location ->
                    updateMapOutlook(UpdateMapOutlookKind.SetCameraCoordinates(coordinates = location.coordinate))
                }
    }

    companion object
}
