package trucker.common.route.logger.model

import org.threeten.bp.ZonedDateTime
import trucker.common.maps.model.Coordinate

/** RouteDetails represents a set of properties that we would like to track in the logs.
 *
 *  @property id is used to reference the original route, it might be NULL.
 *  @property waypoints is a list of waypoint details.
 *  @property routeOptions is a list of route option details.
 *  @property gpsLocationEnded is the final position when the route has ended.
 *  @property datetimePlanned, @property datetimeStarted, @property datetimeEnded, @property datetimeFinished
 *  are the timestamps of the route.
 * */
data class RouteDetails(
    val id: String?,
    val waypoints: List<WaypointDetails>,
    val routeOptions: List<String>,
    val gpsLocationEnded: Coordinate?,
    val datetimePlanned: ZonedDateTime,
    val datetimeStarted: ZonedDateTime?,
    val datetimeEnded: ZonedDateTime?,
    val datetimeFinished: ZonedDateTime?
)
