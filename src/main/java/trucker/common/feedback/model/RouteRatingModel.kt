/*
 * Records a numeric rating with its time in milliseconds, plus mutable, nullable author and route
 * ids.
 */
package trucker.common.feedback.model

import java.util.UUID

data class RouteRatingModel(
    val timeMillis: Long,
    val rating: Double,
    var authorId: UUID?,
    var routeId: String?,
)
