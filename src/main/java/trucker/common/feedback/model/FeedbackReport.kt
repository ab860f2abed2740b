/*
 * Bundles one author's feedback under an id, where note, rating and route may each be null.
 */
package trucker.common.feedback.model

import java.util.UUID

import trucker.common.place.model.Rating

data class FeedbackReport(
    val id: Id,
    val authorId: UUID,
    val note: Note?,
    val rating: Rating?,
    val route: FeedbackRoute?,
) {
    data class Id(val value: String)
}
