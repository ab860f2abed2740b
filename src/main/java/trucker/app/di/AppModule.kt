/*
 * Builds the Koin graph for the app shell: start-up objects, build and device facts, the
 * navigation controllers and use cases, and the analytics processors for the app's events. Device
 * strings pass through orDash so that no field is stored null or blank. The Navigation class is
 * registered once and bound to many interfaces, so every feature that asks for its own navigation
 * type gets the same shared object. Analytics processors are told apart only by their
 * TypeQualifier, so several definitions of the same AnalyticEventProcessor type can coexist. Each
 * lambda's get() calls run when its instance is built, not when the module is declared.
 */
package trucker.app.di

import android.os.Build
import androidx.work.WorkManager
import org.koin.android.ext.koin.androidContext
import org.koin.core.module.dsl.factoryOf
import org.koin.core.module.dsl.singleOf
import org.koin.core.qualifier.TypeQualifier
import org.koin.dsl.bind
import org.koin.dsl.binds
import org.koin.dsl.module
import trucker.app.data.AppEventProcessor
import trucker.app.data.BottomNavigationRepositoryImpl
import trucker.app.device.BottomNavigationVisibilityControllerImpl
import trucker.app.device.EdgeToEdgeControllerImpl
import trucker.app.device.Navigation
import trucker.app.device.NavigationDestinationControllerImpl
import trucker.app.domain.AppLoggerUseCase
import trucker.app.domain.BottomNavigation
import trucker.app.domain.BottomNavigationRepository
import trucker.app.domain.BottomNavigationUseCase
import trucker.app.domain.BottomNavigationVisibilityController
import trucker.app.domain.EdgeToEdgeController
import trucker.app.domain.EdgeToEdgeUseCase
import trucker.app.domain.NavigateScreenUseCase
import trucker.app.domain.NavigationDestinationController
import trucker.app.model.AppEvent
import trucker.app.model.AppIntentEvent
import trucker.common.discover.filter.model.DiscoverFilterEvent
import trucker.common.hud.model.HudSettingsOpenedEvent
import trucker.common.job.offer.model.JobOfferEvent
import trucker.common.location.model.LocationPermissionGrantedEvent
import trucker.common.offline.model.OfflineUpdateAcceptedEvent
import trucker.common.offline.model.OfflineUpdateFinishedEvent
import trucker.common.offline.model.OfflineUpdateLaterEvent
import trucker.common.offline.model.OfflineUpdateOfferedEvent
import trucker.common.poi.model.PoiEvent
import trucker.common.route.definition.model.DiscoverSearchEvent
import trucker.common.route.definition.model.WaypointFromMapEvent
import trucker.common.route.definition.model.WaypointFromSearchEvent
import trucker.common.route.model.GovernedSpeedEvent
import trucker.feature.app.rating.model.RatingBoosterEvent
import trucker.feature.landing.model.LandingEvent
import trucker.feature.poi.details.model.PoiAmenitiesEvent
import trucker.feature.poi.details.model.RouteSwitchedToPoiEvent
import trucker.feature.profile.model.ProfileOpenEvent
import trucker.feature.profile.model.ProfileStep3FilledEvent
import trucker.feature.profile.model.ProfileStep4FilledEvent
import trucker.feature.profile.model.ProfileStep5FilledEvent
import trucker.feature.profile.model.ProfileStep6FilledEvent
import trucker.feature.truckspec.model.TruckPresetEvent
import trucker.app.presentation.MainActivityViewModel
import trucker.app.presentation.TruckerApplicationViewModel
import trucker.app.system.LauncherActivityProviderImpl
import trucker.app.system.MainActivityLifecycle
import trucker.common.analytic.data.AnalyticEventProcessor
import trucker.common.analytic.data.FacebookLogger
import trucker.feature.discover.model.DiscoverEvent
import trucker.feature.report.data.ReportEventProcessor
import trucker.common.android.model.AndroidVersion
import trucker.common.android.model.ApplicationId
import trucker.common.android.model.ApplicationVersion
import trucker.common.android.model.BuildType
import trucker.common.android.model.DeepLinkHost
import trucker.common.android.model.DevToolsConfig
import trucker.common.android.model.Device
import trucker.common.android.model.Fingerprint
import trucker.common.notification.device.LauncherActivityProvider
import trucker.common.chat.domain.ChatNavigation
import trucker.common.feedback.domain.FeedbackNavigation
import trucker.common.guidance.domain.GuidanceNavigation
import trucker.common.job.offer.domain.JobBoardNavigation
import trucker.common.location.domain.LocationNavigation
import trucker.common.offline.domain.OfflineNavigation
import trucker.common.place.add.domain.AddPlaceNavigation
import trucker.common.place.detail.domain.PlaceDetailNavigation
import trucker.common.place.refinement.domain.PlaceNavigation
import trucker.common.profile.domain.DriverProfileNavigation
import trucker.common.route.definition.domain.RouteDefinitionNavigation
import trucker.feature.app.rating.domain.AppRatingNavigation
import trucker.feature.debug.domain.DebugNavigation
import trucker.feature.discover.domain.DiscoverNavigation
import trucker.feature.display.domain.DisplayNavigation
import trucker.feature.favorite.definition.domain.FavoriteDefinitionNavigation
import trucker.feature.favorite.list.domain.FavoriteListNavigation
import trucker.feature.force.subscribe.domain.ForceSubscribeNavigation
import trucker.feature.force.update.domain.AppUpdateNavigation
import trucker.feature.guidance.domain.GuidanceFeatureNavigation
import trucker.feature.guidance.resume.domain.ResumeGuidanceNavigation
import trucker.feature.guidance.search.domain.GuidanceSearchNavigation
import trucker.feature.guidance.settings.domain.GuidanceSettingsNavigation
import trucker.feature.heads.up.domain.HeadsUpNavigation
import trucker.feature.job.intent.domain.JobIntentNavigation
import trucker.feature.job.list.domain.JobListNavigation
import trucker.feature.job.offer.domain.JobApplyNavigation
import trucker.feature.landing.domain.LandingNavigation
import trucker.feature.legal.domain.LegalNavigation
import trucker.feature.map.settings.domain.MapSettingsNavigation
import trucker.feature.notification.domain.NotificationNavigation
import trucker.feature.parking.availability.domain.ParkingAvailabilityNavigation
import trucker.feature.place.refinement.domain.PlaceRefinementNavigation
import trucker.feature.poi.details.domain.PoiDetailsNavigation
import trucker.feature.poi.reviews.domain.PoiReviewsNavigation
import trucker.feature.profile.verification.domain.ProfileVerificationNavigation
import trucker.feature.report.domain.ReportNavigation
import trucker.feature.report.management.domain.ReportManagementNavigation
import trucker.feature.route.calculation.domain.RouteCalculationNavigation
import trucker.feature.route.cheapest.fuel.domain.CheapestFuelNavigation
import trucker.feature.route.plan.domain.RoutePlanNavigation
import trucker.feature.route.selection.domain.RouteSelectionNavigation
import trucker.feature.saved.domain.SavedNavigation
import trucker.feature.settings.domain.SettingsNavigation
import trucker.feature.share.domain.ShareNavigation
import trucker.feature.speed.domain.SpeedNavigation
import trucker.feature.truckspec.domain.TruckSpecNavigation
import trucker.feature.use.location.domain.UseLocationNavigation
import trucker.feature.weigh.stations.domain.WeighStationNavigation
import trucker.library.intent.params.domain.IntentParamsNavigation
import trucker.library.text.system.ResourceStringFormat

