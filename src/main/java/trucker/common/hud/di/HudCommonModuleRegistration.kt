/*
 * Declares one Koin module that wires the HUD guidance layer. Repositories are singletons, most of
 * them also bound to their domain interfaces, while converters, use cases, the notification
 * formatter and the view models are factories. Nothing is built when the module loads: when a
 * consumer asks for a type, Koin runs the matching lambda, and each get() inside it resolves a
 * constructor argument by its declared type. Collaborators such as gbackManager, scheduler, logger
 * and locationProvider are not defined here. The module therefore works only when loaded alongside
 * modules that supply them; otherwise resolving a definition that needs them fails at runtime.
 */
package trucker.common.hud.di

import org.koin.core.module.Module
import org.koin.dsl.bind
import org.koin.dsl.module
import trucker.common.guidance.data.ETADisplayRepositoryImpl
import trucker.common.guidance.data.GuidanceActiveRepositoryImpl
import trucker.common.guidance.data.GuidanceRemainUpcomingPoiRepositoryImpl
import trucker.common.guidance.data.GuidanceRepositoryImpl
import trucker.common.guidance.data.GuidanceServiceRepositoryImpl
import trucker.common.guidance.data.GuidanceTiltPresetRepositoryImpl
import trucker.common.guidance.data.SwitchRouteActionRepositoryImpl
import trucker.common.guidance.data.TrafficOnRouteConverter
import trucker.common.guidance.data.TrafficOnRouteRepositoryImpl
import trucker.common.guidance.data.TruckSpecTrackingConverter
import trucker.common.guidance.data.WeighStationChimeRepositoryImpl
import trucker.common.guidance.domain.DashboardNextWaypointUseCase
import trucker.common.guidance.domain.ETADisplayRepository
import trucker.common.guidance.domain.GuidanceActiveRepository
import trucker.common.guidance.domain.GuidanceActiveUseCase
import trucker.common.guidance.domain.GuidanceRemainUpcomingPoiRepository
import trucker.common.guidance.domain.GuidanceRepository
import trucker.common.guidance.domain.GuidanceServiceRepository
import trucker.common.guidance.domain.GuidanceTiltPresetRepository
import trucker.common.guidance.domain.GuidanceTiltPresetUseCase
import trucker.common.guidance.domain.RemainingDistanceRepository
import trucker.common.guidance.domain.RemainingRepository
import trucker.common.guidance.domain.SwitchRouteActionRepository
import trucker.common.guidance.domain.SwitchRouteUseCase
import trucker.common.guidance.domain.TrafficOnRouteRepository
import trucker.common.guidance.domain.WeighStationChimeRepository
import trucker.common.guidance.domain.WeighStationChimeUseCase
import trucker.common.guidance.here.RemainingDistanceRepositoryImpl
import trucker.common.guidance.here.RemainingRepositoryImpl
import trucker.common.guidance.here.RouteProgressRepository
import trucker.common.guidance.presentation.GuidanceNotificationViewModel
import trucker.common.guidance.presentation.SwitchRouteWarningViewModel
import trucker.common.guidance.system.GuidanceNotificationFormat

