/*
 * Builds one object of the route-selection feature per call, and the classId fixed at construction
 * chooses which type it is, so each instance acts as the creation function for a single type.
 * Every branch asks the given Scope for the constructor's dependencies by class, passing null for
 * the other two arguments. It casts each result to the expected type and hands them positionally
 * to the constructor. Several branches need types that other branches build: case 9 takes the Edit
 * and Start objects from cases 7 and 8, case 15 takes the ShowDetail from case 16, and case 28
 * takes objects from case 6, case 27 and the else branch.
 */
package trucker.feature.route.selection.di

import trucker.feature.route.cheapest.fuel.di.resolve
import kotlin.jvm.functions.Function2
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import trucker.common.analytic.domain.AnalyticUseCase
import trucker.common.config.domain.ConfigUseCase
import trucker.common.devtools.domain.DevToolsUseCase
import trucker.common.itinerary.domain.ItineraryRouteUseCase
import trucker.common.location.domain.LocationUnavailableUseCase
import trucker.common.location.domain.LocationUpdateUseCase
import trucker.common.location.domain.LocationUseCase
import trucker.common.offline.domain.RouteCacheModeUseCase
import trucker.common.permission.domain.PermissionUseCase
import trucker.common.place.detail.domain.PoiDetailUseCase
import trucker.common.profile.domain.ProfileUseCase
import trucker.common.room.domain.WaypointUseCase
import trucker.common.route.definition.domain.RouteDefinitionUseCase
import trucker.common.route.domain.SelectedRouteTagUseCase
import trucker.common.route.reporting.domain.RouteReportUseCase
import trucker.common.unit.domain.MeasureController
import trucker.common.unit.presentation.DurationFormat
import trucker.common.upcoming.poi.domain.UpcomingPoiUseCase
import trucker.common.waypoint.domain.InitialWaypointsUseCase
import trucker.feature.guidance.resume.domain.ResumeGuidanceUseCase
import trucker.feature.route.calculation.domain.RouteCalculationUseCase
import trucker.feature.route.calculation.domain.RouteDetailUseCase
import trucker.feature.route.selection.domain.CheapestFuelBannerUseCase
import trucker.feature.route.selection.domain.CheapestFuelSavingCloseRepository
import trucker.feature.route.selection.domain.CheapestFuelSavingUseCase
import trucker.feature.route.selection.domain.GuidanceStartRestrictionUseCase
import trucker.feature.route.selection.domain.HideOverviewMarkersRepository
import trucker.feature.route.selection.domain.HideOverviewMarkersUseCase
import trucker.feature.route.selection.domain.ItemOverviewIdUseCase
import trucker.feature.route.selection.domain.ItemOverviewListRepository
import trucker.feature.route.selection.domain.ItemOverviewListUseCase
import trucker.feature.route.selection.domain.ItemOverviewUseCase
import trucker.feature.route.selection.domain.RouteCacheModeWarningUseCase
import trucker.feature.route.selection.domain.RouteSelectionNavigation
import trucker.feature.route.selection.domain.RouteWaypointUseCase
import trucker.feature.route.selection.domain.SelectedRouteUseCase
import trucker.feature.route.selection.domain.SelectionModeRepository
import trucker.feature.route.selection.domain.SelectionModeUseCase
import trucker.feature.route.selection.domain.SendRouteReportUseCase
import trucker.feature.route.selection.domain.ShowBackgroundPermissionPromptRepository
import trucker.feature.route.selection.domain.ShowDieselPricesRepository
import trucker.feature.route.selection.domain.ShowDieselPricesUseCase
import trucker.feature.route.selection.presentation.TrafficDelayFormat
import trucker.feature.route.settings.domain.AvoidUseCase
import trucker.feature.truckspec.domain.HazMatUseCase
import trucker.feature.truckspec.domain.SelectedPresetUseCase
import trucker.library.text.system.ResourceStringFormat

/**
 * Implements Function2<Scope, ParametersHolder, Any>, the same shape as a Koin definition lambda
 * (a Scope receiver plus a ParametersHolder). This lets one class with a numeric selector stand in
 * for the separate lambdas of the module.
 */