/**
 * Koin registrations for the app: start-up, shell, bottom bar and navigation. Each singleOf
 * resolves its constructor parameters from the whole graph, so a type with no definition fails
 * only when it is first requested. Analytics, config, Android controllers and the other shared
 * services are registered by their own modules.
 */
val appModule = module {
    // App
    singleOf(::TruckerApplicationViewModel)
    // The WorkManager instance comes from the Android context given to Koin at start-up. If Koin
    // was started without androidContext, this throws on first request rather than at start-up.
    single {
        WorkManager.getInstance(androidContext())
    }

    // Info
    singleOf(::ApplicationId)
    // Built with its no-argument constructor, so unlike the singleOf entries around it, it takes
    // nothing from the graph.
    single { ApplicationVersion() }
    // Also built with no arguments, like ApplicationVersion above.
    single { Fingerprint() }
    // singleOf resolves each BuildType constructor parameter by type from the graph when the
    // single is first requested.
    singleOf(::BuildType)
    // The same as BuildType: its parameters come from the graph, and one instance is kept.
    singleOf(::DevToolsConfig)
    // One shared DeepLinkHost. A constructor parameter with no definition makes the first request
    // fail.
    singleOf(::DeepLinkHost)

    // Device
    single {
        // SDK_INT is read once, when this single is first built. The stored value then holds for
        // the life of the Koin graph.
        AndroidVersion(Build.VERSION.SDK_INT)
    }

    // One Device per graph, built from the platform Build fields on first request.
    single {
        // Each Build string goes through orDash, so a null or blank manufacturer, model, brand or
        // fingerprint is stored as "-". androidVersion = get() reuses the AndroidVersion single
        // above rather than reading SDK_INT again.
        Device(
            manufacturer = orDash(Build.MANUFACTURER),
            model = orDash(Build.MODEL),
            brand = orDash(Build.BRAND),
            fingerprint = orDash(Build.FINGERPRINT),
            androidVersion = get(),
        )
    }

    // A single, so every component that injects MainActivityLifecycle shares one instance and the
    // state it holds.
    singleOf(::MainActivityLifecycle)

    // bind adds the interface as a second key for the same definition. Asking for the interface or
    // the implementation returns the one singleton.
    singleOf(::NavigationDestinationControllerImpl) bind NavigationDestinationController::class
    // The visibility controller is shared the same way. Callers that depend on the interface all
    // see one instance.
    singleOf(::BottomNavigationVisibilityControllerImpl) bind BottomNavigationVisibilityController::class
    // The repository is one singleton under both its implementation and its interface type.
    singleOf(::BottomNavigationRepositoryImpl) bind BottomNavigationRepository::class
    // The edge-to-edge controller follows the same pattern: one instance, reachable by either
    // type.
    singleOf(::EdgeToEdgeControllerImpl) bind EdgeToEdgeController::class
    // One Navigation instance serves every feature navigation interface. The second
    // ChatNavigation is written fully qualified because the short name is already imported.
    singleOf(::Navigation) binds arrayOf(
        AddPlaceNavigation::class,
        AppRatingNavigation::class,
        AppUpdateNavigation::class,
        BottomNavigation::class,
        ChatNavigation::class,
        CheapestFuelNavigation::class,
        DebugNavigation::class,
        DiscoverNavigation::class,
        DisplayNavigation::class,
        DriverProfileNavigation::class,
        FavoriteDefinitionNavigation::class,
        FavoriteListNavigation::class,
        FeedbackNavigation::class,
        ForceSubscribeNavigation::class,
        GuidanceFeatureNavigation::class,
        GuidanceNavigation::class,
        GuidanceSearchNavigation::class,
        GuidanceSettingsNavigation::class,
        HeadsUpNavigation::class,
        IntentParamsNavigation::class,
        JobApplyNavigation::class,
        JobBoardNavigation::class,
        JobIntentNavigation::class,
        JobListNavigation::class,
        LandingNavigation::class,
        LegalNavigation::class,
        LocationNavigation::class,
        MapSettingsNavigation::class,
        NotificationNavigation::class,
        OfflineNavigation::class,
        ParkingAvailabilityNavigation::class,
        PlaceDetailNavigation::class,
        PlaceNavigation::class,
        PlaceRefinementNavigation::class,
        PoiDetailsNavigation::class,
        PoiReviewsNavigation::class,
        ProfileVerificationNavigation::class,
        ReportManagementNavigation::class,
        ReportNavigation::class,
        ResumeGuidanceNavigation::class,
        RouteCalculationNavigation::class,
        RouteDefinitionNavigation::class,
        RoutePlanNavigation::class,
        RouteSelectionNavigation::class,
        SavedNavigation::class,
        SettingsNavigation::class,
        ShareNavigation::class,
        SpeedNavigation::class,
        TruckSpecNavigation::class,
        UseLocationNavigation::class,
        WeighStationNavigation::class,
        trucker.feature.chat.domain.ChatNavigation::class
    )

    // Strings
    single {
        // Resources are taken from the application context when this single is first built. The
        // formatter keeps that Resources object from then on.
        ResourceStringFormat(androidContext().resources)
    }

    // factoryOf builds a new LauncherActivityProviderImpl on every request. No instance is shared,
    // unlike the singles around it.
    factoryOf(::LauncherActivityProviderImpl) bind LauncherActivityProvider::class

    // The nested LogIntent class's constructor is passed as the reference. Its parameters are
    // resolved from the graph like any other singleOf.
    singleOf(AppLoggerUseCase::LogIntent)
    // LogEvent is its own single, separate from LogIntent, with its own resolved dependencies.
    singleOf(AppLoggerUseCase::LogEvent)

    // Each BottomNavigationUseCase nested class gets its own singleton. The classes share state
    // only through the singletons they inject.
    singleOf(BottomNavigationUseCase::Setup)
    // ObserveHide is registered the same way. Any repository or controller it injects is the
    // shared instance bound above.
    singleOf(BottomNavigationUseCase::ObserveHide)
    // Observe is another separate singleton.
    singleOf(BottomNavigationUseCase::Observe)
    // Select is another separate singleton, built on first request.
    singleOf(BottomNavigationUseCase::Select)
    // GoToExplore is registered like the other bottom-bar use cases.
    singleOf(BottomNavigationUseCase::GoToExplore)
    // The edge-to-edge setup use case is a singleton, and any EdgeToEdgeController it takes is the
    // one bound above.
    singleOf(EdgeToEdgeUseCase::Setup)
    // The screen-navigation setup use case, also a singleton.
    singleOf(NavigateScreenUseCase::Setup)

    // A factory: each activity's view model store asks for its own.
    factoryOf(::MainActivityViewModel)

    // The app's analytics events, each under the qualifier of its event class, which is how
    // AnalyticUseCase.LogEvent finds the processor of an event.
    single<AnalyticEventProcessor>(TypeQualifier(AppIntentEvent::class)) { AppEventProcessor(get()) }
    // This is a second, separate AppEventProcessor instance. Each qualified single builds its own,
    // so the processors for AppIntentEvent and AppEvent.Open are not shared. Its constructor
    // argument is resolved by type through get().
    single<AnalyticEventProcessor>(TypeQualifier(AppEvent.Open::class)) { AppEventProcessor(get()) }
    // The screen events NavigateScreenUseCase logs for Explore (DiscoverEvent.In/Out); no other module registers their processor.
    single<AnalyticEventProcessor>(TypeQualifier(DiscoverEvent::class)) { ReportEventProcessor(get(), get<FacebookLogger>()) }
    // The other families AppEventProcessor's branches name (the guidance ones are in guidanceModule; TruckEntranceEvent
    // has its own processor in TruckEntranceModuleDefinitions), each under its own qualifier as above.
    listOf(DiscoverFilterEvent::class, HudSettingsOpenedEvent::class, JobOfferEvent::class, LocationPermissionGrantedEvent::class,
        OfflineUpdateAcceptedEvent::class, OfflineUpdateFinishedEvent::class, OfflineUpdateLaterEvent::class, OfflineUpdateOfferedEvent::class,
        ProfileOpenEvent::class, ProfileStep3FilledEvent::class, ProfileStep4FilledEvent::class, ProfileStep5FilledEvent::class,
        ProfileStep6FilledEvent::class, RatingBoosterEvent::class, LandingEvent::class, PoiEvent.PoiDetail::class, PoiAmenitiesEvent::class,
        RouteSwitchedToPoiEvent::class, DiscoverSearchEvent::class, WaypointFromMapEvent::class, WaypointFromSearchEvent::class,
        GovernedSpeedEvent::class, TruckPresetEvent::class,
    ).forEach { single<AnalyticEventProcessor>(TypeQualifier(it)) { AppEventProcessor(get()) } }
}

/**
 * Returns s unchanged when it has any non-blank character, and "-" otherwise. For example, null
 * gives "-", "  " gives "-", and " Pixel " stays " Pixel " because nothing is trimmed.
 */
fun orDash(s: String?): String = s?.takeIf { it.isNotBlank() } ?: "-"
