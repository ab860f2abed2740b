package trucker.common.route.definition.di

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import trucker.common.analytic.domain.AnalyticUseCase
import trucker.common.android.domain.KeyboardUseCase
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

// Builds the route definition use case selected by classId from the given scope.
class RouteDefinitionCommonFactory(val classId: Int) : Function2<Scope, ParametersHolder, Any> {

    /**
     * Each dependency is resolved without a qualifier or parameters, in argument order. If any
     * type has no definition in the scope, the whole build fails. Types not registered in
     * routeDefinitionCommonModule, such as WaypointUseCase.Load or
     * RoutePlannerUseCase.PoiDetailToReal, must be provided by other modules in the same scope.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder): Any {
        // Branch ids must stay in step with the commonFactory calls in
        // routeDefinitionCommonModule. Renumbering only one side builds the wrong type.
        when (classId) {
            0 -> {
                return LocationPurposeUseCase.Cancel(
                    scope.get(RouteDefinitionNavigation::class, null, null)
                )
            }
            // CreateFromWaypoint, Update, Append and Replace also resolve this type, so each of
            // them receives its own SaveWaypointsUseCase instance.
            1 -> {
                return SaveWaypointsUseCase(
                    scope.get(WaypointUseCase.Load::class, null, null),
                    scope.get(RoomWaypointUseCase.Store::class, null, null)
                )
            }
            // Observe and ObserveNoActivityCheck take the same dependencies except
            // ActivityResumeController, which only Observe receives. Both resolve
            // LocationCloseToStart, id 22.
            2 -> {
                return WaypointAssessmentUseCase.Observe(
                    scope.get(WaypointUseCase.Observe::class, null, null),
                    scope.get(LocationUpdateUseCase.Observe::class, null, null),
                    scope.get(ActivityResumeController::class, null, null),
                    scope.get(
                        RouteCalculationRestrictionUseCase.LocationCloseToStart::class,
                        null,
                        null
                    )
                )
            }
            3 -> {
                return WaypointAssessmentUseCase.ObserveNoActivityCheck(
                    scope.get(WaypointUseCase.Observe::class, null, null),
                    scope.get(LocationUpdateUseCase.Observe::class, null, null),
                    scope.get(
                        RouteCalculationRestrictionUseCase.LocationCloseToStart::class,
                        null,
                        null
                    )
                )
            }
            // Resolving CreateFromWaypoint builds the id 6 graph underneath, including
            // SaveWaypointsUseCase, so this single resolution constructs several nested factories.
            4 -> {
                return RoutePlannerUseCase.CreateFromPoiDetail(
                    scope.get(SearchResultUseCase.LoadSelected::class, null, null),
                    scope.get(AnalyticUseCase.LogEvent::class, null, null),
                    scope.get(SearchQueryEvolutionUseCase.Load::class, null, null),
                    scope.get(MapOutlookUseCase.LoadCenter::class, null, null),
                    scope.get(LocationUpdateUseCase.Observe::class, null, null),
                    scope.get(SearchUseCase.StoreAsRecent::class, null, null),
                    scope.get(
                        RoutePlannerUseCase.PoiDetailToReal::class,
                        null,
                        null
                    ),
                    scope.get(
                        RoutePlannerUseCase.CreateFromWaypoint::class,
                        null,
                        null
                    )
                )
            }
            // Besides FavoriteToReal, this takes a freshly built CreateFromWaypoint from id 6.
            5 -> {
                return RoutePlannerUseCase.CreateFromFavorite(
                    scope.get(
                        RoutePlannerUseCase.FavoriteToReal::class,
                        null,
                        null
                    ),
                    scope.get(
                        RoutePlannerUseCase.CreateFromWaypoint::class,
                        null,
                        null
                    )
                )
            }
            // This depends on ids 1, 10 and 18, all registered as factories, so each
            // CreateFromWaypoint gets its own separate instances of them.
            6 -> {
                return RoutePlannerUseCase.CreateFromWaypoint(
                    scope.get(WaypointUseCase.Store::class, null, null),
                    scope.get(WaypointPlacementUseCase.Store::class, null, null),
                    scope.get(SaveWaypointsUseCase::class, null, null),
                    scope.get(WaypointDefinitionUseCase.StoreMode::class, null, null),
                    scope.get(RouteDefinitionNavigation::class, null, null)
                )
            }
            // Update shares NewWaypointPlacementRepository with Define, DefineGlobal and
            // LoadPlacement. Whether they all see one instance depends on how that repository is
            // defined.
            7 -> {
                return RoutePlannerUseCase.Update(
                    scope.get(KeyboardUseCase.Hide::class, null, null),
                    scope.get(WaypointUseCase.Append::class, null, null),
                    scope.get(WaypointUseCase.Replace::class, null, null),
                    scope.get(NewWaypointPlacementRepository::class, null, null),
                    scope.get(SaveWaypointsUseCase::class, null, null),
                    scope.get(RouteDefinitionNavigation::class, null, null)
                )
            }
            8 -> {
                return WaypointPlacementUseCase.Observe(
                    scope.get(WaypointPlacementRepository::class, null, null)
                )
            }
            9 -> {
                return WaypointPlacementUseCase.Load(
                    scope.get(WaypointPlacementRepository::class, null, null)
                )
            }
            10 -> {
                return WaypointPlacementUseCase.Store(
                    scope.get(WaypointPlacementRepository::class, null, null)
                )
            }
            // Define and DefineGlobal receive identical dependencies. Only the sixth argument
            // differs: false here and true for DefineGlobal. Keep the two branches aligned when
            // adding parameters.
            11 -> {
                return WaypointDefinitionUseCase.Define(
                    scope.get(NewWaypointPlacementRepository::class, null, null),
                    scope.get(MapModeUseCase.Store::class, null, null),
                    scope.get(WaypointDefinitionUseCase.StoreMode::class, null, null),
                    scope.get(RouteDefinitionNavigation::class, null, null),
                    scope.get(KeyboardUseCase.Show::class, null, null),
                    false,
                    scope.get(AnalyticUseCase.LogEvent::class, null, null)
                )
            }
            12 -> {
                return WaypointDefinitionUseCase.DefineGlobal(
                    scope.get(NewWaypointPlacementRepository::class, null, null),
                    scope.get(MapModeUseCase.Store::class, null, null),
                    scope.get(WaypointDefinitionUseCase.StoreMode::class, null, null),
                    scope.get(RouteDefinitionNavigation::class, null, null),
                    scope.get(KeyboardUseCase.Show::class, null, null),
                    true,
                    scope.get(AnalyticUseCase.LogEvent::class, null, null)
                )
            }
            13 -> {
                return WaypointDefinitionUseCase.Close(
                    scope.get(KeyboardUseCase.Hide::class, null, null),
                    scope.get(WaypointDefinitionUseCase.LoadMode::class, null, null),
                    scope.get(RouteDefinitionNavigation::class, null, null),
                    scope.get(SearchUseCase.ClearQueryWithResults::class, null, null)
                )
            }
            // This takes NewWaypointPlacementRepository, which is a different type from the
            // WaypointPlacementRepository behind ids 8 to 10.
            14 -> {
                return WaypointDefinitionUseCase.LoadPlacement(
                    scope.get(NewWaypointPlacementRepository::class, null, null)
                )
            }
            15 -> {
                return LocationPurposeUseCase.Choose(
                    scope.get(RouteDefinitionNavigation::class, null, null)
                )
            }
            // Ids 16, 17 and 18 all take WaypointDefinitionModeRepository. They share state only
            // if that repository resolves to a single instance.
            16 -> {
                return WaypointDefinitionUseCase.LoadMode(
                    scope.get(WaypointDefinitionModeRepository::class, null, null)
                )
            }
            17 -> {
                return WaypointDefinitionUseCase.ObserveMode(
                    scope.get(WaypointDefinitionModeRepository::class, null, null)
                )
            }
            18 -> {
                return WaypointDefinitionUseCase.StoreMode(
                    scope.get(WaypointDefinitionModeRepository::class, null, null)
                )
            }
            // Resolving SelectCoordinate pulls in the whole id 23 graph, including Append, Replace
            // and Choose.
            19 -> {
                return WaypointDefinitionUseCase.SelectGPSCoordinate(
                    scope.get(KeyboardUseCase.Hide::class, null, null),
                    scope.get(WaypointDefinitionUseCase.LoadMode::class, null, null),
                    scope.get(RouteDefinitionNavigation::class, null, null),
                    scope.get(MapOutlookUseCase.Update::class, null, null),
                    scope.get(
                        PlaceRefinementSourceUseCase.Store::class,
                        null,
                        null
                    ),
                    scope.get(SelectionUseCase.SelectCoordinate::class, null, null)
                )
            }
            20 -> {
                return WaypointDefinitionUseCase.SelectPrediction(
                    scope.get(SearchPredictionUseCase.Search::class, null, null)
                )
            }
            21 -> {
                return WaypointDefinitionUseCase.GoToDiscoverSearch(
                    scope.get(LocationLockUseCase.Unlock::class, null, null),
                    scope.get(KeyboardUseCase.Hide::class, null, null),
                    scope.get(RouteDefinitionNavigation::class, null, null),
                    scope.get(SearchUseCase.StoreAsRecent::class, null, null),
                    scope.get(PoiUseCase.Select::class, null, null),
                    scope.get(AnalyticUseCase.LogEvent::class, null, null)
                )
            }
            // This depends only on MeasureController. Ids 2 and 3 each build their own copy of it.
            22 -> {
                return RouteCalculationRestrictionUseCase.LocationCloseToStart(
                    scope.get(MeasureController::class, null, null)
                )
            }
            // This is the largest graph here. It resolves ids 14, 15, 16, 28 and 29, and through
            // Append and Replace it builds one more SaveWaypointsUseCase for each.
            23 -> {
                return SelectionUseCase.SelectCoordinate(
                    scope.get(MapModeUseCase.Reset::class, null, null),
                    scope.get(
                        PlaceRefinementSourceUseCase.Load::class,
                        null,
                        null
                    ),
                    scope.get(AnalyticUseCase.LogEvent::class, null, null),
                    scope.get(SearchResultUseCase.LoadSelected::class, null, null),
                    scope.get(
                        FavoriteDefinitionUseCase.DefineFromCoordinate::class,
                        null,
                        null
                    ),
                    scope.get(
                        FavoriteDefinitionUseCase.DefineFromSearchResult::class,
                        null,
                        null
                    ),
                    scope.get(PoiDetailUseCase.Clear::class, null, null),
                    scope.get(
                        WaypointDefinitionUseCase.LoadPlacement::class,
                        null,
                        null
                    ),
                    scope.get(
                        LocationPurposeUseCase.Choose::class,
                        null,
                        null
                    ),
                    scope.get(
                        RouteDefinitionUseCase.Append::class,
                        null,
                        null
                    ),
                    scope.get(
                        RouteDefinitionUseCase.Replace::class,
                        null,
                        null
                    ),
                    scope.get(MapOutlookUseCase.Update::class, null, null),
                    scope.get(WaypointDefinitionUseCase.LoadMode::class, null, null),
                    scope.get(RouteDefinitionNavigation::class, null, null)
                )
            }
            24 -> {
                return SelectionUseCase.Cancel(
                    scope.get(
                        PlaceRefinementSourceUseCase.Load::class,
                        null,
                        null
                    ),
                    scope.get(MapModeUseCase.Reset::class, null, null),
                    scope.get(PoiDetailUseCase.Clear::class, null, null),
                    scope.get(
                        WaypointDefinitionUseCase.LoadPlacement::class,
                        null,
                        null
                    ),
                    scope.get(WaypointDefinitionUseCase.LoadMode::class, null, null),
                    scope.get(RouteDefinitionNavigation::class, null, null),
                    scope.get(KeyboardUseCase.Show::class, null, null)
                )
            }
            // RouteDefinitionUseCase.SetFirst has no commonFactory entry in
            // routeDefinitionCommonModule. It has to be defined elsewhere in the scope for Confirm
            // to resolve.
            25 -> {
                return LocationPurposeUseCase.Confirm(
                    scope.get(MapOutlookUseCase.LoadCenter::class, null, null),
                    scope.get(RouteDefinitionUseCase.SetFirst::class, null, null)
                )
            }
            // SetIntent and SetIntentGlobal differ only in the trailing flag: false here and true
            // for SetIntentGlobal. Keep both branches aligned.
            26 -> {
                return RouteDefinitionUseCase.SetIntent(
                    scope.get(WaypointUseCase.Store::class, null, null),
                    scope.get(RouteDefinitionNavigation::class, null, null),
                    scope.get(ErrorWaypointsUseCase.Store::class, null, null),
                    false
                )
            }
            27 -> {
                return RouteDefinitionUseCase.SetIntentGlobal(
                    scope.get(WaypointUseCase.Store::class, null, null),
                    scope.get(RouteDefinitionNavigation::class, null, null),
                    scope.get(ErrorWaypointsUseCase.Store::class, null, null),
                    true
                )
            }
            // Append and Replace mirror each other. Both take the same
            // ReverseGeocodeUseCase.Request and SaveWaypointsUseCase, with WaypointUseCase.Append
            // swapped for WaypointUseCase.Replace.
            28 -> {
                return RouteDefinitionUseCase.Append(
                    scope.get(
                        WaypointUseCase.Append::class,
                        null,
                        null
                    ),
                    scope.get(ReverseGeocodeUseCase.Request::class, null, null),
                    scope.get(SaveWaypointsUseCase::class, null, null)
                )
            }
            else -> {
                // This branch handles id 29 and every id that has no branch of its own, so an
                // unknown id quietly builds Replace. The reified cast in the module then fails
                // unless Replace was the type requested.
                return RouteDefinitionUseCase.Replace(
                    scope.get(
                        WaypointUseCase.Replace::class,
                        null,
                        null
                    ),
                    scope.get(ReverseGeocodeUseCase.Request::class, null, null),
                    scope.get(SaveWaypointsUseCase::class, null, null)
                )
            }
        }
    }
}
