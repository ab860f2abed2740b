/*
 * Publishes the upcoming POIs of the guided route that the vehicle has not passed yet, each with
 * its distance still to go. The init block watches the POI guidance progress and the guided route
 * and keeps at most one RoutePois in values. observe joins values with the remaining route
 * distance, lets RoutePois drop the passed POIs and orders the rest nearest first. The injected
 * UpcomingPoiRepository must be an UpcomingPoiRepositoryImpl, or the cast throws while the object
 * is being built.
 */
package trucker.common.guidance.data

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.launchIn
import trucker.common.guidance.domain.GuidanceRemainUpcomingPoiRepository
import trucker.common.guidance.domain.GuidanceRepository
import trucker.common.guidance.domain.RemainingDistanceRepository
import trucker.common.route.model.Route
import trucker.common.unit.model.Distance
import trucker.common.upcoming.poi.data.UpcomingPoiRepositoryImpl
import trucker.common.upcoming.poi.domain.UpcomingPoiRepository
import trucker.common.upcoming.poi.model.Upcoming
import trucker.common.upcoming.poi.model.UpcomingPoiProgress
import trucker.library.coroutines.infrastructure.ApplicationScope

class GuidanceRemainUpcomingPoiRepositoryImpl(
    val upcomingPoiRepository: UpcomingPoiRepository,
    val remainingDistanceRepository: RemainingDistanceRepository,
    val guidanceRepository: GuidanceRepository,
) : GuidanceRemainUpcomingPoiRepository {
    /**
     * Holds zero or one RoutePois and is replaced whole whenever progress or route changes.
     */
    val values = MutableStateFlow(emptyList<RoutePois>())

    init {
        // The POIs of the guided route, once they are known for it.
        combine(
            (upcomingPoiRepository as UpcomingPoiRepositoryImpl).guidance,
            guidanceRepository.guidedRoute
        ) { progress, route ->
            values.value = if (progress is UpcomingPoiProgress.Done && route != null) listOf(RoutePois(progress, route)) else emptyList()
        }.launchIn(ApplicationScope)
    }

    /**
     * The POIs still ahead, nearest first, each with its distance from the vehicle.
     */
    override fun observe(): Flow<List<Upcoming>> =
        combine(values, remainingDistanceRepository.observe()) { routes, remaining ->
            routes.flatMap { it.remaining(remaining) }.sortedBy { it.remainingDistance }
        }

    class RoutePois(
        done: UpcomingPoiProgress.Done,
        route: Route
    ) {
        // Farthest POIs first
        val pois = done.upcomingPois.sortedByDescending { it.fullDistance }
        /**
         * The route stored with the progress takes priority; the guided route is used only when
         * that one is null.
         */
        val routeMeters = (done.route ?: route).distance.meters

        /** The POIs not passed yet; before any progress the whole route is ahead. */
        fun remaining(remaining: Distance?): List<Upcoming> {
            // With a 10000 m route and 3000 m remaining, traveled is 7000; a null remaining gives
            // 0, and a remaining longer than the route is clamped to 0.
            val traveled = (routeMeters - (remaining?.meters ?: routeMeters)).coerceAtLeast(0)
            // Since pois runs farthest first, takeWhile stops at the first POI behind the vehicle,
            // and every later one is behind it too; a POI at 8000 m with 7000 traveled keeps 1000
            // m.
            return pois.takeWhile { it.fullDistance.meters >= traveled }.map { upcoming ->
                val left = Distance(upcoming.fullDistance.meters - traveled)
                when (upcoming) {
                    is Upcoming.UpcomingPoi -> upcoming.copy(remainingDistance = left)
                    is Upcoming.SteepElevation -> upcoming.copy(remainingDistance = left)
                    is Upcoming.Restriction -> upcoming.copy(remainingDistance = left)
                }
            }
        }
    }
}
