package trucker.common.maps.model

import java.util.Date

/**
 * What the user picked on the map: a traffic incident (its description is the time range, or the
 * incident text when no start time is known) or a truck restriction with its icon.
 */
sealed interface MapContent {
    data class TrafficInfoModel(
        val originalId: String,
        val impact: TrafficImpact,
        val type: TrafficType,
        val description: String,
        val startTime: Date?,
        val endTime: Date?,
    ) : MapContent

    data class TruckRestrictionModel(val restriction: Restriction, val icon: RestrictionIcon?) : MapContent
}
