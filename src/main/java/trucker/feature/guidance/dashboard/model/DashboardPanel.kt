/*
 * Pairs the dashboards for the next waypoint and the destination; either may be null.
 */
package trucker.feature.guidance.dashboard.model

data class DashboardPanel(
    val nextWaypoint: Dashboard?,
    val destination: Dashboard?,
)
