/*
 * Groups the use cases that act on the route controller and the guided route. CancelFetch and
 * FetchData both require the controller to be a RouteControllerImpl, since the cast throws
 * otherwise. SwitchTo clears the itinerary candidate and rejects any alternative route, then
 * switches the repository to the chosen route, stores its waypoints, and ends with a FetchData
 * call.
 */
package trucker.feature.guidance.domain

import trucker.common.guidance.domain.GuidanceRepository
import trucker.common.itinerary.domain.ItineraryCandidateUseCase
import trucker.common.itinerary.domain.ItineraryPointUseCase
import trucker.common.offline.domain.RouteCacheModeUseCase
import trucker.common.route.model.Route
import trucker.common.waypoint.domain.RemainWaypointsUseCase
import trucker.feature.guidance.here.RouteControllerImpl

class RouteUseCase {

    class CancelFetch(
        private val routeController: RouteController,
    ) {
        suspend operator fun invoke() = (routeController as RouteControllerImpl).cancelFetchRequest()
    }

    class FetchData(
        private val routeController: RouteController,
        private val loadRouteCacheMode: RouteCacheModeUseCase.Load,
    ) {
        /**
         * The fetch runs only when the loaded cache mode is exactly true; false or null does
         * nothing.
         */
        suspend operator fun invoke() {
            // Only fetch when the route cache mode is enabled
            loadRouteCacheMode(Unit)
                .takeIf { it == true }
                ?.let {
                    (routeController as RouteControllerImpl).fetchData()
                }
        }
    }

    class SwitchTo(
        private val fetchData: FetchData,
        private val clearItineraryCandidate: ItineraryCandidateUseCase.Clear,
        private val rejectAlternativeRoute: AlternativeRouteUseCase.Reject,
        private val storeItinerary: ItineraryPointUseCase.StoreItinerary,
        private val guidanceRepository: GuidanceRepository,
        private val storeRemainWaypoints: RemainWaypointsUseCase.Store,
    ) {
        suspend operator fun invoke(route: Route) {
            clearItineraryCandidate(Unit)
            rejectAlternativeRoute(Unit)

            guidanceRepository.switchTo(route)
            // At the switch no waypoint has been passed yet, so the itinerary and the remaining
            // waypoints get the same original list.
            val waypoints = route.originalWaypoints
            storeItinerary(route.originalWaypoints)
            storeRemainWaypoints(waypoints)

            // This runs last so that any fetch uses the route just switched to, and it still does
            // nothing unless cache mode is on.
            fetchData()
        }
    }

}
