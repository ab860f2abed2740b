package trucker.common.guidance.domain

import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import trucker.common.guidance.model.AlternativeRoute
import trucker.common.guidance.model.MapLock
import trucker.common.route.model.Route
import trucker.common.waypoint.model.Waypoint

/**
 * The route being guided, the camera lock of the guidance map and the faster alternatives the
 * navigator finds on the way.
 */
interface GuidanceRepository {
    var preferFastestOnDeviation: Boolean
    val locks: MutableSharedFlow<MapLock>
    val guidedRoute: MutableStateFlow<Route?>
    val alternativeRoute: MutableSharedFlow<AlternativeRoute>
    val currentWaypoints: MutableStateFlow<List<Waypoint>>

    fun calculateTrafficOnRoute(lastTraveledSectionIndex: Int, traveledDistanceOnLastSectionInMeters: Int)

    fun updateMapLock(lock: MapLock)

    fun switchTo(route: Route)
}
