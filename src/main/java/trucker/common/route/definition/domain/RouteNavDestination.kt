package trucker.common.route.definition.domain

import com.truckersreport.hammer.R

/** The destinations the waypoint definition returns to or opens. */
object RouteNavDestination {
    val ROUTE = R.id.routeDefinitionFragment
    val DISCOVER = R.id.discoverFragment
}
