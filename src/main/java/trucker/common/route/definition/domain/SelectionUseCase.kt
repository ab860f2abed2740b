/*
 * Resolves a coordinate the user confirmed or dismissed on the map while defining a route or a
 * favorite. SelectCoordinate resets the map mode, then decides from the definition mode and the
 * stored refinement source what the coordinate becomes: a favorite, an appended or replaced
 * waypoint, or a new map center before returning to the previous screen. Cancel clears POI detail
 * and picks a screen to go back to from the same definition mode, refinement source and waypoint
 * placement. Both classes read this shared state through load use cases, so their results depend
 * on what earlier screens stored there.
 */
package trucker.common.route.definition.domain

import trucker.common.analytic.domain.AnalyticUseCase
import trucker.common.android.domain.KeyboardUseCase
import trucker.common.maps.domain.MapModeUseCase
import trucker.common.maps.domain.MapOutlookUseCase
import trucker.common.maps.model.Coordinate
import trucker.common.maps.model.UpdateMapOutlookKind
import trucker.common.place.detail.domain.PoiDetailUseCase
import trucker.common.place.refinement.domain.PlaceRefinementSourceUseCase
import trucker.common.place.refinement.model.RefinementSource
import trucker.common.route.definition.domain.RouteDefinitionUseCase.Append.AppendWaypoint
import trucker.common.route.definition.domain.RouteDefinitionUseCase.Replace.ReplaceWaypoint
import trucker.common.route.definition.model.NewWaypointPlacement.Append
import trucker.common.route.definition.model.NewWaypointPlacement.FirstByPurpose
import trucker.common.route.definition.model.NewWaypointPlacement.FirstBySearch
import trucker.common.route.definition.model.NewWaypointPlacement.Replace
import trucker.common.route.definition.model.WaypointDefinitionMode
import trucker.common.route.definition.model.WaypointFromMapEvent
import trucker.common.search.domain.SearchResultUseCase
import trucker.feature.favorite.definition.domain.FavoriteDefinitionUseCase
import trucker.feature.favorite.definition.model.CoordinateInput
import trucker.library.architecture.domain.UseCase

class SelectionUseCase {

