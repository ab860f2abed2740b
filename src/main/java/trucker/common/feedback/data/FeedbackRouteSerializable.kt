/*
 * Serializable route summary with distance, duration in minutes and waypoints; the duration is
 * encoded under the key ttaDuration.
 */
package trucker.common.feedback.data

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import trucker.common.waypoint.data.WaypointSerializable

@Serializable
data class FeedbackRouteSerializable(
    val distance: Int,
    @SerialName("ttaDuration")
    val ttaDurationInMinutes: Long,
    val waypoints: List<WaypointSerializable>,
)
