/*
 * Maps an integer id to one Koin definition: invoke switches on classId, constructs the chosen use
 * case, repository, converter or view model, and gets each constructor argument from the scope
 * through the resolve extension at the end. Resolving an argument can run another branch of this
 * same factory, so building id 28 (CheapestFuelViewModel) first builds ids 25, 27, 26, 22, 23, 24
 * and 0, and building 26 builds its own 27. Whether a resolved argument is shared or freshly built
 * depends on how the module registers that id, not on this code. The holder given to invoke is
 * never forwarded; every lookup passes a null qualifier and null parameters, so each dependency is
 * found by its class alone.
 */
package trucker.feature.route.cheapest.fuel.di

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import trucker.common.analytic.data.FirebaseAnalyticLogger
import trucker.common.analytic.domain.AnalyticUseCase
import trucker.common.android.domain.AppUseCase
import trucker.common.android.model.ApplicationVersion
import trucker.common.config.domain.RemoteConfigRepository
import trucker.common.guidance.domain.GuidanceActiveUseCase
import trucker.common.itinerary.domain.ItineraryUseCase
import trucker.common.location.domain.LocationUseCase
import trucker.common.maps.data.CoordinateConverter
import trucker.common.maps.domain.MapSchemeUseCase
import trucker.common.offline.domain.OfflineMapsUseCase
import trucker.common.place.detail.domain.PoiDetailUseCase
import trucker.common.room.domain.WaypointUseCase as RoomWaypointUseCase
import trucker.common.route.data.RouteConverter
import trucker.common.route.data.RouteDetailConverter
import trucker.common.route.definition.domain.RouteDefinitionUseCase
import trucker.common.route.domain.SelectedRouteTagUseCase
import trucker.common.route.logger.domain.RouteStageUseCase
import trucker.common.unit.presentation.DistanceFormat
import trucker.common.upcoming.poi.domain.UpcomingPoiUseCase
import trucker.common.waypoint.domain.InitialWaypointsUseCase
import trucker.common.waypoint.domain.WaypointUseCase
import trucker.feature.poi.presentation.PoiFormat
import trucker.feature.revenue.cat.domain.RevenueCatUseCase
import trucker.feature.route.calculation.data.RouteCalculationErrorReportRepositoryImpl
import trucker.feature.route.calculation.data.RouteCalculationRepositoryImpl
import trucker.feature.route.calculation.data.RouteDetailRepositoryImpl
import trucker.feature.route.calculation.data.RouteErrorConverter
import trucker.feature.route.calculation.domain.RouteCalculationErrorReportRepository
import trucker.feature.route.calculation.domain.RouteCalculationNavigation
import trucker.feature.route.calculation.domain.RouteCalculationRepository
import trucker.feature.route.calculation.domain.RouteCalculationSummaryUseCase
import trucker.feature.route.calculation.domain.RouteCalculationUseCase
import trucker.feature.route.calculation.domain.RouteDetailRepository
import trucker.feature.route.calculation.domain.RouteDetailUseCase
import trucker.feature.route.calculation.presentation.RouteCalculationViewModel
import trucker.feature.route.cheapest.fuel.domain.CheapestFuelNavigation
import trucker.feature.route.cheapest.fuel.domain.CheapestFuelUseCase
import trucker.feature.route.cheapest.fuel.presentation.CheapestFuelViewModel
import trucker.feature.route.definition.system.WaypointStrokeColorFormat
import trucker.feature.route.settings.domain.AvoidUseCase
import trucker.feature.truckspec.data.AvoidRoutingConverter
import trucker.feature.truckspec.data.TruckSpecRoutingConverter
import trucker.library.firebase.data.Auth
import trucker.library.firebase.data.Firestore
import trucker.library.firebase.data.RemoteConfig
import trucker.library.text.system.ResourceStringFormat

