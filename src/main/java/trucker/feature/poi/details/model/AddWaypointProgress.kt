/*
 * Either no waypoint add is pending, or one is loading for an id.
 */
package trucker.feature.poi.details.model

sealed interface AddWaypointProgress {
    data object None : AddWaypointProgress
    data class Loading(val id: String) : AddWaypointProgress
}
