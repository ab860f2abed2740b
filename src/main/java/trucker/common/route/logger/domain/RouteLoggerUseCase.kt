/*
 * Updates the locally held route record at the start, end and finish of a trip, sending it to the
 * server after each change. Each use case reads the current record from RouteInfoRepository and
 * returns early if there is none or if its id is null or blank. Otherwise it writes a modified
 * copy back to the same repository value and only then calls serverRepository.send(). StartRoute
 * adds the waypoints and avoid options, EndRoute stamps the end position and time, and FinishRoute
 * stamps the finish time.
 */
package trucker.common.route.logger.domain

import org.threeten.bp.ZonedDateTime
import trucker.common.location.domain.LocationUseCase
import trucker.common.route.logger.model.WaypointDetails
import trucker.common.route.model.Routing
import trucker.common.waypoint.domain.WaypointUseCase
import trucker.common.waypoint.model.WaypointEntry
import trucker.common.waypoint.model.WaypointOrigin
import trucker.feature.route.settings.domain.AvoidUseCase

interface RouteLoggerUseCase {

    class EndRoute(
        private val serverRepository: FirebaseRouteRepository,
        private val localRepository: RouteInfoRepository,
        private val currentLocation: LocationUseCase.Load
    ) {
        suspend operator fun invoke() {
            val currentRoute = localRepository.values.value ?: return
            val id = currentRoute.id
            // id?.isBlank() != false is true both for a null id (null != false) and for a blank
            // one, so only a non-blank id such as "abc" gets past this check.
            if (id?.isBlank() != false) return

            val newRoute = currentRoute
                .copy(
                    gpsLocationEnded = currentLocation(Unit)?.coordinate,
                    datetimeEnded = ZonedDateTime.now()
                )
            localRepository.values.value = newRoute
            serverRepository.send()
        }
    }

    class FinishRoute(
        private val serverRepository: FirebaseRouteRepository,
        private val localRepository: RouteInfoRepository
    ) {
        /** Marks the logged route finished now and sends it; routes without an id are skipped. */
        suspend operator fun invoke() {
            val currentRoute = localRepository.values.value ?: return
            if (currentRoute.id?.isBlank() != false) return
            localRepository.values.value = currentRoute.copy(datetimeFinished = ZonedDateTime.now())
            serverRepository.send()
        }
    }

    class StartRoute(
        private val serverRepository: FirebaseRouteRepository,
        private val localRepository: RouteInfoRepository,
        private val loadRouteAvoid: AvoidUseCase.Load,
        private val loadWaypoints: WaypointUseCase.Load,
        private val currentLocation: LocationUseCase.Load
    ) {
        suspend operator fun invoke() {
            val currentRoute = localRepository.values.value ?: return
            val id = currentRoute.id
            if (id?.isBlank() != false) return

            // filterIsInstance drops every entry that is not WaypointEntry.Valid, so those entries
            // never reach the logged route.
            val waypoints = loadWaypoints(Unit).filterIsInstance<WaypointEntry.Valid>().map {
                when (it) {
                    is WaypointEntry.Valid.Real -> {
                        val description = it.waypoint.description
                        val address = description?.address
                        WaypointDetails(
                            description = address?.toString() ?: it.waypoint.coordinate.toString(),
                            origin = it.waypoint.origin,
                            coordinate = it.waypoint.coordinate
                        )
                    }

                    // The device position is resolved at the moment the route starts.
                    is WaypointEntry.Valid.CurrentLocation -> {
                        val location = currentLocation(Unit)
                        WaypointDetails(
                            description = location.toString(),
                            origin = WaypointOrigin.CURRENT_LOCATION,
                            coordinate = location?.coordinate
                        )
                    }
                }
            }

            val routeAvoid = loadRouteAvoid(Unit)
            val newRoute = currentRoute
                .copy(
                    waypoints = waypoints,
                    routeOptions = routeAvoid.toList().map(Routing.Avoid::name)
                )
            localRepository.values.value = newRoute
            serverRepository.send()
        }
    }
}
