/*
 * Registers the guidance feature's objects in a Koin module. Repositories and controllers are
 * singletons bound to their domain interfaces, so every use case that injects them shares one
 * instance and its state. Use cases and view models are factories, built anew on each injection
 * and wired by type from those singletons. Analytic event processors are singletons keyed by event
 * class, so several AnalyticEventProcessor instances can coexist. Koin resolves each get() when an
 * object is requested, so the order of definitions in the block sets no construction order.
 */
package trucker.feature.guidance.di

import org.koin.core.module.dsl.factoryOf
import org.koin.core.module.dsl.new
import org.koin.core.module.dsl.singleOf
import org.koin.core.qualifier.TypeQualifier
import org.koin.dsl.bind
import org.koin.dsl.module
import trucker.common.analytic.data.AnalyticEventProcessor
import trucker.common.analytic.data.FacebookLogger
import trucker.feature.report.data.ReportEventProcessor
import trucker.app.data.AppEventProcessor
import trucker.feature.guidance.data.GuidanceAlternativeRouteSelectedEventProcessor
import trucker.feature.guidance.data.DeviationRecalculationRepositoryImpl
import trucker.feature.guidance.data.GuidanceCenterCoordinateRepositoryImpl
import trucker.feature.guidance.data.GuidanceLeaveActionRepositoryImpl
import trucker.feature.guidance.data.ItineraryVisibilityRepositoryImpl
import trucker.feature.guidance.data.ManeuverDirectionHintRepositoryImpl
import trucker.feature.guidance.data.NaturalGuidanceRepositoryImpl
import trucker.feature.guidance.data.UpcomingManeuverRepositoryImpl
import trucker.feature.guidance.device.WeighStationChimeControllerImpl
import trucker.feature.guidance.domain.AlternativeRouteUseCase
import trucker.feature.guidance.domain.DeviationRecalculationRepository
import trucker.feature.guidance.domain.DeviationUseCase
import trucker.feature.guidance.domain.GuidanceActiveWarningUseCase
import trucker.feature.guidance.domain.GuidanceCenterCoordinateRepository
import trucker.feature.guidance.domain.GuidanceCenterCoordinateUseCase
import trucker.feature.guidance.domain.GuidanceFeedbackUseCase
import trucker.feature.guidance.domain.GuidanceLeaveActionRepository
import trucker.feature.guidance.domain.GuidanceStopWarningUseCase
import trucker.feature.guidance.domain.GuidanceUseCase
import trucker.feature.guidance.domain.HudUseCase
import trucker.feature.guidance.domain.ItineraryVisibilityRepository
import trucker.feature.guidance.domain.ItineraryVisibilityUseCase
import trucker.feature.guidance.domain.ManeuverDirectionHintRepository
import trucker.feature.guidance.domain.ManeuverDirectionHintUseCase
import trucker.feature.guidance.domain.MapLockUseCase
import trucker.feature.guidance.domain.MapSettingsUseCase
import trucker.feature.guidance.domain.MenuUseCase
import trucker.feature.guidance.domain.NaturalGuidanceRepository
import trucker.feature.guidance.domain.RecalculateRouteUseCase
import trucker.feature.guidance.domain.RouteController
import trucker.feature.guidance.domain.RouteUseCase
import trucker.feature.guidance.domain.SendRouteReportUseCase
import trucker.feature.guidance.domain.SkipWaypointUseCase
import trucker.feature.guidance.domain.TrackRemainWaypointsUseCase
import trucker.feature.guidance.domain.UpcomingManeuverRepository
import trucker.feature.guidance.domain.UpcomingManeuverUseCase
import trucker.feature.guidance.domain.WeighStationChimeController
import trucker.feature.guidance.domain.WeighStationUseCase
import trucker.feature.guidance.here.RouteControllerImpl
import trucker.feature.guidance.model.GuidanceAlternativeRouteSelectedEvent
import trucker.feature.guidance.model.GuidanceEndedEvent
import trucker.feature.guidance.model.GuidanceEvent
import trucker.feature.guidance.model.GuidanceFinishedEvent
import trucker.feature.guidance.model.GuidanceRouteRecalculatedEvent
import trucker.feature.guidance.model.GuidanceSkipWaypointEvent
import trucker.feature.guidance.model.GuidanceStartedEvent
import trucker.feature.guidance.model.HudViewEvent
import trucker.feature.guidance.model.VoiceDataPromptEvent
import trucker.feature.guidance.presentation.AlternativeRouteViewModel
import trucker.feature.guidance.presentation.GeneralFeedbackViewModel
import trucker.feature.guidance.presentation.GuidanceActiveWarningViewModel
import trucker.feature.guidance.presentation.GuidanceFinishedViewModel
import trucker.feature.guidance.presentation.GuidanceStopWarningViewModel
import trucker.feature.guidance.presentation.GuidanceViewModel
import trucker.feature.guidance.presentation.HudViewModel
import trucker.feature.guidance.presentation.ManeuverDirectionHintViewModel
import trucker.feature.guidance.presentation.RouteFeedbackViewModel
import trucker.feature.guidance.presentation.UpcomingManeuverViewModel

