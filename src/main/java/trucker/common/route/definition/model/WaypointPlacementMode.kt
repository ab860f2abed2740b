package trucker.common.route.definition.model

/** Whether a waypoint of the route definition list is being moved, and which. */
sealed interface WaypointPlacementMode {
    data object Idle : WaypointPlacementMode

    data class Move(val onIndex: Int) : WaypointPlacementMode
}