// Builds the definition selected by classId, resolving each constructor argument from the scope.
class CheapestFuelFactory (
    private val classId: Int
) : Function2<Scope, ParametersHolder, Any> {
    /**
     * Kotlin evaluates constructor arguments left to right, so dependencies are resolved in the
     * order written; if any lookup throws, the constructor is never reached and nothing partly
     * built is returned. The result is typed Any, and the module's cast at each call site restores
     * the concrete type, so an id that does not match its cast raises ClassCastException there. A
     * classId outside 0 to 28 falls to the else branch and yields a WaypointStrokeColorFormat.
     */
    override fun invoke(scope: Scope, holder: ParametersHolder): Any {
        return when (classId) {
            // Ids 0, 5, 22, 23 and 24 each take only the analytics event logger.
            0 -> CheapestFuelUseCase.LogOpen(
                scope.resolve(AnalyticUseCase.LogEvent::class, null, null)
            )
            // Start's CalculateRouteUsingCurrentPresets and NavigateToRouteCalculation arguments
            // resolve to ids 16 and 3, so constructing Start also builds the calculator and the
            // subscription check. WaypointUseCase.Load and the RoomWaypointUseCase members are
            // distinct types from two packages that share a simple name, which is why one of them
            // is imported under an alias.
            1 -> RouteCalculationUseCase.Start(
                scope.resolve(SelectedRouteTagUseCase.Reset::class, null, null),
                scope.resolve(RouteCalculationUseCase.CalculateRouteUsingCurrentPresets::class, null, null),
                scope.resolve(ItineraryUseCase.Reset::class, null, null),
                scope.resolve(AnalyticUseCase.LogEvent::class, null, null),
                scope.resolve(GuidanceActiveUseCase.Store::class, null, null),
                scope.resolve(WaypointUseCase.Load::class, null, null),
                scope.resolve(RoomWaypointUseCase.Store::class, null, null),
                scope.resolve(LocationUseCase.Load::class, null, null),
                scope.resolve(RoomWaypointUseCase.UpdateCurrentLocation::class, null, null),
                scope.resolve(RouteCalculationUseCase.NavigateToRouteCalculation::class, null, null)
            )
            // Like Start, this pulls in ids 16 and 3, and it takes the initial waypoint loader
            // alongside both waypoint types.
            2 -> RouteCalculationUseCase.StartCalculation(
                scope.resolve(InitialWaypointsUseCase.Load::class, null, null),
                scope.resolve(WaypointUseCase.Load::class, null, null),
                scope.resolve(RoomWaypointUseCase.Store::class, null, null),
                scope.resolve(RouteCalculationNavigation::class, null, null),
                scope.resolve(RouteCalculationUseCase.CalculateRouteUsingCurrentPresets::class, null, null),
                scope.resolve(RouteCalculationUseCase.NavigateToRouteCalculation::class, null, null)
            )
            // Takes the same subscription loader, paywall launcher and navigation as
            // CheckForceSubscribe (id 10), which adds only the event logger.
            3 -> RouteCalculationUseCase.NavigateToRouteCalculation(
                scope.resolve(RevenueCatUseCase.LoadSubscribe::class, null, null),
                scope.resolve(RevenueCatUseCase.LaunchPaywall::class, null, null),
                scope.resolve(RouteCalculationNavigation::class, null, null)
            )
            // Resolves ids 11 and 6, tying observation of the calculation to determination of its
            // route details.
            4 -> RouteCalculationUseCase.StartRouteDetailDetermination(
                scope.resolve(RouteCalculationUseCase.Observe::class, null, null),
                scope.resolve(RouteDetailUseCase.Determine::class, null, null)
            )
            5 -> RouteCalculationUseCase.LogRouteCalculationError(
                scope.resolve(AnalyticUseCase.LogEvent::class, null, null)
            )
            // Determine, Observe and Load share the single RouteDetailRepositoryImpl (id 19), so
            // details stored by Determine reach Observe and Load.
            6 -> RouteDetailUseCase.Determine(
                scope.resolve(RouteDetailRepository::class, null, null)
            )
            7 -> RouteDetailUseCase.Observe(
                scope.resolve(RouteDetailRepository::class, null, null)
            )
            // The only branch with no dependencies. It is registered as a factory, so each lookup
            // yields a new converter, but the repository single (id 18) keeps the one it received
            // when it was first built.
            8 -> RouteErrorConverter()
            9 -> RouteDetailUseCase.Load(
                scope.resolve(RouteDetailRepository::class, null, null)
            )
            10 -> RouteCalculationUseCase.CheckForceSubscribe(
                scope.resolve(RevenueCatUseCase.LoadSubscribe::class, null, null),
                scope.resolve(RevenueCatUseCase.LaunchPaywall::class, null, null),
                scope.resolve(AnalyticUseCase.LogEvent::class, null, null),
                scope.resolve(RouteCalculationNavigation::class, null, null)
            )
            // Ids 11 to 16 share the single RouteCalculationRepositoryImpl (id 18) and its
            // error-report repository (id 20), so they all see one calculation's progress.
            11 -> RouteCalculationUseCase.Observe(
                scope.resolve(RouteCalculationRepository::class, null, null)
            )
            12 -> RouteCalculationUseCase.ObserveRouteReportProgress(
                scope.resolve(RouteCalculationRepository::class, null, null)
            )
            13 -> RouteCalculationUseCase.ObserveCalculate(
                scope.resolve(RouteCalculationRepository::class, null, null)
            )
            14 -> RouteCalculationUseCase.Load(
                scope.resolve(RouteCalculationRepository::class, null, null)
            )
            15 -> RouteCalculationUseCase.Calculate(
                scope.resolve(RouteCalculationRepository::class, null, null),
                scope.resolve(RouteCalculationUseCase.BuildCalculationRequest::class, null, null)
            )
            // Ids 15 and 16 take the same repository and request builder, and 16 adds the event
            // logger. Id 16 is the calculator that ids 1, 2 and 17 resolve.
            16 -> RouteCalculationUseCase.CalculateRouteUsingCurrentPresets(
                scope.resolve(RouteCalculationRepository::class, null, null),
                scope.resolve(RouteCalculationUseCase.BuildCalculationRequest::class, null, null),
                scope.resolve(AnalyticUseCase.LogEvent::class, null, null)
            )
            17 -> RouteCalculationUseCase.Restart(
                scope.resolve(RouteCalculationUseCase.CalculateRouteUsingCurrentPresets::class, null, null)
            )
            // The error-report repository is resolved by its interface and reaches id 20 only
            // through the bind in the module. The error converter comes from id 8.
            18 -> RouteCalculationRepositoryImpl(
                scope.resolve(RouteCalculationErrorReportRepository::class, null, null),
                scope.resolve(CoordinateConverter::class, null, null),
                scope.resolve(TruckSpecRoutingConverter::class, null, null),
                scope.resolve(AvoidRoutingConverter::class, null, null),
                scope.resolve(RouteConverter::class, null, null),
                scope.resolve(RouteErrorConverter::class, null, null),
                scope.resolve(FirebaseAnalyticLogger::class, null, null),
                scope.resolve(RemoteConfigRepository::class, null, null)
            )
            19 -> RouteDetailRepositoryImpl(
                scope.resolve(RouteDetailConverter::class, null, null)
            )
            // The only branch that resolves the Firebase library wrappers directly. It takes
            // RemoteConfig, whereas id 18 takes the separate RemoteConfigRepository type.
            20 -> RouteCalculationErrorReportRepositoryImpl(
                scope.resolve(ApplicationVersion::class, null, null),
                scope.resolve(Auth::class, null, null),
                scope.resolve(Firestore::class, null, null),
                scope.resolve(RemoteConfig::class, null, null)
            )
            // Five of the thirteen arguments come from this factory: ids 11, 7, 5, 12 and 10. Ids
            // 11 and 12 both read the one calculation repository, so the view model's two
            // calculation observers see the same run.
            21 -> RouteCalculationViewModel(
                scope.resolve(RouteCalculationUseCase.Observe::class, null, null),
                scope.resolve(RouteDetailUseCase.Observe::class, null, null),
                scope.resolve(AvoidUseCase.Observe::class, null, null),
                scope.resolve(DistanceFormat::class, null, null),
                scope.resolve(ResourceStringFormat::class, null, null),
                scope.resolve(RouteCalculationSummaryUseCase.ConfirmRoute::class, null, null),
                scope.resolve(RouteCalculationSummaryUseCase.Close::class, null, null),
                scope.resolve(RouteStageUseCase.RoutePlanned::class, null, null),
                scope.resolve(OfflineMapsUseCase.UpdateMaps::class, null, null),
                scope.resolve(RouteCalculationUseCase.LogRouteCalculationError::class, null, null),
                scope.resolve(RouteCalculationUseCase.ObserveRouteReportProgress::class, null, null),
                scope.resolve(AppUseCase.RestartApp::class, null, null),
                scope.resolve(RouteCalculationUseCase.CheckForceSubscribe::class, null, null)
            )
            22 -> CheapestFuelUseCase.LogShowAll(
                scope.resolve(AnalyticUseCase.LogEvent::class, null, null)
            )
            23 -> CheapestFuelUseCase.LogShowRecommended(
                scope.resolve(AnalyticUseCase.LogEvent::class, null, null)
            )
            24 -> CheapestFuelUseCase.LogCardOpen(
                scope.resolve(AnalyticUseCase.LogEvent::class, null, null)
            )
            25 -> CheapestFuelUseCase.AddToRoute(
                scope.resolve(RouteDefinitionUseCase.AddCoordinateToRoute::class, null, null),
                scope.resolve(AnalyticUseCase.LogEvent::class, null, null)
            )
            // Resolving ShowSelectedPoiHeaderDetail runs id 27 while this object is being built,
            // so each overview-detail use case holds its own header-detail instance. That instance
            // is separate from the one id 28 resolves directly.
            26 -> CheapestFuelUseCase.ShowSelectedPoiOverviewDetail(
                scope.resolve(UpcomingPoiUseCase.PoiDetail::class, null, null),
                scope.resolve(CheapestFuelUseCase.ShowSelectedPoiHeaderDetail::class, null, null)
            )
            27 -> CheapestFuelUseCase.ShowSelectedPoiHeaderDetail(
                scope.resolve(PoiDetailUseCase.Request::class, null, null),
                scope.resolve(CheapestFuelNavigation::class, null, null),
                scope.resolve(AnalyticUseCase.LogEvent::class, null, null)
            )
            // Trace of one request: Koin calls the factory lambda, which runs
            // CheapestFuelFactory(28). That resolves AddToRoute (new factory, id 25), then
            // ShowSelectedPoiHeaderDetail (id 27), then ShowSelectedPoiOverviewDetail (id 26,
            // which builds another 27), then the formatters, the three show and card loggers (ids
            // 22, 23, 24), the observers and LogOpen (id 0), in that order.
            28 -> CheapestFuelViewModel(
                scope.resolve(CheapestFuelUseCase.AddToRoute::class, null, null),
                scope.resolve(CheapestFuelUseCase.ShowSelectedPoiHeaderDetail::class, null, null),
                scope.resolve(CheapestFuelUseCase.ShowSelectedPoiOverviewDetail::class, null, null),
                scope.resolve(DistanceFormat::class, null, null),
                scope.resolve(ResourceStringFormat::class, null, null),
                scope.resolve(PoiFormat::class, null, null),
                scope.resolve(CheapestFuelUseCase.LogShowAll::class, null, null),
                scope.resolve(CheapestFuelUseCase.LogShowRecommended::class, null, null),
                scope.resolve(CheapestFuelUseCase.LogCardOpen::class, null, null),
                scope.resolve(MapSchemeUseCase.Observe::class, null, null),
                scope.resolve(SelectedRouteTagUseCase.Observe::class, null, null),
                scope.resolve(UpcomingPoiUseCase.ObserveRoutes::class, null, null),
                scope.resolve(CheapestFuelUseCase.LogOpen::class, null, null)
            )
            else -> WaypointStrokeColorFormat()
        }
    }
}

/** Resolves a definition by class, as the factories of the route modules call it (Koin keeps its own resolve private). */
internal fun <T> Scope.resolve(clazz: kotlin.reflect.KClass<*>, qualifier: org.koin.core.qualifier.Qualifier? = null, parameters: ParametersHolder? = null): T =
    get(clazz, qualifier, parameters?.let { { it } })
