/*
 * Groups the actions for picking a route waypoint: confirming a search result, choosing the
 * current location, choosing a favorite, or choosing a point on the map. Each action is a class
 * that receives its use cases through its constructor. The two classes with a suspend invoke run
 * their action when called like a function. Confirming logs an analytic event, stores the result
 * as recent, then passes a waypoint built from it to the route planner.
 */
package trucker.feature.route.definition.domain

import kotlinx.coroutines.flow.first

import trucker.app.device.Navigation
import trucker.app.device.`Navigation$$ExternalSyntheticLambda5`
import trucker.common.analytic.domain.AnalyticUseCase.LogEvent
import trucker.common.android.domain.KeyboardUseCase.Hide
import trucker.common.location.domain.LocationUpdateUseCase.Observe
import trucker.common.location.model.LocationUpdate
import trucker.common.maps.domain.MapOutlookUseCase.LoadCenter
import trucker.common.place.domain.ReverseGeocodeUseCase.Request
import trucker.common.place.model.SearchResult
import trucker.common.place.refinement.domain.PlaceUseCase.Refine
import trucker.common.route.definition.domain.RouteDefinitionNavigation
import trucker.common.route.definition.domain.RoutePlannerUseCase.Update
import trucker.common.route.definition.domain.WaypointDefinitionUseCase.LoadMode
import trucker.common.route.definition.model.WaypointFromSearchEvent
import trucker.common.search.domain.SearchQueryEvolutionUseCase.Load
import trucker.common.search.domain.SearchResultUseCase.LoadSelected
import trucker.common.search.domain.SearchUseCase.StoreAsRecent
import trucker.common.waypoint.model.Waypoint
import trucker.common.waypoint.model.WaypointDescription
import trucker.common.waypoint.model.WaypointEntry.Valid.Real
import trucker.common.waypoint.model.WaypointOrigin
import trucker.feature.favorite.definition.domain.FavoriteDefinitionUseCase.DefineFromCurrentLocation

object WaypointSelectionUseCase {

    class ConfirmSelectedSearchResult(
        private val loadSelectedSearchResult: LoadSelected,
        private val logAnalyticEvent: LogEvent,
        private val loadSearchQueryEvolution: Load,
        private val loadMapCenter: LoadCenter,
        private val observeLocation: Observe,
        private val storeAsRecent: StoreAsRecent,
        private val requestReverseGeocode: Request,
        private val updateRoutePlanner: Update
    ) {
        suspend operator fun invoke() {
            // Nothing to confirm when no search result is selected
            val selectedSearchResult = loadSelectedSearchResult() ?: return

            // The event is logged before the result is stored or planned, so it is recorded even
            // if a later step throws.
            logAnalyticEvent(selectedSearchResult.waypointFromSearchEvent())
            storeAsRecent(selectedSearchResult)
            updateRoutePlanner(selectedSearchResult.asWaypoint())
        }

        /**
         * Only the first emission of the location flow is read, and the location becomes null
         * unless that update is LocationUpdate.Available.
         */
        private suspend fun SearchResult.waypointFromSearchEvent() = WaypointFromSearchEvent(
            result = this,
            searchQueryEvolution = loadSearchQueryEvolution(),
            mapCenter = loadMapCenter(),
            location = (observeLocation().first() as? LocationUpdate.Available)?.value
        )

        /**
         * Builds a waypoint with origin SEARCH at the POI coordinate, describing it with the
         * reverse-geocoded address of that coordinate and the result's place.
         */
        private suspend fun SearchResult.asWaypoint(): Real {
            val address = requestReverseGeocode(poi.coordinate)
            val description = WaypointDescription(
                address = address,
                place = place
            )
            return Real(
                Waypoint(
                    description = description,
                    coordinate = poi.coordinate,
                    origin = WaypointOrigin.SEARCH
                )
            )
        }

    }

    /**
     * Exposes its dependencies as public properties and defines no invoke of its own.
     */
    class SelectCurrentLocation(
        val loadDefinitionMode: LoadMode,
        val updateRoutePlanner: Update,
        val defineFavoriteFromCurrentLocation: DefineFromCurrentLocation
    )

    class SelectFavorite(
        private val hideKeyboard: Hide,
        private val navigation: RouteDefinitionNavigation
    ) {

        suspend operator fun invoke() {
            hideKeyboard(Unit)
            // Requires the injected RouteDefinitionNavigation to be a Navigation; otherwise this
            // cast throws ClassCastException.
            val navigation = navigation as Navigation
            navigation.withNavController(`Navigation$$ExternalSyntheticLambda5`(navigation, 8))
        }
    }

    /**
     * Exposes the place-refinement and map-center use cases as public properties and defines no
     * invoke.
     */
    class SelectOnMap(
        val openPlaceRefinement: Refine,
        val loadMapCenter: LoadCenter
    )
}
