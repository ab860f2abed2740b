/*
 * Holds a coordinate together with an optional HERE SDK location time.
 */
package trucker.common.route.here

import com.here.sdk.core.LocationTime

import trucker.common.maps.model.Coordinate

data class WaypointTimeZoneConverterInput(val coordinate: Coordinate, val locationTime: LocationTime?)
