/*
 * Holds, as one immutable value, every input of a route calculation: the waypoints, what to avoid,
 * debug settings, route type, error fallback and hazardous materials, with the truck spec and the
 * speed limit allowed to be absent.
 */
package trucker.feature.route.calculation.model

import trucker.common.maps.model.HazMat
import trucker.common.route.model.Routing
import trucker.common.unit.model.Speed
import trucker.common.waypoint.model.Waypoint
import trucker.common.unit.model.TruckSpec
import trucker.feature.route.settings.model.RouteType

data class RouteCalculationRequest(
    val waypoints: List<Waypoint>,
    val avoid: Set<Routing.Avoid>,
    val devToolsSettings: Set<Routing.DevToolsSettings>,
    val truckSpec: TruckSpec?,
    val routeType: RouteType,
    val errorFallback: ErrorFallback,
    val hazMats: List<HazMat>,
    val speedLimit: Speed?,
)
