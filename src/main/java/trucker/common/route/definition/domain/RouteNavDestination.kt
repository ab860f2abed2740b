package trucker.common.route.definition.domain

import com.truckersreport.hammer.R

/**
 * The destinations the waypoint definition returns to or opens. DISCOVER is the place search's own graph (main_graph):
 * navigating to it opens the search, and popping to it (inclusive = false) leaves nothing of the search, so the screen
 * that opened it shows again (Explore, for the search bar). ROUTE is the route definition a global definition returns to.
 */
object RouteNavDestination {
    val ROUTE = R.id.routeDefinitionFragment
    val DISCOVER = R.id.placeSearch
}
