package trucker.common.route.definition.domain

import trucker.common.waypoint.domain.ErrorWaypointsUseCase
import trucker.common.waypoint.domain.WaypointUseCase

/**
 * All behaviour comes from SetIntentCommon; isGlobal is passed through unchanged.
 */
class SetIntent(
    storeWaypoints: WaypointUseCase.Store,
    navigation: RouteDefinitionNavigation,
    storeErrorWaypoints: ErrorWaypointsUseCase.Store,
    isGlobal: Boolean
) : SetIntentCommon(storeWaypoints, navigation, storeErrorWaypoints, isGlobal)
