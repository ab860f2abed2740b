/*
 * Pairs free-text feedback with optional phone and email contact details.
 */
package trucker.common.feedback.model

import trucker.library.contact.model.Email
import trucker.library.contact.model.Phone

data class Note(
    val text: String,
    val phone: Phone?,
    val email: Email?,
)