class RouteSelectionDefinition(private val classId: Int) : Function2<Scope, ParametersHolder, Any> {
    /**
     * The result is typed Any, so the caller must cast it. A classId paired with the wrong
     * expected type only fails at run time, when that cast is made.
     */
    override fun invoke(scope: Scope, holder: ParametersHolder): Any {
        // The numbers 0 to 28 follow the order of the factory declarations in
        // routeSelectionModule, ending with ShowBackgroundPermissionPrompt as the catch-all. Any
        // other value, including negative ones, falls to the else branch, so inserting a new case
        // shifts nothing only if it is appended before else.
        when(classId) {
            0 -> {
                // The `as` cast throws if the scope returns an object of another type, so a wrong
                // registration surfaces here the first time this object is created.
                val repository =  scope.resolve(SelectionModeRepository::class, null, null) as SelectionModeRepository
                return SelectionModeUseCase.Observe(repository)
            }
            1 -> {
                // Cases 1 and 2 both receive whatever the scope returns for
                // ItemOverviewListRepository. Load and Store see the same state only if that type
                // resolves to a shared instance.
                val repository =  scope.resolve(ItemOverviewListRepository::class, null, null) as ItemOverviewListRepository
                return ItemOverviewListUseCase.Load(repository)
            }
            2 -> {
                val repository =  scope.resolve(ItemOverviewListRepository::class, null, null) as ItemOverviewListRepository
                return ItemOverviewListUseCase.Store(repository)
            }
            3 -> {
                // ObserveItemOverview takes the PoiDetail source first, then the id observer, then
                // the list observer. It uses the same id and list observer types as case 4, which
                // builds the position counterpart.
                val observePoiDetail =  scope.resolve(UpcomingPoiUseCase.PoiDetail::class, null, null) as UpcomingPoiUseCase.PoiDetail
                val observeItemOverviewId =  scope.resolve(ItemOverviewIdUseCase.Observe::class, null, null) as ItemOverviewIdUseCase.Observe
                val observeListOverview =  scope.resolve(ItemOverviewListUseCase.Observe::class, null, null) as ItemOverviewListUseCase.Observe
                return ItemOverviewUseCase.ObserveItemOverview(observePoiDetail, observeItemOverviewId, observeListOverview)
            }
            4 -> {
                val observeId =  scope.resolve(ItemOverviewIdUseCase.Observe::class, null, null) as ItemOverviewIdUseCase.Observe
                val observeList =  scope.resolve(ItemOverviewListUseCase.Observe::class, null, null) as ItemOverviewListUseCase.Observe
                return ItemOverviewUseCase.ObserveItemOverviewPosition(observeId, observeList)
            }
            5 -> {
                // CheckAvoidRestriction has no constructor dependencies, so this branch builds it
                // without touching the scope.
                return ItemOverviewUseCase.CheckAvoidRestriction()
            }
            6 -> {
                // Argument order is calculated routes, selected route tag, the itinerary store,
                // then SwitchTo. The object built here is resolved again by case 28.
                val observeCalculatedRoutes =  scope.resolve(RouteCalculationUseCase.Observe::class, null, null) as RouteCalculationUseCase.Observe
                val observeRouteTag =  scope.resolve(SelectedRouteTagUseCase.Observe::class, null, null) as SelectedRouteTagUseCase.Observe
                val storeSelectedRoute =  scope.resolve(ItineraryRouteUseCase.Store::class, null, null) as ItineraryRouteUseCase.Store
                val selectAndHideRoute =  scope.resolve(SelectedRouteTagUseCase.SwitchTo::class, null, null) as SelectedRouteTagUseCase.SwitchTo
                return SelectedRouteUseCase.Observe(observeCalculatedRoutes, observeRouteTag, storeSelectedRoute, selectAndHideRoute)
            }
            7 -> {
                // Edit depends only on RouteSelectionNavigation.
                val navigation =  scope.resolve(RouteSelectionNavigation::class, null, null) as RouteSelectionNavigation
                return SelectedRouteUseCase.Edit(navigation)
            }
            8 -> {
                // Start takes the RouteCacheModeUseCase.Load first and navigation second.
                val loadCacheMode =  scope.resolve(RouteCacheModeUseCase.Load::class, null, null) as RouteCacheModeUseCase.Load
                val navigation =  scope.resolve(RouteSelectionNavigation::class, null, null) as RouteSelectionNavigation
                return SelectedRouteUseCase.Start(loadCacheMode, navigation)
            }
            9 -> {
                // Edit and Start are taken from the scope rather than constructed inline. They
                // therefore come from their own definitions (cases 7 and 8), each with its own
                // RouteSelectionNavigation lookup.
                val loadDevTools =  scope.resolve(DevToolsUseCase.Load::class, null, null) as DevToolsUseCase.Load
                val edit =  scope.resolve(SelectedRouteUseCase.Edit::class, null, null) as SelectedRouteUseCase.Edit
                val start =  scope.resolve(SelectedRouteUseCase.Start::class, null, null) as SelectedRouteUseCase.Start
                return SelectedRouteUseCase.EditOrStart(loadDevTools, edit, start)
            }
            10 -> {
                // Close receives the resume-guidance canceller, then its loader, then navigation,
                // in that positional order.
                val cancelResume =  scope.resolve(ResumeGuidanceUseCase.Cancel::class, null, null) as ResumeGuidanceUseCase.Cancel
                val loadResume =  scope.resolve(ResumeGuidanceUseCase.Load::class, null, null) as ResumeGuidanceUseCase.Load
                val navigation =  scope.resolve(RouteSelectionNavigation::class, null, null) as RouteSelectionNavigation
                return SelectedRouteUseCase.Close(cancelResume, loadResume, navigation)
            }
            11 -> {
                // The ObserveShowUpcomingPoi resolved here is the type case 12 builds from a
                // ConfigUseCase.BooleanParam. The SelectedRouteTagUseCase.Observe goes in third
                // position.
                val checkProfileForPromo =  scope.resolve(ProfileUseCase.CheckProfileForPromo::class, null, null) as ProfileUseCase.CheckProfileForPromo
                val observeShowUpcomingPoi =  scope.resolve(SelectedRouteUseCase.ObserveShowUpcomingPoi::class, null, null) as SelectedRouteUseCase.ObserveShowUpcomingPoi
                val observeRouteTag =  scope.resolve(SelectedRouteTagUseCase.Observe::class, null, null) as SelectedRouteTagUseCase.Observe
                val observeUpcomingPoiRoutes =  scope.resolve(UpcomingPoiUseCase.ObserveRoutes::class, null, null) as UpcomingPoiUseCase.ObserveRoutes
                return SelectedRouteUseCase.ObserveUpcomingPoi(checkProfileForPromo, observeShowUpcomingPoi, observeRouteTag, observeUpcomingPoiRoutes)
            }
            12 -> {
                // ConfigUseCase.BooleanParam is its single input.
                val requestParam =  scope.resolve(ConfigUseCase.BooleanParam::class, null, null) as ConfigUseCase.BooleanParam
                return SelectedRouteUseCase.ObserveShowUpcomingPoi(requestParam)
            }
            13 -> {
                // TrafficDelayFormat is the one presentation-layer type built here. It takes the
                // DurationFormat first and the ResourceStringFormat second.
                val durationFormat =  scope.resolve(DurationFormat::class, null, null) as DurationFormat
                val resourceStringFormat =  scope.resolve(ResourceStringFormat::class, null, null) as ResourceStringFormat
                return TrafficDelayFormat(durationFormat, resourceStringFormat)
            }
            14 -> {
                val navigation =  scope.resolve(RouteSelectionNavigation::class, null, null) as RouteSelectionNavigation
                // CloseWarning depends only on RouteSelectionNavigation.
                return RouteCacheModeWarningUseCase.CloseWarning(navigation)
            }
            15 -> {
                val navigation =  scope.resolve(RouteSelectionNavigation::class, null, null) as RouteSelectionNavigation
                // ShowCheapestFuelDetail takes navigation first and a
                // RouteWaypointUseCase.ShowDetail second. That ShowDetail is the type case 16
                // builds from PoiDetailUseCase.Request and navigation.
                val showPoiDetail =  scope.resolve(RouteWaypointUseCase.ShowDetail::class, null, null) as RouteWaypointUseCase.ShowDetail
                return RouteWaypointUseCase.ShowCheapestFuelDetail(navigation, showPoiDetail)
            }
            16 -> {
                val request =  scope.resolve(PoiDetailUseCase.Request::class, null, null) as PoiDetailUseCase.Request
                val navigation =  scope.resolve(RouteSelectionNavigation::class, null, null) as RouteSelectionNavigation
                return RouteWaypointUseCase.ShowDetail(request, navigation)
            }
            17 -> {
                // Add takes six dependencies positionally, in this order: Append,
                // LocationUseCase.Load, RouteCalculationUseCase.Restart, WaypointUseCase.Load,
                // InitialWaypointsUseCase.Store, then OpenNoFixDescription. All six types differ,
                // so swapping two arguments is caught at compile time.
                val appendToRouteDefinition =  scope.resolve(RouteDefinitionUseCase.Append::class, null, null) as RouteDefinitionUseCase.Append
                val loadLocation =  scope.resolve(LocationUseCase.Load::class, null, null) as LocationUseCase.Load
                val resetRouteForWaypoint =  scope.resolve(RouteCalculationUseCase.Restart::class, null, null) as RouteCalculationUseCase.Restart
                val loadWaypoints =  scope.resolve(WaypointUseCase.Load::class, null, null) as WaypointUseCase.Load
                val storeWaypoints =  scope.resolve(InitialWaypointsUseCase.Store::class, null, null) as InitialWaypointsUseCase.Store
                val openNoFixDescription =  scope.resolve(LocationUnavailableUseCase.OpenNoFixDescription::class, null, null) as LocationUnavailableUseCase.OpenNoFixDescription
                return RouteWaypointUseCase.Add(appendToRouteDefinition, loadLocation, resetRouteForWaypoint, loadWaypoints, storeWaypoints, openNoFixDescription)
            }
            18 -> {
                // Cases 18 and 20 both take CheapestFuelSavingCloseRepository. Case 20 also takes
                // the same AnalyticUseCase.LogEvent type that case 19 uses.
                val repository =  scope.resolve(CheapestFuelSavingCloseRepository::class, null, null) as CheapestFuelSavingCloseRepository
                return CheapestFuelSavingUseCase.ObserveShow(repository)
            }
            19 -> {
                val logEvent =  scope.resolve(AnalyticUseCase.LogEvent::class, null, null) as AnalyticUseCase.LogEvent
                return CheapestFuelBannerUseCase.LogShowFuelCard(logEvent)
            }
            20 -> {
                val repository =  scope.resolve(CheapestFuelSavingCloseRepository::class, null, null) as CheapestFuelSavingCloseRepository
                val logEvent =  scope.resolve(AnalyticUseCase.LogEvent::class, null, null) as AnalyticUseCase.LogEvent
                return CheapestFuelSavingUseCase.Close(repository, logEvent)
            }
            21 -> {
                // Start takes seven dependencies in this order: UpcomingPoiUseCase.ObserveRoutes,
                // RouteReportUseCase.StoreInitial, RouteDetailUseCase.Load,
                // RouteCalculationUseCase.Load, AvoidUseCase.Load, LoadSelectedSpec,
                // HazMatUseCase.Load. When editing, go by the cast types rather than the local
                // variable names.
                val observeCalculatedRoutes =  scope.resolve(UpcomingPoiUseCase.ObserveRoutes::class, null, null) as UpcomingPoiUseCase.ObserveRoutes
                val storeInitialParams =  scope.resolve(RouteReportUseCase.StoreInitial::class, null, null) as RouteReportUseCase.StoreInitial
                val findAvoids =  scope.resolve(RouteDetailUseCase.Load::class, null, null) as RouteDetailUseCase.Load
                val observeRoutes =  scope.resolve(RouteCalculationUseCase.Load::class, null, null) as RouteCalculationUseCase.Load
                val loadAvoids =  scope.resolve(AvoidUseCase.Load::class, null, null) as AvoidUseCase.Load
                val loadSelectedTruck =  scope.resolve(SelectedPresetUseCase.LoadSelectedSpec::class, null, null) as SelectedPresetUseCase.LoadSelectedSpec
                val loadHazMat =  scope.resolve(HazMatUseCase.Load::class, null, null) as HazMatUseCase.Load
                return SendRouteReportUseCase.Start(observeCalculatedRoutes, storeInitialParams, findAvoids, observeRoutes, loadAvoids, loadSelectedTruck, loadHazMat)
            }
            22 -> {
                // SelectRoute takes the route loader, then the selected-tag loader, then
                // StoreSelectedRoad.
                val loadRoutes =  scope.resolve(RouteCalculationUseCase.Load::class, null, null) as RouteCalculationUseCase.Load
                val loadSelectedTag =  scope.resolve(SelectedRouteTagUseCase.Load::class, null, null) as SelectedRouteTagUseCase.Load
                val storeSelectedRoad =  scope.resolve(RouteReportUseCase.StoreSelectedRoad::class, null, null) as RouteReportUseCase.StoreSelectedRoad
                return SendRouteReportUseCase.SelectRoute(loadRoutes, loadSelectedTag, storeSelectedRoad)
            }
            23 -> {
                // Cases 23 and 24 resolve the same HideOverviewMarkersRepository type for their
                // Observe and Toggle objects.
                val repository =  scope.resolve(HideOverviewMarkersRepository::class, null, null) as HideOverviewMarkersRepository
                return HideOverviewMarkersUseCase.Observe(repository)
            }
            24 -> {
                val repository =  scope.resolve(HideOverviewMarkersRepository::class, null, null) as HideOverviewMarkersRepository
                return HideOverviewMarkersUseCase.Toggle(repository)
            }
            25 -> {
                // Cases 25 and 26 pair Observe and Toggle over one ShowDieselPricesRepository
                // type, mirroring cases 23 and 24.
                val repository =  scope.resolve(ShowDieselPricesRepository::class, null, null) as ShowDieselPricesRepository
                return ShowDieselPricesUseCase.Observe(repository)
            }
            26 -> {
                val repository =  scope.resolve(ShowDieselPricesRepository::class, null, null) as ShowDieselPricesRepository
                return ShowDieselPricesUseCase.Toggle(repository)
            }
            27 -> {
                // LocationFarFromStart depends only on MeasureController.
                val measureController =  scope.resolve(MeasureController::class, null, null) as MeasureController
                return GuidanceStartRestrictionUseCase.LocationFarFromStart(measureController)
            }
            28 -> {
                // Observe combines five inputs: the selected-route observer from case 6, location
                // updates, LocationFarFromStart from case 27, the background prompt from the else
                // branch and the notification prompt. No branch of this class constructs
                // ShowNotificationPermissionPrompt; it is taken from the scope as returned.
                val observeSelectedItinerary =  scope.resolve(SelectedRouteUseCase.Observe::class, null, null) as SelectedRouteUseCase.Observe
                val observeLocationUpdate =  scope.resolve(LocationUpdateUseCase.Observe::class, null, null) as LocationUpdateUseCase.Observe
                val locationFarFromStart =  scope.resolve(GuidanceStartRestrictionUseCase.LocationFarFromStart::class, null, null) as GuidanceStartRestrictionUseCase.LocationFarFromStart
                val showBackgroundPermissionPrompt =  scope.resolve(GuidanceStartRestrictionUseCase.ShowBackgroundPermissionPrompt::class, null, null) as GuidanceStartRestrictionUseCase.ShowBackgroundPermissionPrompt
                val showNotificationPermissionPrompt =  scope.resolve(GuidanceStartRestrictionUseCase.ShowNotificationPermissionPrompt::class, null, null) as GuidanceStartRestrictionUseCase.ShowNotificationPermissionPrompt
                return GuidanceStartRestrictionUseCase.Observe(observeSelectedItinerary, observeLocationUpdate, locationFarFromStart, showBackgroundPermissionPrompt, showNotificationPermissionPrompt)
            }
            else -> {
                // This catch-all builds ShowBackgroundPermissionPrompt from a
                // PermissionUseCase.Check, its own repository, and a
                // GuidanceStartRestrictionUseCase.DelayMillis. The delay is looked up by type like
                // any other dependency.
                val checkPermission =  scope.resolve(PermissionUseCase.Check::class, null, null) as PermissionUseCase.Check
                val repository =  scope.resolve(ShowBackgroundPermissionPromptRepository::class, null, null) as ShowBackgroundPermissionPromptRepository
                val delay =  scope.resolve(GuidanceStartRestrictionUseCase.DelayMillis::class, null, null) as GuidanceStartRestrictionUseCase.DelayMillis
                return GuidanceStartRestrictionUseCase.ShowBackgroundPermissionPrompt(checkPermission, repository, delay)
            }
        }
    }
}
