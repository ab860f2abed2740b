package trucker.common.guidance.data

import kotlinx.coroutines.flow.MutableStateFlow
import trucker.common.guidance.domain.GuidanceRemainUpcomingPoiRepository
import trucker.common.guidance.domain.GuidanceRepository
import trucker.common.guidance.domain.RemainingDistanceRepository
import trucker.common.route.model.Route
import trucker.common.upcoming.poi.domain.UpcomingPoiRepository
import trucker.common.upcoming.poi.model.UpcomingPoiProgress

class GuidanceRemainUpcomingPoiRepositoryImpl(
    val upcomingPoiRepository: UpcomingPoiRepository,
    val remainingDistanceRepository: RemainingDistanceRepository,
    val guidanceRepository: GuidanceRepository,
) : GuidanceRemainUpcomingPoiRepository {
    /**
     * Starts as an empty list until a value is assigned.
     */
    val values = MutableStateFlow(emptyList<RoutePois>())

    class RoutePois(
        done: UpcomingPoiProgress.Done,
        route: Route
    ) {
        // Farthest POIs first
        val pois = done.upcomingPois.sortedByDescending { it.fullDistance }
        // Uses the route from the Done progress when it has one, and falls back to the passed
        // route only when that is null.
        val routeMeters = (done.route ?: route).distance.meters
    }
}
