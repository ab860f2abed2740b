/*
 * Turns HERE SDK routes plus the waypoints into RouteData records, hands them to
 * RouteDataConverter and returns its result. Each route is flattened into its length, duration and
 * traffic delay in seconds, its converted geometry, and its sections. Each section holds departure
 * and arrival place data and its converted maneuvers with their lengths. Lists from the SDK and
 * the waypoints are copied into unmodifiable lists.
 */
package trucker.common.route.data

import com.here.sdk.routing.Route

import trucker.common.maps.data.CoordinateConverter
import trucker.common.route.here.ManeuverData
import trucker.common.route.here.PlaceData
import trucker.common.route.here.RouteData
import trucker.common.route.here.RouteDataConverterInput
import trucker.common.route.here.SectionData
import trucker.common.waypoint.model.Waypoint
import trucker.library.architecture.data.DomainConverter

class RouteConverter(
    private val maneuverConverter: ManeuverConverter,
    private val coordinateConverter: CoordinateConverter,
    private val routeDataConverter: RouteDataConverter,
) : DomainConverter<RouteConverter.Input, List<*>> {
    data class Input(
        val routes: List<Route>,
        val waypoints: List<Waypoint>,
    )

    /**
     * Every map keeps the SDK order of routes, vertices, sections and maneuvers; List.copyOf
     * throws if a list holds a null element.
     */
    override fun toDomain(input: Input) = routeDataConverter.toDomain(
        RouteDataConverterInput(
            java.util.List.copyOf(input.waypoints),
            input.routes.map { route ->
                RouteData(
                    route,
                    route.lengthInMeters,
                    route.duration.seconds,
                    route.trafficDelay.seconds,
                    route.geometry.vertices.map(coordinateConverter::toDomain),
                    java.util.List.copyOf(route.sections).map { section ->
                        val departure = PlaceData(
                            section.departurePlace.waypointIndex,
                            section.departureLocationTime,
                        )
                        // Pairs the SDK waypoint index of the arrival place with its location
                        // time, as departure does above.
                        val arrival = PlaceData(
                            section.arrivalPlace.waypointIndex,
                            section.arrivalLocationTime,
                        )
                        SectionData(
                            departure,
                            arrival,
                            java.util.List.copyOf(section.maneuvers).map { maneuver ->
                                ManeuverData(
                                    maneuverConverter.toDomain(maneuver),
                                    maneuver.lengthInMeters,
                                )
                            }
                        )
                    }
                )
            }
        )
    )
}