    /**
     * Confirming a coordinate; the outcome depends on the definition mode, the refinement source
     * and the next waypoint placement, all read at call time.
     */
    class SelectCoordinate(private val resetMapMode: MapModeUseCase.Reset,
                           private val loadPlaceRefinementSource: PlaceRefinementSourceUseCase.Load,
                           private val logAnalyticEvent: AnalyticUseCase.LogEvent,
                           private val loadSelectedResult: SearchResultUseCase.LoadSelected,
                           private val defineFavoriteFromCoordinate: FavoriteDefinitionUseCase.DefineFromCoordinate,
                           private val defineFavoriteFromSearchResult: FavoriteDefinitionUseCase.DefineFromSearchResult,
                           private val clearPoiDetail: PoiDetailUseCase.Clear,
                           private val loadPlacement: WaypointDefinitionUseCase.LoadPlacement,
                           private val choosePurpose: LocationPurposeUseCase.Choose,
                           private val appendWaypoint: RouteDefinitionUseCase.Append,
                           private val replaceWaypoint: RouteDefinitionUseCase.Replace,
                           private val updateMapCenter: MapOutlookUseCase.Update,
                           private val loadDefinitionMode: WaypointDefinitionUseCase.LoadMode,
                           private val navigation: RouteDefinitionNavigation) {

        suspend operator fun invoke(coordinate: Coordinate?) {
            // The map mode is reset before the null check, so a null coordinate still leaves the
            // map mode reset and does nothing else.
            resetMapMode()
            val coordinate = coordinate ?: return

            // Favorites definition mode takes precedence, so the refinement source is never read
            // in that mode.
            if (loadDefinitionMode() == WaypointDefinitionMode.Favorites) {
                defineFavorite(coordinate)
            } else {
                // Sources that are not listed fall into the empty else branch, which leaves the
                // coordinate unused.
                when (val source = loadPlaceRefinementSource()) {
                    is RefinementSource.Search -> createWaypoint(coordinate)
                    is RefinementSource.Map -> createWaypoint(coordinate)
                    is RefinementSource.GPSCoordinate -> createWaypoint(coordinate)
                    is RefinementSource.Favorites -> defineFavorite(coordinate)
                    is RefinementSource.Report -> updateCoordinate(coordinate)
                    is RefinementSource.AddTruckEntrance -> updateCoordinate(coordinate)
                    is RefinementSource.SelectTruckEntrance -> updateCoordinate(coordinate)
                    is RefinementSource.FineTuneDestination -> {
                        // Fine-tuning replaces the waypoint at the index stored in the source with
                        // the coordinate; it logs nothing, clears no POI detail and does not
                        // navigate.
                        val destinationIndex = source.destinationIndex
                        replaceWaypoint(ReplaceWaypoint(destinationIndex, coordinate))
                    }
                    else -> {}
                }
            }
        }

        /**
         * Select coordinate as favorite.
         */
        private suspend fun defineFavorite(coordinate: Coordinate) {
            val selectedResult = loadSelectedResult()
            // Equality is exact, so a coordinate dragged even slightly away from the searched POI,
            // or the absence of any selected result or POI, takes the manual branch.
            if (coordinate == selectedResult?.poi?.coordinate) {
                // use suggestion of place selected by search
                defineFavoriteFromSearchResult(selectedResult)
            } else {
                // use 'manually' set coordinate
                defineFavoriteFromCoordinate(CoordinateInput(coordinate, true))
            }
            // POI detail is cleared after either branch has defined the favorite.
            clearPoiDetail()
        }

        /**
         * Create Waypoint on selected coordinate.
         */
        private suspend fun createWaypoint(coordinate: Coordinate) {
            // The event is logged and POI detail is cleared before the placement is read, so they
            // happen even when no waypoint is created.
            logAnalyticEvent(WaypointFromMapEvent.INSTANCE)
            clearPoiDetail()

            // FirstByPurpose hands over to purpose selection without using the coordinate, while
            // FirstBySearch and a null placement do nothing further.
            when (val nextPlacement = loadPlacement()) {
                is FirstByPurpose -> choosePurpose()
                is FirstBySearch, null -> {}
                is Append -> {
                    // The coordinate goes in at the index carried by the Append placement, and
                    // only then does navigation return to the route definition.
                    appendWaypoint(AppendWaypoint(nextPlacement.afterIndex, coordinate))
                    navigation.goToRouteDefinition()
                }
                is Replace -> {
                    replaceWaypoint(ReplaceWaypoint(nextPlacement.onIndex, coordinate))
                    navigation.goToRouteDefinition()
                }
            }
        }

        /**
         * Not suspending; it is used for sources that only adjust a location, such as reports and
         * truck entrances.
         */
        private fun updateCoordinate(coordinate: Coordinate) {
            // The back navigation runs before the map is re-centered on the chosen coordinate.
            navigation.goBack()
            updateMapCenter(UpdateMapOutlookKind.Center(coordinate))
        }
    }

    /**
     * Dismissing the map selection; the screen it returns to mirrors the branching in
     * SelectCoordinate.
     */
    class Cancel(private val loadPlaceRefinement: PlaceRefinementSourceUseCase.Load,
                 private val resetMapMode: MapModeUseCase.Reset,
                 private val clearPoiDetail: PoiDetailUseCase.Clear,
                 private val loadPlacement: WaypointDefinitionUseCase.LoadPlacement,
                 private val loadDefinitionMode: WaypointDefinitionUseCase.LoadMode,
                 private val navigation: RouteDefinitionNavigation,
                 private val showKeyboard: KeyboardUseCase.Show) : UseCase<Unit, Unit> {

        override fun invoke(params: Unit) {
            // POI detail is cleared first on every path, before any state is read.
            clearPoiDetail()
            when {
                loadDefinitionMode() == WaypointDefinitionMode.Favorites -> {
                    resetMapMode()
                    navigation.goBackToSearch()
                }
                else -> {
                    when (loadPlaceRefinement()) {
                        is RefinementSource.Favorites -> {
                            resetMapMode()
                            navigation.goBackToSearch()
                        }
                        is RefinementSource.Search -> when (loadPlacement()) {
                            is FirstBySearch -> navigation.goBackToSearchResults()
                            is FirstByPurpose, null -> resetMapMode()
                            is Append, is Replace -> {
                                resetMapMode()
                                navigation.goBackToSearch()
                                showKeyboard()
                            }
                        }
                        else -> navigation.goBack()
                    }
                }
            }
        }
    }

}