// Registers the guidance repositories (as singletons bound to their interfaces),
// converters, use cases and view models (as factories) into a Koin module.
val hudCommonModule: Module = module {
    // Declared without bind, so it is found only under its own type. As a single, the instance
    // handed to RemainingDistanceRepositoryImpl below is the same one that any other consumer of
    // RouteProgressRepository gets.
    single<RouteProgressRepository> {
        RouteProgressRepository()
    }
    // single plus bind registers one instance under both the concrete class and
    // ETADisplayRepository, so injecting either type yields the same object. Koin builds it on the
    // first request, not when the module is loaded.
    single {
        ETADisplayRepositoryImpl(
            gbackManager = get(),
            scheduler = get(),
            logger = get(),
        )
    } bind ETADisplayRepository::class
    single {
        // Arguments are passed by name, so their order need not match the constructor. Each get()
        // picks the definition whose type matches that parameter, so changing a parameter's type
        // changes which definition is used.
        GuidanceRepositoryImpl(
            gbackManager = get(),
            guidanceActiveRepository = get(),
            remainingRepository = get(),
            etaDisplayRepository = get(),
            remainingDistanceRepository = get(),
            scheduler = get(),
            logger = get(),
        )
    } bind GuidanceRepository::class
    single {
        TrafficOnRouteRepositoryImpl(
            gbackManager = get(),
            remainingRepository = get(),
            scheduler = get(),
            logger = get(),
        )
    } bind TrafficOnRouteRepository::class
    single {
        // This single has the most dependencies of any here. Because it is created on first use,
        // all eight must be resolvable when GuidanceActiveRepository is first injected, not when
        // the module is loaded.
        GuidanceActiveRepositoryImpl(
            locationProvider = get(),
            navigationPositioningRepository = get(),
            weighStationChimeRepository = get(),
            splittedRouteProvider = get(),
            rerouteProgressRepository = get(),
            guidanceRepository = get(),
            scheduler = get(),
            logger = get(),
        )
    } bind GuidanceActiveRepository::class
    single {
        GuidanceServiceRepositoryImpl(
            gbackManager = get(),
            scheduler = get(),
            logger = get(),
        )
    } bind GuidanceServiceRepository::class
    single {
        // Takes coroutineDispatcherProvider where most neighbours take scheduler, so an app
        // loading this module needs both kinds of dependency registered.
        GuidanceRemainUpcomingPoiRepositoryImpl(
            gbackManager = get(),
            tmsRepository = get(),
            coroutineDispatcherProvider = get(),
            logger = get(),
        )
    } bind GuidanceRemainUpcomingPoiRepository::class
    single {
        GuidanceTiltPresetRepositoryImpl(
            gbackManager = get(),
            scheduler = get(),
            logger = get(),
        )
    } bind GuidanceTiltPresetRepository::class
    single {
        SwitchRouteActionRepositoryImpl(
            scheduler = get(),
            logger = get(),
        )
    } bind SwitchRouteActionRepository::class
    single {
        WeighStationChimeRepositoryImpl(
            scheduler = get(),
            logger = get(),
        )
    } bind WeighStationChimeRepository::class
    single {
        // Although these two implementations come from the here package, they are bound to domain
        // interfaces. Consumers that inject the interface types therefore do not name that
        // package.
        RemainingRepositoryImpl(
            locationProvider = get(),
            navigationPositioning = get(),
            splittedRouteProvider = get(),
        )
    } bind RemainingRepository::class
    single {
        RemainingDistanceRepositoryImpl(
            locationProvider = get(),
            navigationPositioning = get(),
            versionInfoProvider = get(),
            routeProgressRepository = get(),
        )
    } bind RemainingDistanceRepository::class
    // factory creates a new converter on every injection. With no bind, it can be resolved only by
    // its concrete class.
    factory {
        TruckSpecTrackingConverter(
            truckRepository = get(),
        )
    }
    factory {
        TrafficOnRouteConverter()
    }
    // The explicit type argument is the type the definition is registered under. Each use-case
    // object is new per injection, while any dependency it resolves from a single above is shared.
    factory<DashboardNextWaypointUseCase.Load> {
        DashboardNextWaypointUseCase.Load(
            routePlanRepository = get(),
            currentRouteRepository = get(),
            activePlanProvider = get(),
        )
    }
    // Observe, Check and Store each take a guidanceActiveRepository argument. When that resolves
    // to the GuidanceActiveRepository single above, all three act on one instance even though the
    // use cases themselves are separate objects.
    factory<GuidanceActiveUseCase.Observe> {
        GuidanceActiveUseCase.Observe(
            guidanceActiveRepository = get(),
        )
    }
    factory<GuidanceActiveUseCase.Check> {
        GuidanceActiveUseCase.Check(
            guidanceActiveRepository = get(),
        )
    }
    factory<GuidanceActiveUseCase.Store> {
        GuidanceActiveUseCase.Store(
            guidanceActiveRepository = get(),
        )
    }
    factory<GuidanceTiltPresetUseCase.Observe> {
        GuidanceTiltPresetUseCase.Observe(
            guidanceTiltPresetRepository = get(),
        )
    }
    factory<GuidanceTiltPresetUseCase.Store> {
        GuidanceTiltPresetUseCase.Store(
            guidanceTiltPresetRepository = get(),
        )
    }
    factory<WeighStationChimeUseCase.Observe> {
        WeighStationChimeUseCase.Observe(
            weighStationChimeRepository = get(),
        )
    }
    factory<WeighStationChimeUseCase.Store> {
        WeighStationChimeUseCase.Store(
            weighStationChimeRepository = get(),
        )
    }
    // The three switch-route use cases receive identical dependency sets. Adding a constructor
    // parameter to one of them requires updating only its own block here.
    factory<SwitchRouteUseCase.ContinueWithCheck> {
        SwitchRouteUseCase.ContinueWithCheck(
            switchRouteActionRepository = get(),
            guidanceNotificationManager = get(),
            routePlanProvider = get(),
            currentRouteProvider = get(),
            currentRoutePlanSourceProvider = get(),
            sendSwitchRouteEventUseCase = get(),
            logger = get(),
        )
    }
    factory<SwitchRouteUseCase.ConfirmWarning> {
        SwitchRouteUseCase.ConfirmWarning(
            switchRouteActionRepository = get(),
            guidanceNotificationManager = get(),
            routePlanProvider = get(),
            currentRouteProvider = get(),
            currentRoutePlanSourceProvider = get(),
            sendSwitchRouteEventUseCase = get(),
            logger = get(),
        )
    }
    factory<SwitchRouteUseCase.CloseWarning> {
        SwitchRouteUseCase.CloseWarning(
            switchRouteActionRepository = get(),
            guidanceNotificationManager = get(),
            routePlanProvider = get(),
            currentRouteProvider = get(),
            currentRoutePlanSourceProvider = get(),
            sendSwitchRouteEventUseCase = get(),
            logger = get(),
        )
    }
    // context is resolved like any other dependency, so a Context must be registered in the Koin
    // app for this factory and GuidanceNotificationViewModel to resolve.
    factory<GuidanceNotificationFormat> {
        GuidanceNotificationFormat(
            context = get(),
            wayPointFormatUseCase = get(),
            roadCheckerUseCase = get(),
            logger = get(),
        )
    }
    // Registered with factory instead of Koin's viewModel definition, so each request builds a
    // fresh object and Koin does not scope it to any lifecycle owner.
    factory<GuidanceNotificationViewModel> {
        GuidanceNotificationViewModel(
            context = get(),
            locationProvider = get(),
            guidanceNotificationManager = get(),
            guidanceActiveUseCase = get(),
            locationToLatLongUseCase = get(),
            getIcon = get(),
            weighStationChimeUseCase = get(),
            killGuidanceUseCase = get(),
            logger = get(),
        )
    }
    // Same as above: a new instance per request, with its three dependencies resolved by type at
    // that moment.
    factory<SwitchRouteWarningViewModel> {
        SwitchRouteWarningViewModel(
            switchRouteProvider = get(),
            sendSwitchRouteEventUseCase = get(),
            logger = get(),
        )
    }
}
