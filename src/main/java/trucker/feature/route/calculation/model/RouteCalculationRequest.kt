package trucker.feature.route.calculation.model

import trucker.common.unit.model.Speed
import trucker.common.unit.model.TruckSpec
import trucker.feature.route.settings.model.RouteType

/**
 * Input for one route calculation. The truck spec and speed limit may be null; hazMats is a list
 * and may be empty.
 */
data class RouteCalculationRequest(
    val waypoints: List<RouteRequestWaypoint>,
    val avoid: Set<DevToolsSetting>,
    val devToolsSettings: Set<DevToolsSetting>,
    val truckSpec: TruckSpec?,
    val routeType: RouteType,
    val errorFallback: ErrorFallback,
    val hazMats: List<HazMatClass>,
    val speedLimit: Speed?,
)
