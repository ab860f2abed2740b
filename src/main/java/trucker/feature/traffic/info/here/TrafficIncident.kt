/*
 * Holds one traffic incident's code, impact, type and description, with start and end times that
 * may be null.
 */
package trucker.feature.traffic.info.here

import com.here.sdk.traffic.TrafficIncidentImpact
import com.here.sdk.traffic.TrafficIncidentType
import java.util.Date

data class TrafficIncident(
    val code: String,
    val impact: TrafficIncidentImpact,
    val type: TrafficIncidentType,
    val description: String,
    val startTime: Date?,
    val endTime: Date?,
)
