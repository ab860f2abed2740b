package trucker.common.feedback.domain

import trucker.common.feedback.model.FeedbackReport
import trucker.common.feedback.model.RouteRatingModel

/** What [FeedbackReportRepository] offers. */
interface FeedbackReportStore {
    /** Keeps the report and queues its upload, which is retried until the server takes it. */
    suspend fun send(report: FeedbackReport)
}

/** What [FeedbackRouteRatingRepository] offers: the route ratings given so far, oldest first. */
interface FeedbackRouteRatingStore {
    suspend fun load(): List<RouteRatingModel>

    suspend fun store(rating: RouteRatingModel)
}
