package trucker.feature.guidance.di

import org.koin.core.module.dsl.factoryOf
import org.koin.core.module.dsl.singleOf
import org.koin.dsl.bind
import org.koin.dsl.module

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
import trucker.feature.guidance.domain.GuidanceCenterCoordinateRepository
import trucker.feature.guidance.domain.GuidanceCenterCoordinateUseCase
import trucker.feature.guidance.domain.GuidanceActiveWarningUseCase
import trucker.feature.guidance.domain.GuidanceFeedbackUseCase
import trucker.feature.guidance.domain.GuidanceStopWarningUseCase
import trucker.feature.guidance.domain.GuidanceUseCase
import trucker.feature.guidance.domain.RecalculateRouteUseCase
import trucker.feature.guidance.domain.GuidanceLeaveActionRepository
import trucker.feature.guidance.domain.HudUseCase
import trucker.feature.guidance.domain.ItineraryVisibilityRepository
import trucker.feature.guidance.domain.ItineraryVisibilityUseCase
import trucker.feature.guidance.domain.ManeuverDirectionHintRepository
import trucker.feature.guidance.domain.ManeuverDirectionHintUseCase
import trucker.feature.guidance.domain.MapLockUseCase
import trucker.feature.guidance.domain.MapSettingsUseCase
import trucker.feature.guidance.domain.MenuUseCase
import trucker.feature.guidance.domain.NaturalGuidanceRepository
import trucker.feature.guidance.domain.RouteController
import trucker.feature.guidance.domain.RouteUseCase
import trucker.feature.guidance.domain.SendRouteReportUseCase
import trucker.feature.guidance.domain.SkipWaypointUseCase
import trucker.feature.guidance.domain.TrackRemainWaypointsUseCase
import trucker.feature.guidance.domain.UpcomingManeuverRepository
import trucker.feature.guidance.domain.UpcomingManeuverUseCase
import trucker.feature.guidance.domain.WeighStationChimeController
import trucker.feature.guidance.here.RouteControllerImpl
import trucker.feature.guidance.presentation.AlternativeRouteViewModel
import trucker.feature.guidance.presentation.GeneralFeedbackViewModel
import trucker.feature.guidance.presentation.GuidanceActiveWarningViewModel
import trucker.feature.guidance.presentation.GuidanceFinishedViewModel
import trucker.feature.guidance.presentation.GuidanceStopWarningViewModel
import trucker.feature.guidance.presentation.RouteFeedbackViewModel
import trucker.feature.guidance.presentation.HudViewModel
import trucker.feature.guidance.presentation.ManeuverDirectionHintViewModel
import trucker.feature.guidance.presentation.UpcomingManeuverViewModel

/**
 * guidanceModule as far as its classes compile: di/GuidanceModule.kt (the whole module) waits for
 * GuidanceViewModel and WeighStationUseCase (their outside pieces); when it comes in, this file goes.
 */
val guidanceModule = module {


    singleOf(::DeviationRecalculationRepositoryImpl).bind<DeviationRecalculationRepository>()
    singleOf(::GuidanceLeaveActionRepositoryImpl).bind<GuidanceLeaveActionRepository>()
    singleOf(::UpcomingManeuverRepositoryImpl).bind<UpcomingManeuverRepository>()
    singleOf(::ItineraryVisibilityRepositoryImpl).bind<ItineraryVisibilityRepository>()
    singleOf(::ManeuverDirectionHintRepositoryImpl).bind<ManeuverDirectionHintRepository>()
    singleOf(::NaturalGuidanceRepositoryImpl).bind<NaturalGuidanceRepository>()
    singleOf(::GuidanceCenterCoordinateRepositoryImpl).bind<GuidanceCenterCoordinateRepository>()
    singleOf(::RouteControllerImpl).bind<RouteController>()
    singleOf(::WeighStationChimeControllerImpl).bind<WeighStationChimeController>()


    factory { GuidanceUseCase.Start(get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get()) } // 29 parameters: more than factoryOf takes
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
    factoryOf(RecalculateRouteUseCase::Enable)
    factoryOf(DeviationUseCase::Track)
    factoryOf(DeviationUseCase::Announce)
    factoryOf(DeviationUseCase::Escalate)
    factoryOf(UpcomingManeuverUseCase::Observe)
    factoryOf(UpcomingManeuverUseCase::Track)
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
    factoryOf(RouteUseCase::SwitchTo)
    factoryOf(RouteUseCase::FetchData)
    factoryOf(RouteUseCase::CancelFetch)
    factoryOf(SkipWaypointUseCase::Skip)
    factoryOf(HudUseCase::ObserveUpcomingPois)
    factoryOf(HudUseCase::ObserveUpcomingDetails)
    factoryOf(::TrackRemainWaypointsUseCase)
    factoryOf(SendRouteReportUseCase::Location)
    factoryOf(SendRouteReportUseCase::FinishRoute)
    factoryOf(ManeuverDirectionHintUseCase::ObserveEnabled)
    factoryOf(ManeuverDirectionHintUseCase::ObserveEllipsized)
    factoryOf(ManeuverDirectionHintUseCase::LoadEnabled)
    factoryOf(ManeuverDirectionHintUseCase::Enable)
    factoryOf(ManeuverDirectionHintUseCase::Disable)
    factoryOf(ManeuverDirectionHintUseCase::StoreEllipsized)

    factoryOf(::UpcomingManeuverViewModel)
    factoryOf(::GuidanceActiveWarningViewModel)
    factoryOf(::GuidanceStopWarningViewModel)
    factoryOf(::GuidanceFinishedViewModel)
    factoryOf(::RouteFeedbackViewModel)
    factoryOf(::GeneralFeedbackViewModel)
    factoryOf(::AlternativeRouteViewModel)
    factoryOf(::HudViewModel)
    factoryOf(::ManeuverDirectionHintViewModel)

}
