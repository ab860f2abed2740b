/*
 * Immutable value for one routing quality report, holding its creation time, issue type and
 * reason, place, description, a required location and its photos.
 */
package trucker.common.report.model

import org.threeten.bp.ZonedDateTime

import trucker.common.maps.model.Coordinate

data class RoutingQualityReport(
    val id: Id,
    val created: ZonedDateTime,
    val issueType: RoutingQualityIssue.Type,
    val issueReason: String,
    val placeName: String,
    val description: String,
    val location: Coordinate,
    val photos: List<Any>
) {
    /**
     * Wraps the report identifier so it is a distinct type from the other String fields.
     */
    data class Id(val value: String)
}
