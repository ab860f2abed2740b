/*
 * Holds search text and sort order for saved routes; DEFAULT means no query, sorted by name
 * ascending.
 */
package trucker.feature.route.plan.model

data class SavedRouteFilter(
    val query: String?,
    val sortType: SavedRouteSortType,
) {

    companion object {
        val DEFAULT: SavedRouteFilter = SavedRouteFilter(
            query = null,
            sortType = SavedRouteSortType.NAME_ASCENDING,
        )
    }
}
