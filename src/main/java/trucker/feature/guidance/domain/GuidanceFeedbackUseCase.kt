/*
 * Sends driver feedback and stores route ratings, tying each to the route currently being guided,
 * as loaded through GuidanceUseCase.LoadRoute. When no route is guided, each class reacts
 * differently: SendNote sends a general note instead, SendRating sends nothing, and StoreRating
 * stores the rating with a null routeId.
 */
package trucker.feature.guidance.domain

import kotlin.math.absoluteValue
import trucker.common.analytic.domain.AnalyticUseCase.LoadUserId
import trucker.common.feedback.data.FeedbackRouteRatingRepositoryImpl
import trucker.common.feedback.domain.FeedbackUseCase.Send
import trucker.common.feedback.domain.FeedbackUseCase.StoreRouteRating
import trucker.common.feedback.model.Feedback
import trucker.common.feedback.model.Note
import trucker.common.feedback.model.RouteRatingModel
import trucker.common.place.model.Rating

interface GuidanceFeedbackUseCase {

    class SendNote(
        private val loadGuidedRoute: GuidanceUseCase.LoadRoute,
        private val sendFeedback: Send
    ) {
        /** A note sent while a route is guided is about that route. */
        suspend operator fun invoke(note: Note) =
            sendFeedback(loadGuidedRoute()?.let { Feedback.RouteNote(it, note) } ?: Feedback.GeneralNote(note))
    }

    class SendRating(
        private val loadGuidedRoute: GuidanceUseCase.LoadRoute,
        private val sendFeedback: Send
    ) {
        /** Rates the guided route; without one there is nothing to rate. */
        suspend operator fun invoke(rating: Rating) {
            // With no guided route the rating is dropped silently and nothing is sent.
            loadGuidedRoute()?.let { sendFeedback(Feedback.RouteRating(it, rating)) }
        }
    }

    class StoreRating(
        private val loadUserId: LoadUserId,
        private val loadGuidedRoute: GuidanceUseCase.LoadRoute,
        private val storeRouteRating: StoreRouteRating
    ) {

        /**
         * Mutates the caller's model in place, so after this call the passed object carries the
         * loaded authorId and routeId.
         */
        suspend operator fun invoke(model: RouteRatingModel) {
            model.authorId = loadUserId()
            // The route id is the absolute value of the hash of the route's raw value, as text; a
            // hash of -12345 gives "12345". When no route is guided, or its raw value is null, the
            // id is null.
            model.routeId = loadGuidedRoute()?.raw?.value?.hashCode()?.absoluteValue?.toString()
            (storeRouteRating.repository as FeedbackRouteRatingRepositoryImpl).store(model)
        }

    }

}
