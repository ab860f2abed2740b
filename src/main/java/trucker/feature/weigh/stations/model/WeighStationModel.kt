/*
 * Holds one weigh-station status report: document and POI ids, reported status, report time,
 * reporter position and reporting user id.
 */
package trucker.feature.weigh.stations.model

import org.threeten.bp.ZonedDateTime
import trucker.common.maps.model.Coordinate
import trucker.common.weigh.station.model.WeighStationStatus

data class WeighStationModel(
    val documentId: String,
    val poiId: String,
    val status: WeighStationStatus,
    val timestamp: ZonedDateTime,
    val reporterPosition: Coordinate,
    val userId: String
)
