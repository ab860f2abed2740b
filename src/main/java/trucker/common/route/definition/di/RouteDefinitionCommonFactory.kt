/*
 * Builds route-definition use cases on demand from a Koin scope, choosing the constructor by an
 * integer id fixed when the factory object is created. Each branch of invoke resolves its use
 * case's collaborators from the scope in constructor parameter order and passes them straight in.
 * The ids pair with the commonFactory registrations in the module file. Several branches resolve
 * other types registered there, such as SaveWaypointsUseCase under id 1, so one invoke can lead
 * the scope back into this class for more instances. The ParametersHolder is accepted but no
 * branch reads it.
 */
package trucker.common.route.definition.di

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import trucker.common.analytic.domain.AnalyticUseCase
import trucker.common.android.domain.KeyboardUseCase
import trucker.common.discover.domain.DiscoverBottomSheetUseCase
import trucker.common.location.domain.LocationLockUseCase
import trucker.common.location.domain.LocationUpdateUseCase
import trucker.common.maps.domain.MapModeUseCase
import trucker.common.maps.domain.MapOutlookUseCase
import trucker.common.place.detail.domain.PoiDetailUseCase
import trucker.common.place.domain.ReverseGeocodeUseCase
import trucker.common.place.refinement.domain.PlaceRefinementSourceUseCase
import trucker.common.poi.domain.PoiUseCase
import trucker.common.room.domain.WaypointUseCase as RoomWaypointUseCase
import trucker.common.waypoint.domain.WaypointUseCase
import trucker.common.route.definition.domain.ActivityResumeController
import trucker.common.route.definition.domain.LocationPurposeUseCase
import trucker.common.route.definition.domain.NewWaypointPlacementRepository
import trucker.common.route.definition.domain.RouteCalculationRestrictionUseCase
import trucker.common.route.definition.domain.RouteDefinitionNavigation
import trucker.common.route.definition.domain.RouteDefinitionUseCase
import trucker.common.route.definition.domain.RoutePlannerUseCase
import trucker.common.route.definition.domain.SaveWaypointsUseCase
import trucker.common.route.definition.domain.SelectionUseCase
import trucker.common.route.definition.domain.WaypointAssessmentUseCase
import trucker.common.route.definition.domain.WaypointDefinitionModeRepository
import trucker.common.route.definition.domain.WaypointDefinitionUseCase
import trucker.common.route.definition.domain.WaypointPlacementRepository
import trucker.common.route.definition.domain.WaypointPlacementUseCase
import trucker.common.search.domain.SearchPredictionUseCase
import trucker.common.search.domain.SearchQueryEvolutionUseCase
import trucker.common.search.domain.SearchResultUseCase
import trucker.common.search.domain.SearchUseCase
import trucker.common.unit.domain.MeasureController
import trucker.common.waypoint.domain.ErrorWaypointsUseCase
import trucker.feature.favorite.definition.domain.FavoriteDefinitionUseCase
import trucker.feature.route.cheapest.fuel.di.resolve

// Builds the route definition use case selected by classId from the given scope.
class RouteDefinitionCommonFactory(val classId: Int) : Function2<Scope, ParametersHolder, Any> {

