/*
 * Pairs an optional waypoint index with an optional HERE SDK location time.
 */
package trucker.common.route.here

import com.here.sdk.core.LocationTime

data class PlaceData(val waypointIndex: Int?, val locationTime: LocationTime?)
