package trucker.feature.traffic.info.here

import com.here.sdk.traffic.TrafficIncidentImpact
import com.here.sdk.traffic.TrafficIncidentType
import java.util.Date

/**
 * Start and end times may be null; callers must handle absence.
 */
data class TrafficIncident(
    val originalId: String,
    val impact: TrafficIncidentImpact,
    val type: TrafficIncidentType,
    val descriptionText: String,
    val startTime: Date?,
    val endTime: Date?,
)
