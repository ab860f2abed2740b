package trucker.feature.route.calculation.domain

import trucker.common.devtools.domain.DevToolsSettingsUseCase
import trucker.common.route.domain.GovernedSpeedUseCase
import trucker.common.unit.model.Speed
import trucker.common.waypoint.model.WaypointEntry
import trucker.feature.route.calculation.model.ErrorFallback
import trucker.feature.route.calculation.model.RouteCalculationRequest
import trucker.feature.route.settings.domain.AvoidUseCase
import trucker.feature.route.settings.domain.RouteTypeUseCase
import trucker.feature.truckspec.data.HazMatFirebaseRepositoryImpl
import trucker.feature.truckspec.domain.HazMatUseCase
import trucker.feature.truckspec.domain.SelectedPresetUseCase

/**
 * Gathers the current route settings, truck spec, hazmats and governed speed into one calculation
 * request.
 */
class BuildCalculationRequest(
    private val loadAvoid: AvoidUseCase.Load,
    private val loadDevToolsSettings: DevToolsSettingsUseCase.Load,
    private val loadRouteType: RouteTypeUseCase.Load,
    private val loadTruckSpec: SelectedPresetUseCase.LoadSelectedSpec,
    private val loadHazMats: HazMatUseCase.Load,
    private val loadGovernedSpeed: GovernedSpeedUseCase.Load,
) {

    suspend operator fun invoke(waypoints: List<WaypointEntry>): RouteCalculationRequest {
        val avoid = loadAvoid(Unit)
        val truckSpec = loadTruckSpec()
        // Hazmats are read from the repository, which must be a HazMatFirebaseRepositoryImpl; any
        // other implementation makes this cast throw.
        val hazMats = (loadHazMats.repository as HazMatFirebaseRepositoryImpl).load()
        val debug = loadDevToolsSettings(Unit)
        val routeType = loadRouteType()
        // Every request built here starts with no error fallback.
        val fallback = ErrorFallback.NONE
        return RouteCalculationRequest(
            waypoints = waypoints,
            avoid = avoid,
            debug = debug,
            truckSpec = truckSpec,
            routeType = routeType,
            fallback = fallback,
            hazMats = hazMats.toList(),
            governedSpeed = loadGovernedSpeed()?.let { Speed(it) },
        )
    }
}
