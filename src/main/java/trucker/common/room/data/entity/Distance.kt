/*
 * Holds one user's recorded distance with its date-time and timestamp string.
 */
package trucker.common.room.data.entity

import org.threeten.bp.ZonedDateTime

data class Distance(
    val id: Long?,

    val userId: String,

    val distance: Int,

    val dateTime: ZonedDateTime,

    val timestamp: String,
)
