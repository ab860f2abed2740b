package trucker.common.route.definition.model

/** What the waypoint definition screen was opened for; each mode is a single value. */
sealed interface WaypointDefinitionMode {
    data object Favorites : WaypointDefinitionMode

    data object Report : WaypointDefinitionMode

    data object RouteDefinition : WaypointDefinitionMode

    data object Search : WaypointDefinitionMode
}
