package trucker.common.route.definition.domain

import trucker.common.guidance.domain.GuidanceActiveUseCase
import trucker.common.room.domain.WaypointUseCase
import trucker.common.route.definition.model.WaypointPlacementMode

class Close(
    private val storeWaypointPlacement: WaypointPlacementUseCase.Store,
    private val checkActiveGuidance: GuidanceActiveUseCase.Check,
    private val resumeGuidance: RouteDefinitionUseCase.ResumeGuidance,
    private val loadWaypoints: WaypointUseCase.Load,
    private val storeWaypoints: trucker.common.waypoint.domain.WaypointUseCase.Store,
    private val navigation: RouteDefinitionNavigation
) {

    suspend operator fun invoke() {
        // Placement is reset to Idle on both paths, before the guidance check.
        storeWaypointPlacement(WaypointPlacementMode.Idle)

        // Without active guidance the screen simply closes and no waypoints are copied.
        if (!checkActiveGuidance()) {
            navigation.goBack()
            return
        }

        resumeGuidance()
        // Loaded entries are converted to the domain model and stored before going back.
        val waypoints = loadWaypoints(Unit).map { it.toDomain() }
        storeWaypoints(waypoints)
        navigation.goBack()
    }
}
