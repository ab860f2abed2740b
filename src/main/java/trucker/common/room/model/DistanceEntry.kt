/*
 * Records a user's distance value with its time as ZonedDateTime and string.
 */
package trucker.common.room.model

import org.threeten.bp.ZonedDateTime

data class DistanceEntry(
    val userId: String,
    val distance: Int,
    val dateTime: ZonedDateTime,
    val timestamp: String,
)
