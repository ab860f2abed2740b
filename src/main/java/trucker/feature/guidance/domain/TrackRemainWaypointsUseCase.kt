package trucker.feature.guidance.domain

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import trucker.common.itinerary.domain.ItineraryUseCase
import trucker.common.route.model.ItineraryItem
import trucker.common.waypoint.domain.RemainWaypointsUseCase
import trucker.library.coroutines.domain.CoroutineScopeUseCase

/** Keeps the stored remaining waypoints in step with the itinerary still ahead while guidance runs. */
class TrackRemainWaypointsUseCase(
    private val observeItinerary: ItineraryUseCase.Observe,
    private val storeRemainWaypoints: RemainWaypointsUseCase.Store,
) : CoroutineScopeUseCase<Unit> {
    override fun invoke(scope: CoroutineScope, request: Unit) {
        observeItinerary(Unit)
            .map { items -> items.filterIsInstance<ItineraryItem.WaypointItem>().map { it.value } }
            .onEach { storeRemainWaypoints(it) }
            .launchIn(scope)
    }
}
