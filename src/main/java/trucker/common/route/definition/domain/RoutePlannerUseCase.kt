/*
 * Turns a picked POI detail or favorite into a fresh two-entry route, or puts a waypoint into an
 * existing list, then opens route definition. CreateFromPoiDetail and CreateFromFavorite first
 * build a Real waypoint entry through PoiDetailToReal or FavoriteToReal, which reverse geocode the
 * coordinate when no address is at hand. Both then pass that entry to CreateFromWaypoint, which
 * writes the list, resets placement, saves, switches mode and navigates, in that order. Update
 * instead reads the pending placement from NewWaypointPlacementRepository and appends or replaces
 * at its index before saving and navigating.
 */
package trucker.common.route.definition.domain

import trucker.library.logging.ViewTree
import kotlinx.coroutines.flow.first
import trucker.common.android.domain.KeyboardUseCase
import trucker.common.analytic.domain.AnalyticUseCase
import trucker.common.favorite.model.Favorite
import trucker.common.location.domain.LocationUpdateUseCase
import trucker.common.location.model.LocationUpdate
import trucker.common.maps.domain.MapOutlookUseCase
import trucker.common.place.domain.ReverseGeocodeUseCase
import trucker.common.place.model.Poi
import trucker.common.place.model.SearchResult
import trucker.common.route.definition.model.NewWaypointPlacement
import trucker.common.route.definition.model.WaypointDefinitionMode
import trucker.common.route.definition.model.WaypointFromSearchEvent
import trucker.common.route.definition.model.WaypointPlacementMode
import trucker.common.search.domain.SearchQueryEvolutionUseCase
import trucker.common.search.domain.SearchResultUseCase
import trucker.common.search.domain.SearchUseCase
import trucker.common.waypoint.domain.WaypointUseCase
import trucker.common.waypoint.model.Waypoint
import trucker.common.waypoint.model.WaypointDescription
import trucker.common.waypoint.model.WaypointEntry
import trucker.common.waypoint.model.WaypointOrigin

// This use case does the following:
//  - updating the waypoint list: depending on Placement mode the new waypoint is appended, replaced ..
//  - back to RoutePlanning
sealed class RoutePlannerUseCase {
    /**
     * Entry point for a POI opened from its detail view; it may log a search analytic before
     * delegating to CreateFromWaypoint.
     */
    class CreateFromPoiDetail internal constructor(
        private val loadSelectedSearchResult: SearchResultUseCase.LoadSelected,
        private val logAnalyticEvent: AnalyticUseCase.LogEvent,
        private val loadSearchQueryEvolution: SearchQueryEvolutionUseCase.Load,
        private val loadMapCenter: MapOutlookUseCase.LoadCenter,
        private val observeLocation: LocationUpdateUseCase.Observe,
        private val storeAsRecent: SearchUseCase.StoreAsRecent,
        private val realWaypointOf: PoiDetailToReal,
        private val createFromWaypoint: CreateFromWaypoint,
    ) {
        suspend operator fun invoke(detail: Poi.Detail) {
            // check for any event to send
            val selected = loadSelectedSearchResult()
            // Analytics and recent storage run only when a selected search result exists and its
            // poi equals this detail's header, so a POI reached any other way skips both.
            if (selected != null && selected.poi == detail.header) {
                // The null check above is what keeps the non-null assertion in
                // waypointFromSearchEvent from throwing.
                logAnalyticEvent(waypointFromSearchEvent(selected))
                storeAsRecent(selected)
            }

            // Invoke the next step
            realWaypointOf(detail).also {
                createFromWaypoint(it)
            }
        }

        /**
         * Gathers the selected result, query evolution and map center; location is the first value
         * the flow emits, kept only if Available and otherwise null, and first() suspends until
         * that emission.
         */
        private suspend fun waypointFromSearchEvent(
            selectedPoi: SearchResult?,
        ) = WaypointFromSearchEvent(
            selectedPoi!!,
            loadSearchQueryEvolution(),
            loadMapCenter(),
            (observeLocation().first() as? LocationUpdate.Available)?.value,
        )
    }

    /**
     * Same path as the POI case but with no analytics step.
     */
    class CreateFromFavorite internal constructor(
        private val realWaypointOf: FavoriteToReal,
        private val createFromWaypoint: CreateFromWaypoint,
    ) {
        suspend operator fun invoke(favorite: Favorite) {
            realWaypointOf(favorite).also {
                createFromWaypoint(it)
            }
        }
    }

