/*
 * Serializable feedback note whose phone and email may be null.
 */
package trucker.common.feedback.data

import kotlinx.serialization.Serializable

@Serializable
data class FeedbackNoteSerializable(
    val text: String,
    val phone: String?,
    val email: String?
)
