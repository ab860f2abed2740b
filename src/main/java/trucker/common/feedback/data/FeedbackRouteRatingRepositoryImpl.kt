/*
 * Keeps all route ratings as one list in the depot, treating a null load as an empty list.
 */
package trucker.common.feedback.data

import trucker.common.feedback.domain.FeedbackRouteRatingRepository
import trucker.common.feedback.model.RouteRatingModel

class FeedbackRouteRatingRepositoryImpl(
    val depot: RouteRatingDepot
) : FeedbackRouteRatingRepository {

    override suspend fun load(): List<RouteRatingModel> = depot.load().orEmpty()

    override suspend fun store(rating: RouteRatingModel) {
        // Appends by rewriting the whole list, so storing the same rating twice saves two entries.
        val newRatings = load() + rating
        depot.store(newRatings)
    }
}