    class CreateFromWaypoint internal constructor(
        private val storeWaypoints: WaypointUseCase.Store,
        private val storeWaypointPlacement: WaypointPlacementUseCase.Store,
        private val saveWaypoints: SaveWaypointsUseCase,
        private val storeDefinitionMode: WaypointDefinitionUseCase.StoreMode,
        private val navigation: RouteDefinitionNavigation,
    ) {
        suspend operator fun invoke(waypoint: WaypointEntry.Valid) {
            // The stored list is exactly two entries: the current-location marker first, then the
            // chosen waypoint.
            storeWaypoints(listOf(WaypointEntry.Valid.CurrentLocation, waypoint))
            // Placement goes back to Idle before saving and before the mode switch.
            storeWaypointPlacement(WaypointPlacementMode.Idle)
            saveWaypoints(Unit)
            // Mode changes only after saving, and navigation comes last so the route screen opens
            // on the stored state.
            storeDefinitionMode(WaypointDefinitionMode.RouteDefinition)
            // Redirect to the route planner
            navigation.goToRouteDefinition()
        }
    }

    /**
     * Places a waypoint according to the pending placement rather than building a new route.
     */
    class Update internal constructor(
        private val hideKeyboard: KeyboardUseCase.Hide,
        private val appendWaypoint: WaypointUseCase.Append,
        private val replaceWaypoint: WaypointUseCase.Replace,
        private val placementRepository: NewWaypointPlacementRepository,
        private val saveWaypoints: SaveWaypointsUseCase,
        private val navigation: RouteDefinitionNavigation,
    ) {
        suspend operator fun invoke(waypointEntry: WaypointEntry.Valid) {
            // The keyboard is hidden before any list change.
            hideKeyboard(Unit)
            // READ the origin of the request
            when (val nextWaypointLocation = placementRepository.value) {
                is NewWaypointPlacement.Append -> {
                    // The stored index is passed through unchanged to the append use case.
                    val index = nextWaypointLocation.afterIndex
                    appendWaypoint(waypointEntry, index)
                }
                is NewWaypointPlacement.Replace -> {
                    val index = nextWaypointLocation.onIndex
                    // The stored index is passed through unchanged to the replace use case.
                    replaceWaypoint(waypointEntry, index)
                }
                is NewWaypointPlacement.FirstByPurpose,
                is NewWaypointPlacement.FirstBySearch,
                -> ViewTree.logFirebase(
                    null,
                    IllegalStateException("Update should only append or replace waypoint"),
                )
            }

            // Store waypoint list
            saveWaypoints(Unit)
            // Saving and navigation run for every placement, including FirstByPurpose and
            // FirstBySearch, where the list is left as is and only an IllegalStateException is
            // logged.
            navigation.goToRouteDefinition()
        }
    }

    internal class PoiDetailToReal(
        private val requestReverseGeocode: ReverseGeocodeUseCase.Request,
    ) {
        suspend operator fun invoke(detail: Poi.Detail): WaypointEntry.Valid.Real {
            // A Full detail supplies its own address; any other detail kind, or a Full detail
            // whose address is null, falls back to reverse geocoding the header coordinate.
            val address = (detail as? Poi.Detail.Full)?.address
                ?: requestReverseGeocode(detail.header.coordinate)
            val description = address.let(::WaypointDescription)
            // The header coordinate becomes the waypoint position, tagged with origin POI.
            return detail.header.coordinate
                .let { waypoint -> Waypoint(description, waypoint, WaypointOrigin.POI) }
                .let(WaypointEntry.Valid::Real)
        }
    }

    internal class FavoriteToReal(
        private val requestReverseGeocode: ReverseGeocodeUseCase.Request,
    ) {
        suspend operator fun invoke(favorite: Favorite): WaypointEntry.Valid.Real {
            // The favorite's stored address is used when non-null; otherwise the poi coordinate is
            // reverse geocoded.
            val address = favorite.address ?: requestReverseGeocode(favorite.poi.coordinate)
            val description = address.let(::WaypointDescription)
            // The waypoint is tagged with origin FAVORITE so it can be told apart from POI-based
            // entries.
            return favorite.poi.coordinate
                .let { waypoint -> Waypoint(description, waypoint, WaypointOrigin.FAVORITE) }
                .let(WaypointEntry.Valid::Real)
        }
    }

    companion object
}
