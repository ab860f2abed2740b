/*
 * Serializable form of a feedback report; rating, note and route may each be absent.
 */
package trucker.common.feedback.data

import kotlinx.serialization.Serializable

@Serializable
data class FeedbackReportSerializable(
    val id: String,
    val authorId: String,
    val rating: Double?,
    val note: FeedbackNoteSerializable?,
    val route: FeedbackRouteSerializable?
)
