package trucker.feature.guidance.alert.domain

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.map

import trucker.common.itinerary.domain.ItineraryUseCase
import trucker.common.route.model.ItineraryItem
import trucker.feature.guidance.dashboard.domain.DashboardUseCase
import trucker.library.architecture.domain.UseCase

class ApproachingWaypointUseCase {
    class Observe(
        private val observeItinerary: ItineraryUseCase.Observe,
        private val ignoredRepository: IgnoredApproachingWaypointRepository,
        private val observeDashboard: DashboardUseCase.Observe,
    ) : UseCase<Unit, Flow<ItineraryItem.WaypointItem?>> {
        // The dashboard only triggers re-evaluation; ignored waypoints are matched by coordinate.
        override operator fun invoke(params: Unit) = combine(
            observeDashboard(),
            observeItinerary(),
            ignoredRepository.values.asStateFlow(),
        ) { _, itinerary, ignoredItems ->
            val ignoredItemCoordinates = ignoredItems.map { it.value.coordinate }
            // Only ignored waypoints are dropped and other item kinds stay, so a non-waypoint at
            // the head yields null rather than the next waypoint.
            itinerary.filterNot {
                it is ItineraryItem.WaypointItem &&
                    it.value.coordinate in ignoredItemCoordinates
            }
            // The route's origin (waypoint 0) heads the itinerary until its first maneuver is in the
            // history; it is where the drive starts, never a stop ahead, so it yields null too.
        }.map { items -> (items.firstOrNull() as? ItineraryItem.WaypointItem)?.takeIf { it.orderNumber != 0 } }
    }

    class Ignore(
        private val ignoredRepository: IgnoredApproachingWaypointRepository,
    ) : UseCase<ItineraryItem.WaypointItem, Unit> {
        /**
         * Matching is by coordinate, so every waypoint sharing this coordinate is hidden too.
         */
        override operator fun invoke(params: ItineraryItem.WaypointItem) {
            // Assigning a new collection makes the state flow emit, so Observe filters again at
            // once.
            ignoredRepository.values.value = ignoredRepository.values.value + params
        }
    }
}