/**
 * Dependencies missing here, such as FacebookLogger, must come from another module loaded into the
 * same Koin container, or resolution fails at the first get() that needs them.
 */
val guidanceModule = module {

    // singleOf creates the instance lazily on first request and then reuses it. bind adds the
    // interface as a second lookup type; without it, get<DeviationRecalculationRepository>() would
    // find no definition, since singleOf alone registers only the concrete class.
    singleOf(::DeviationRecalculationRepositoryImpl).bind<DeviationRecalculationRepository>()
    singleOf(::GuidanceLeaveActionRepositoryImpl).bind<GuidanceLeaveActionRepository>()
    singleOf(::UpcomingManeuverRepositoryImpl).bind<UpcomingManeuverRepository>()
    singleOf(::ItineraryVisibilityRepositoryImpl).bind<ItineraryVisibilityRepository>()
    singleOf(::ManeuverDirectionHintRepositoryImpl).bind<ManeuverDirectionHintRepository>()
    singleOf(::NaturalGuidanceRepositoryImpl).bind<NaturalGuidanceRepository>()
    singleOf(::GuidanceCenterCoordinateRepositoryImpl).bind<GuidanceCenterCoordinateRepository>()
    // Being single, the route controller is one object seen by every use case and view model below
    // that injects RouteController.
    singleOf(::RouteControllerImpl).bind<RouteController>()
    singleOf(::WeighStationChimeControllerImpl).bind<WeighStationChimeController>()

    // factoryOf with a constructor reference infers each parameter's type and calls get() for it,
    // so adding a constructor parameter needs no change here as long as its type is registered
    // somewhere.
    factoryOf(WeighStationUseCase::ObserveApproaching)
    factoryOf(WeighStationUseCase::PlayChime)

    // Each get() takes its type from the matching constructor parameter, so the calls are
    // positional only in count. A thirtieth constructor parameter needs a thirtieth get() here or
    // the lambda no longer compiles.
    factory { GuidanceUseCase.Start(get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get()) } // 29 parameters: more than factoryOf takes
    // Because these are factories, two classes injecting the same use case each receive a separate
    // instance; any state worth sharing has to live in the singletons above.
    factoryOf(DeviationUseCase::Track)
    factoryOf(DeviationUseCase::Announce)
    factoryOf(DeviationUseCase::Escalate)
    factoryOf(UpcomingManeuverUseCase::Observe)
    factoryOf(UpcomingManeuverUseCase::Track)
    factoryOf(GuidanceUseCase::StartService)
    factoryOf(GuidanceFeedbackUseCase::SendNote)
    factoryOf(GuidanceFeedbackUseCase::SendRating)
    factoryOf(GuidanceFeedbackUseCase::StoreRating)
    factoryOf(GuidanceUseCase::Cancel)
    factoryOf(GuidanceUseCase::Update)
    factoryOf(GuidanceUseCase::Pause)
    factoryOf(GuidanceUseCase::Stop)
    factoryOf(GuidanceUseCase::Leave)
    factoryOf(GuidanceUseCase::Finish)
    factoryOf(GuidanceUseCase::FinishSaveRoute)
    factoryOf(GuidanceUseCase::ResetLeaveAction)
    factoryOf(GuidanceUseCase::LoadRoute)
    factoryOf(GuidanceUseCase::ObserveRoute)
    factoryOf(GuidanceUseCase::RouteOverviewUpcoming)
    factoryOf(GuidanceUseCase::ObserveSummary)
    factoryOf(GuidanceUseCase::UpdateNaturalGuidance)
    factoryOf(GuidanceUseCase::NaturalGuidanceEnabled)
    factoryOf(GuidanceUseCase::EnableNaturalGuidance)
    factoryOf(GuidanceUseCase::DisableNaturalGuidance)
    factoryOf(GuidanceUseCase::StartTrafficUpdates)
    factoryOf(GuidanceActiveWarningUseCase::ContinueWithCheck)
    factoryOf(GuidanceActiveWarningUseCase::Close)
    factoryOf(GuidanceStopWarningUseCase::Stop)
    factoryOf(GuidanceStopWarningUseCase::Close)
    factoryOf(GuidanceStopWarningUseCase::Open)
    factoryOf(ItineraryVisibilityUseCase::Observe)
    factoryOf(ItineraryVisibilityUseCase::Hide)
    factoryOf(ItineraryVisibilityUseCase::Toggle)
    factoryOf(MapLockUseCase::Observe)
    factoryOf(MapLockUseCase::Update)
    factoryOf(MapSettingsUseCase::Open)
    factoryOf(MenuUseCase::OpenSettings)
    factoryOf(MenuUseCase::OpenSearch)
    factoryOf(GuidanceCenterCoordinateUseCase::Store)
    factoryOf(AlternativeRouteUseCase::Observe)
    factoryOf(AlternativeRouteUseCase::Accept)
    factoryOf(AlternativeRouteUseCase::Reject)
    factoryOf(RecalculateRouteUseCase::Enable)
    factoryOf(RouteUseCase::SwitchTo)
    factoryOf(RouteUseCase::FetchData)
    factoryOf(RouteUseCase::CancelFetch)
    factoryOf(SkipWaypointUseCase::Skip)
    factoryOf(HudUseCase::ObserveUpcomingPois)
    factoryOf(HudUseCase::ObserveUpcomingDetails)
    // This class is referenced with ::, unlike the nested use case classes referenced through
    // their enclosing type above.
    factoryOf(::TrackRemainWaypointsUseCase)
    // The guidance package and the route selection package both declare a SendRouteReportUseCase.
    // The one below is written fully qualified so the two names do not clash with the import.
    factoryOf(SendRouteReportUseCase::Location)
    factoryOf(SendRouteReportUseCase::FinishRoute)
    // GuidanceViewModel reports the guided alternative; routeSelectionModule does not register this yet
    factoryOf(trucker.feature.route.selection.domain.SendRouteReportUseCase::SelectRoute)
    // These six definitions all depend on ManeuverDirectionHintRepository, which is a singleton.
    // Enable, Disable and StoreEllipsized therefore write to state that the Observe use cases of
    // the same container can read.
    factoryOf(ManeuverDirectionHintUseCase::ObserveEnabled)
    factoryOf(ManeuverDirectionHintUseCase::ObserveEllipsized)
    factoryOf(ManeuverDirectionHintUseCase::LoadEnabled)
    factoryOf(ManeuverDirectionHintUseCase::Enable)
    factoryOf(ManeuverDirectionHintUseCase::Disable)
    factoryOf(ManeuverDirectionHintUseCase::StoreEllipsized)

    // The same positional rule as for GuidanceUseCase.Start holds: every get() is matched to a
    // parameter by type. A parameter type with no definition in any loaded module throws only when
    // this view model is first requested, not when the module loads.
    factory { GuidanceViewModel(get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get()) } // 65 parameters: more than factoryOf takes
    // These view models have few enough parameters for factoryOf, so their dependencies are
    // inferred from the constructors.
    factoryOf(::UpcomingManeuverViewModel)
    factoryOf(::GuidanceActiveWarningViewModel)
    factoryOf(::GuidanceStopWarningViewModel)
    factoryOf(::GuidanceFinishedViewModel)
    factoryOf(::RouteFeedbackViewModel)
    factoryOf(::GeneralFeedbackViewModel)
    factoryOf(::AlternativeRouteViewModel)
    factoryOf(::HudViewModel)
    factoryOf(::ManeuverDirectionHintViewModel)

    // A TypeQualifier built from the event class names each processor, so the nine
    // AnalyticEventProcessor singletons do not collide. A caller picks one with
    // get<AnalyticEventProcessor>(TypeQualifier(SomeEvent::class)). The explicit
    // get<FacebookLogger>() asks for the FacebookLogger definition by that exact type.
    single<AnalyticEventProcessor>(TypeQualifier(GuidanceEvent::class)) { ReportEventProcessor(get(), get<FacebookLogger>()) }
    // This is the only processor here with three injected dependencies. It handles only the
    // alternative-route-selected event.
    single<AnalyticEventProcessor>(TypeQualifier(GuidanceAlternativeRouteSelectedEvent::class)) { GuidanceAlternativeRouteSelectedEventProcessor(get(), get(), get()) }
    // The qualifier matches only the exact class it was built from. A lookup with
    // GuidanceEndedEvent::class returns this AppEventProcessor, not the ReportEventProcessor
    // registered under GuidanceEvent.
    single<AnalyticEventProcessor>(TypeQualifier(GuidanceEndedEvent::class)) { AppEventProcessor(get()) }
    // Though built from the same class as the GuidanceEvent entry, this is a separate single
    // definition, so it holds its own ReportEventProcessor instance.
    single<AnalyticEventProcessor>(TypeQualifier(GuidanceFinishedEvent::class)) { ReportEventProcessor(get(), get<FacebookLogger>()) }
    // AppEventProcessor and ReportEventProcessor are split evenly: four event classes map to each,
    // and one uses its own processor.
    single<AnalyticEventProcessor>(TypeQualifier(HudViewEvent::class)) { AppEventProcessor(get()) }
    single<AnalyticEventProcessor>(TypeQualifier(GuidanceRouteRecalculatedEvent::class)) { ReportEventProcessor(get(), get<FacebookLogger>()) }
    single<AnalyticEventProcessor>(TypeQualifier(GuidanceSkipWaypointEvent::class)) { AppEventProcessor(get()) }
    // Singles resolve lazily, so this processor and its FacebookLogger are only created when the
    // qualifier is first looked up.
    single<AnalyticEventProcessor>(TypeQualifier(GuidanceStartedEvent::class)) { ReportEventProcessor(get(), get<FacebookLogger>()) }
    // Adding a new event type needs a new single with its own TypeQualifier. Otherwise a lookup
    // for that class finds no definition.
    single<AnalyticEventProcessor>(TypeQualifier(VoiceDataPromptEvent::class)) { AppEventProcessor(get()) }
}
