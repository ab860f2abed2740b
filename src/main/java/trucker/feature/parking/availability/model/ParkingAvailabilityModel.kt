/*
 * One parking status report: the status of a point of interest, when it was reported, and by which
 * user, under a document id.
 */
package trucker.feature.parking.availability.model

import org.threeten.bp.ZonedDateTime

data class ParkingAvailabilityModel(
    val documentId: String,
    val poiId: String,
    val status: ParkingStatus,
    val timestamp: ZonedDateTime,
    val userId: String,
)
