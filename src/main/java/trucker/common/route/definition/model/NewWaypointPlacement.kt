package trucker.common.route.definition.model

/** Where a waypoint being defined goes in the route's list. */
sealed interface NewWaypointPlacement {
    /** After the entry at afterIndex. */
    data class Append(val afterIndex: Int) : NewWaypointPlacement

    /** In place of the entry at onIndex. */
    data class Replace(val onIndex: Int) : NewWaypointPlacement

    data object FirstByPurpose : NewWaypointPlacement

    data object FirstBySearch : NewWaypointPlacement
}
