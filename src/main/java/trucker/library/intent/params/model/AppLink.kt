/*
 * Holds the route waypoints from an app link's path and the link it came from.
 */
package trucker.library.intent.params.model

data class AppLink(
    val routeWaypoints: List<String>,
    val originalLink: String?,
)
