/*
 * Carries the inputs of one guidance search: a query, plus an optional category, location and raw
 * route.
 */
package trucker.feature.guidance.search.model

import trucker.common.location.model.Location
import trucker.common.place.model.Query
import trucker.common.route.model.Route

data class GuidanceSearchRequest(
    @JvmField val query: Query,
    @JvmField val category: GuidanceCategory?,
    @JvmField val location: Location?,
    @JvmField val route: Route.Raw?
)
