package trucker.common.route.definition.domain

import trucker.common.waypoint.domain.ErrorWaypointsUseCase
import trucker.common.waypoint.domain.WaypointUseCase

/**
 * Built like SetIntent on SetIntentCommon; the isGlobal argument is passed through unchanged.
 */
class SetIntentGlobal(
    storeWaypoints: WaypointUseCase.Store,
    navigation: RouteDefinitionNavigation,
    storeErrorWaypoints: ErrorWaypointsUseCase.Store,
    isGlobal: Boolean
) : SetIntentCommon(storeWaypoints, navigation, storeErrorWaypoints, isGlobal)
