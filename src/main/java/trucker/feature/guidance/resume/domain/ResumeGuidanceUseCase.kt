/*
 * Runs the flow for resuming guidance. A stored flag says whether guidance can be resumed.
 * CheckOnce decides, once per repository, whether to offer resuming. Show opens the dialog, and
 * Cancel or Confirm close it. Confirm rebuilds the rest of the route from the device's current
 * position, stores it, and then starts route calculation.
 */
package trucker.feature.guidance.resume.domain

import kotlinx.coroutines.flow.first
import trucker.common.location.model.LocationUpdate
import trucker.common.location.domain.LocationUpdateUseCase
import trucker.common.waypoint.domain.RemainWaypointsUseCase
import trucker.feature.guidance.resume.data.ResumeGuidanceRepositoryImpl
import trucker.common.waypoint.domain.WaypointUseCase
import trucker.common.waypoint.model.Waypoint
import trucker.common.waypoint.model.WaypointEntry
import trucker.common.waypoint.model.WaypointOrigin
import trucker.feature.route.calculation.domain.RouteCalculationUseCase
import trucker.library.architecture.domain.UseCase

class ResumeGuidanceUseCase {
    class Store(
        val repository: ResumeGuidanceRepository,
    ) {
        suspend operator fun invoke(value: Boolean) = repository.store(value)
    }

    class Load(
        private val repository: ResumeGuidanceRepository,
    ) {
        /**
         * A missing stored value (null) counts as false, so callers always get a plain Boolean.
         */
        suspend operator fun invoke(): Boolean = repository.load() ?: false
    }

    class Show(
        private val navigation: ResumeGuidanceNavigation,
    ) : UseCase<Unit, Unit> {
        override operator fun invoke(params: Unit) {
            navigation.toResumeGuidanceDialog()
        }
    }

    class Cancel(
        private val repository: ResumeGuidanceRepository,
        private val navigation: ResumeGuidanceNavigation,
    ) {
        suspend operator fun invoke() {
            // The stored state is deleted before leaving the screen.
            repository.delete()
            navigation.goBack()
        }
    }

    class Confirm(
        private val remainWaypoints: RemainWaypointsUseCase.Load,
        private val observeLocation: LocationUpdateUseCase.Observe,
        private val startRouteCalculation: RouteCalculationUseCase.Start,
        private val navigation: ResumeGuidanceNavigation,
        private val storeWaypoints: WaypointUseCase.Store,
    ) {
        suspend operator fun invoke() {
            // Only the first emission is read. If it is not Available, or its value is null,
            // startWaypoint stays null.
            val locationUpdate = observeLocation().first()
            val startWaypoint = (locationUpdate as? LocationUpdate.Available)?.value?.let { currentLocation ->
                Waypoint(null, currentLocation.coordinate, WaypointOrigin.CURRENT_LOCATION, null)
            }
            // With no position, nothing is stored and no calculation starts.
            if (startWaypoint == null) {
                navigation.toLocationUnavailable()
                return
            }
            /* Drop leading current-location waypoints; keep everything from the first other waypoint on. */
            var seenPersisted = false
            // The filter works in order, for example [CURRENT_LOCATION, A, CURRENT_LOCATION, B]
            // becomes [A, CURRENT_LOCATION, B]. Only leading entries are removed.
            val pendingWaypoints = remainWaypoints().filter { entry ->
                if (seenPersisted) {
                    true
                } else if (entry.origin == WaypointOrigin.CURRENT_LOCATION) {
                    false
                } else {
                    seenPersisted = true
                    true
                }
            }
            val currentLocationRoute = listOf(WaypointEntry.Valid.CurrentLocation)
            val pendingEntries = pendingWaypoints.map { waypoint ->
                WaypointEntry.Valid.Real(waypoint = waypoint)
            }
            // The stored route starts with the CurrentLocation placeholder, not a fixed
            // coordinate. The waypoints are saved before calculation starts.
            storeWaypoints(currentLocationRoute + pendingEntries)
            // For calculation, the placeholder is replaced by a concrete waypoint at the position
            // just read.
            val routeToQualify = listOf(startWaypoint) + pendingWaypoints
            startRouteCalculation(routeToQualify.map { WaypointEntry.Valid.Real(waypoint = it) })
        }
    }

    class CheckOnce(
        private val repository: ResumeGuidanceRepository,
        private val remainWaypoints: RemainWaypointsUseCase.Load,
    ) {
        suspend operator fun invoke(): Boolean {
            // Only the first check after start may offer to resume guidance
            if (!(repository as ResumeGuidanceRepositoryImpl).firstCheck.compareAndSet(true, false)) return false
            // Elvis binds tighter than &&, so a missing flag means false. Remaining waypoints are
            // loaded only when the flag is true.
            return repository.load() ?: false && remainWaypoints().isNotEmpty()
        }
    }
}
