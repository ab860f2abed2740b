/*
 * Models three kinds of user feedback as a closed set: a rating or a note tied to a route, or a
 * note on its own.
 */
package trucker.common.feedback.model

import trucker.common.route.model.Route
import trucker.common.place.model.Rating

sealed interface Feedback {

    data class RouteRating(
        val route: Route,
        val rating: Rating
    ) : Feedback

    data class RouteNote(
        val route: Route,
        val note: Note
    ) : Feedback

    data class GeneralNote(
        val note: Note
    ) : Feedback

}
