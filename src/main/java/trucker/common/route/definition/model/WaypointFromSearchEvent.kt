/*
 * Carries, as an analytic event, a search result taken as a waypoint together with its query
 * evolution, the map center, and a location that may be null.
 */
package trucker.common.route.definition.model

import trucker.common.analytic.model.AnalyticEvent
import trucker.common.location.model.Location
import trucker.common.maps.model.Coordinate
import trucker.common.place.model.SearchResult
import trucker.common.search.model.SearchQueryEvolution

data class WaypointFromSearchEvent(
    val result: SearchResult,
    val searchQueryEvolution: SearchQueryEvolution,
    val mapCenter: Coordinate,
    val location: Location?,
) : AnalyticEvent