    /**
     * Returns Any because the concrete type depends on classId, and the caller casts it. For
     * example, classId 22 resolves a MeasureController and returns LocationCloseToStart. classId
     * 29, or any value with no branch such as -1 or 40, reaches the else branch and yields
     * RouteDefinitionUseCase.Replace, so an unknown id never fails here.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder): Any {
        when (classId) {
            // Cancel needs only navigation, the same single dependency as Choose under id 15.
            0 -> {
                return LocationPurposeUseCase.Cancel(
                    scope.resolve(RouteDefinitionNavigation::class, null, null)
                )
            }
            // Loads through the waypoint-domain WaypointUseCase and stores through the room-domain
            // one, which is imported as RoomWaypointUseCase because both share a simple name. Ids
            // 6 and 7, id 28 and the else branch all resolve this type.
            1 -> {
                return SaveWaypointsUseCase(
                    scope.resolve(WaypointUseCase.Load::class, null, null),
                    scope.resolve(RoomWaypointUseCase.Store::class, null, null)
                )
            }
            // Differs from id 3 only by the ActivityResumeController argument. Both take
            // LocationCloseToStart, which the module registers under id 22.
            2 -> {
                return WaypointAssessmentUseCase.Observe(
                    scope.resolve(WaypointUseCase.Observe::class, null, null),
                    scope.resolve(LocationUpdateUseCase.Observe::class, null, null),
                    scope.resolve(ActivityResumeController::class, null, null),
                    scope.resolve(
                        RouteCalculationRestrictionUseCase.LocationCloseToStart::class,
                        null,
                        null
                    )
                )
            }
            // Same collaborators as id 2 minus the ActivityResumeController, keeping the remaining
            // three in the same order.
            3 -> {
                return WaypointAssessmentUseCase.ObserveNoActivityCheck(
                    scope.resolve(WaypointUseCase.Observe::class, null, null),
                    scope.resolve(LocationUpdateUseCase.Observe::class, null, null),
                    scope.resolve(
                        RouteCalculationRestrictionUseCase.LocationCloseToStart::class,
                        null,
                        null
                    )
                )
            }
            // Eight collaborators. The last is CreateFromWaypoint, registered under id 6, which
            // itself resolves SaveWaypointsUseCase (id 1). Building this one can therefore chain 4
            // → 6 → 1 through the scope.
            4 -> {
                return RoutePlannerUseCase.CreateFromPoiDetail(
                    scope.resolve(SearchResultUseCase.LoadSelected::class, null, null),
                    scope.resolve(AnalyticUseCase.LogEvent::class, null, null),
                    scope.resolve(SearchQueryEvolutionUseCase.Load::class, null, null),
                    scope.resolve(MapOutlookUseCase.LoadCenter::class, null, null),
                    scope.resolve(LocationUpdateUseCase.Observe::class, null, null),
                    scope.resolve(SearchUseCase.StoreAsRecent::class, null, null),
                    scope.resolve(
                        RoutePlannerUseCase.PoiDetailToReal::class,
                        null,
                        null
                    ),
                    scope.resolve(
                        RoutePlannerUseCase.CreateFromWaypoint::class,
                        null,
                        null
                    )
                )
            }
            // Shares the CreateFromWaypoint dependency with id 4 and otherwise needs only the
            // favorite conversion use case.
            5 -> {
                return RoutePlannerUseCase.CreateFromFavorite(
                    scope.resolve(
                        RoutePlannerUseCase.FavoriteToReal::class,
                        null,
                        null
                    ),
                    scope.resolve(
                        RoutePlannerUseCase.CreateFromWaypoint::class,
                        null,
                        null
                    )
                )
            }
            // Among its five collaborators, WaypointPlacementUseCase.Store, SaveWaypointsUseCase
            // and StoreMode are types registered under ids 10, 1 and 18.
            6 -> {
                return RoutePlannerUseCase.CreateFromWaypoint(
                    scope.resolve(WaypointUseCase.Store::class, null, null),
                    scope.resolve(WaypointPlacementUseCase.Store::class, null, null),
                    scope.resolve(SaveWaypointsUseCase::class, null, null),
                    scope.resolve(WaypointDefinitionUseCase.StoreMode::class, null, null),
                    scope.resolve(RouteDefinitionNavigation::class, null, null)
                )
            }
            // The Append and Replace resolved here come from the waypoint-domain WaypointUseCase.
            // They are not the RouteDefinitionUseCase variants built by id 28 and the else branch.
            7 -> {
                return RoutePlannerUseCase.Update(
                    scope.resolve(KeyboardUseCase.Hide::class, null, null),
                    scope.resolve(WaypointUseCase.Append::class, null, null),
                    scope.resolve(WaypointUseCase.Replace::class, null, null),
                    scope.resolve(NewWaypointPlacementRepository::class, null, null),
                    scope.resolve(SaveWaypointsUseCase::class, null, null),
                    scope.resolve(RouteDefinitionNavigation::class, null, null)
                )
            }
            // Ids 8, 9 and 10 each wrap WaypointPlacementRepository, so whether Store's writes
            // reach Observe and Load depends on that repository resolving to one shared instance.
            8 -> {
                return WaypointPlacementUseCase.Observe(
                    scope.resolve(WaypointPlacementRepository::class, null, null)
                )
            }
            9 -> {
                return WaypointPlacementUseCase.Load(
                    scope.resolve(WaypointPlacementRepository::class, null, null)
                )
            }
            10 -> {
                return WaypointPlacementUseCase.Store(
                    scope.resolve(WaypointPlacementRepository::class, null, null)
                )
            }
            // Define and DefineGlobal (id 12) receive identical collaborators and differ only in
            // the positional boolean, false here and true there. Moving or flipping that literal
            // silently swaps their behaviour.
            11 -> {
                return WaypointDefinitionUseCase.Define(
                    scope.resolve(NewWaypointPlacementRepository::class, null, null),
                    scope.resolve(MapModeUseCase.Store::class, null, null),
                    scope.resolve(WaypointDefinitionUseCase.StoreMode::class, null, null),
                    scope.resolve(RouteDefinitionNavigation::class, null, null),
                    scope.resolve(KeyboardUseCase.Show::class, null, null),
                    false,
                    scope.resolve(AnalyticUseCase.LogEvent::class, null, null)
                )
            }
            // The same arguments as id 11, with true in sixth position.
            12 -> {
                return WaypointDefinitionUseCase.DefineGlobal(
                    scope.resolve(NewWaypointPlacementRepository::class, null, null),
                    scope.resolve(MapModeUseCase.Store::class, null, null),
                    scope.resolve(WaypointDefinitionUseCase.StoreMode::class, null, null),
                    scope.resolve(RouteDefinitionNavigation::class, null, null),
                    scope.resolve(KeyboardUseCase.Show::class, null, null),
                    true,
                    scope.resolve(AnalyticUseCase.LogEvent::class, null, null)
                )
            }
            // Reads the current mode through LoadMode, registered under id 16.
            13 -> {
                return WaypointDefinitionUseCase.Close(
                    scope.resolve(KeyboardUseCase.Hide::class, null, null),
                    scope.resolve(WaypointDefinitionUseCase.LoadMode::class, null, null),
                    scope.resolve(RouteDefinitionNavigation::class, null, null),
                    scope.resolve(SearchUseCase.ClearQueryWithResults::class, null, null)
                )
            }
            // Reads NewWaypointPlacementRepository, a different type from the
            // WaypointPlacementRepository behind ids 8 to 10. Ids 23 and 24 depend on this use
            // case.
            14 -> {
                return WaypointDefinitionUseCase.LoadPlacement(
                    scope.resolve(NewWaypointPlacementRepository::class, null, null)
                )
            }
            // SelectCoordinate (id 23) resolves this use case.
            15 -> {
                return LocationPurposeUseCase.Choose(
                    scope.resolve(RouteDefinitionNavigation::class, null, null)
                )
            }
            // Ids 16, 17 and 18 all wrap WaypointDefinitionModeRepository. A mode written via
            // StoreMode is seen by LoadMode and ObserveMode only if the repository resolves to one
            // shared instance.
            16 -> {
                return WaypointDefinitionUseCase.LoadMode(
                    scope.resolve(WaypointDefinitionModeRepository::class, null, null)
                )
            }
            17 -> {
                return WaypointDefinitionUseCase.ObserveMode(
                    scope.resolve(WaypointDefinitionModeRepository::class, null, null)
                )
            }
            18 -> {
                return WaypointDefinitionUseCase.StoreMode(
                    scope.resolve(WaypointDefinitionModeRepository::class, null, null)
                )
            }
            // Resolves SelectCoordinate (id 23) last. That type has the widest argument list in
            // this class, so building this one also resolves all of those collaborators.
            19 -> {
                return WaypointDefinitionUseCase.SelectGPSCoordinate(
                    scope.resolve(KeyboardUseCase.Hide::class, null, null),
                    scope.resolve(WaypointDefinitionUseCase.LoadMode::class, null, null),
                    scope.resolve(RouteDefinitionNavigation::class, null, null),
                    scope.resolve(MapOutlookUseCase.Update::class, null, null),
                    scope.resolve(
                        PlaceRefinementSourceUseCase.Store::class,
                        null,
                        null
                    ),
                    scope.resolve(SelectionUseCase.SelectCoordinate::class, null, null)
                )
            }
            // Wraps prediction search alone.
            20 -> {
                return WaypointDefinitionUseCase.SelectPrediction(
                    scope.resolve(SearchPredictionUseCase.Search::class, null, null)
                )
            }
            // None of its seven collaborators is a type registered through commonFactory, so this
            // branch never leads back into this class.
            21 -> {
                return WaypointDefinitionUseCase.GoToDiscoverSearch(
                    scope.resolve(LocationLockUseCase.Unlock::class, null, null),
                    scope.resolve(KeyboardUseCase.Hide::class, null, null),
                    scope.resolve(RouteDefinitionNavigation::class, null, null),
                    scope.resolve(SearchUseCase.StoreAsRecent::class, null, null),
                    scope.resolve(PoiUseCase.Select::class, null, null),
                    scope.resolve(AnalyticUseCase.LogEvent::class, null, null),
                    scope.resolve(DiscoverBottomSheetUseCase.Store::class, null, null)
                )
            }
            // Ids 2 and 3 resolve this use case, so its MeasureController is needed by both
            // assessment observers.
            22 -> {
                return RouteCalculationRestrictionUseCase.LocationCloseToStart(
                    scope.resolve(MeasureController::class, null, null)
                )
            }
            // Takes fourteen collaborators. LoadPlacement (14), Choose (15), LoadMode (16), Append
            // (28) and Replace (29) are types registered through commonFactory. Append and Replace
            // each resolve SaveWaypointsUseCase (id 1), so one resolution here can lead into this
            // class several more times.
            23 -> {
                return SelectionUseCase.SelectCoordinate(
                    scope.resolve(MapModeUseCase.Reset::class, null, null),
                    scope.resolve(
                        PlaceRefinementSourceUseCase.Load::class,
                        null,
                        null
                    ),
                    scope.resolve(AnalyticUseCase.LogEvent::class, null, null),
                    scope.resolve(SearchResultUseCase.LoadSelected::class, null, null),
                    scope.resolve(
                        FavoriteDefinitionUseCase.DefineFromCoordinate::class,
                        null,
                        null
                    ),
                    scope.resolve(
                        FavoriteDefinitionUseCase.DefineFromSearchResult::class,
                        null,
                        null
                    ),
                    scope.resolve(PoiDetailUseCase.Clear::class, null, null),
                    scope.resolve(
                        WaypointDefinitionUseCase.LoadPlacement::class,
                        null,
                        null
                    ),
                    scope.resolve(
                        LocationPurposeUseCase.Choose::class,
                        null,
                        null
                    ),
                    scope.resolve(
                        RouteDefinitionUseCase.Append::class,
                        null,
                        null
                    ),
                    scope.resolve(
                        RouteDefinitionUseCase.Replace::class,
                        null,
                        null
                    ),
                    scope.resolve(MapOutlookUseCase.Update::class, null, null),
                    scope.resolve(WaypointDefinitionUseCase.LoadMode::class, null, null),
                    scope.resolve(RouteDefinitionNavigation::class, null, null)
                )
            }
            // Shares five of its seven collaborators with SelectCoordinate, but lists refinement
            // Load before MapModeUseCase.Reset, the reverse of id 23. Argument lists cannot be
            // copied between the two branches unchanged.
            24 -> {
                return SelectionUseCase.Cancel(
                    scope.resolve(
                        PlaceRefinementSourceUseCase.Load::class,
                        null,
                        null
                    ),
                    scope.resolve(MapModeUseCase.Reset::class, null, null),
                    scope.resolve(PoiDetailUseCase.Clear::class, null, null),
                    scope.resolve(
                        WaypointDefinitionUseCase.LoadPlacement::class,
                        null,
                        null
                    ),
                    scope.resolve(WaypointDefinitionUseCase.LoadMode::class, null, null),
                    scope.resolve(RouteDefinitionNavigation::class, null, null),
                    scope.resolve(KeyboardUseCase.Show::class, null, null)
                )
            }
            // Needs only the map centre and RouteDefinitionUseCase.SetFirst. SetFirst is not one
            // of the types this class builds.
            25 -> {
                return LocationPurposeUseCase.Confirm(
                    scope.resolve(MapOutlookUseCase.LoadCenter::class, null, null),
                    scope.resolve(RouteDefinitionUseCase.SetFirst::class, null, null)
                )
            }
            // SetIntent and SetIntentGlobal (id 27) differ only in the trailing boolean, false
            // here, like the Define pair.
            26 -> {
                return RouteDefinitionUseCase.SetIntent(
                    scope.resolve(WaypointUseCase.Store::class, null, null),
                    scope.resolve(RouteDefinitionNavigation::class, null, null),
                    scope.resolve(ErrorWaypointsUseCase.Store::class, null, null),
                    false
                )
            }
            // The same arguments as id 26, with true last.
            27 -> {
                return RouteDefinitionUseCase.SetIntentGlobal(
                    scope.resolve(WaypointUseCase.Store::class, null, null),
                    scope.resolve(RouteDefinitionNavigation::class, null, null),
                    scope.resolve(ErrorWaypointsUseCase.Store::class, null, null),
                    true
                )
            }
            // Pairs the waypoint-domain Append with reverse geocoding and saving. The else branch
            // builds the matching Replace from the same three kinds of collaborator.
            28 -> {
                return RouteDefinitionUseCase.Append(
                    scope.resolve(
                        WaypointUseCase.Append::class,
                        null,
                        null
                    ),
                    scope.resolve(ReverseGeocodeUseCase.Request::class, null, null),
                    scope.resolve(SaveWaypointsUseCase::class, null, null)
                )
            }
            else -> {
                // Serves id 29 as the module registers it, and also any other id with no branch.
                return RouteDefinitionUseCase.Replace(
                    scope.resolve(
                        WaypointUseCase.Replace::class,
                        null,
                        null
                    ),
                    scope.resolve(ReverseGeocodeUseCase.Request::class, null, null),
                    scope.resolve(SaveWaypointsUseCase::class, null, null)
                )
            }
        }
    }
}
