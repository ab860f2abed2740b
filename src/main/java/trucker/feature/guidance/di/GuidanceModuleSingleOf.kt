/*
 * Builds guidance-feature objects for dependency injection. One class has Koin's
 * definition-function shape: it takes a Scope and a ParametersHolder, and a fixed integer chosen
 * at construction decides which repository, use case, controller or view model it returns. Each
 * constructor dependency is fetched from the scope by class, with no qualifier and no parameters,
 * so every collaborator must be resolvable in that scope when invoke runs. Each call constructs a
 * new object, so keeping a single shared instance is up to whoever invokes the function.
 */
package trucker.feature.guidance.di

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import trucker.common.analytic.domain.AnalyticUseCase
import trucker.common.android.domain.PiPUseCase
import trucker.common.feedback.domain.FeedbackUseCase
import trucker.common.guidance.domain.GuidanceRepository
import trucker.common.guidance.domain.GuidanceServiceRepository
import trucker.common.guidance.here.RouteProgressRepository
import trucker.common.itinerary.domain.ItineraryCandidateUseCase
import trucker.common.itinerary.domain.ItineraryPointUseCase
import trucker.common.job.intent.domain.JobIntentExpiredUseCase
import trucker.common.location.domain.LocationUpdateUseCase
import trucker.common.place.detail.domain.PoiDetailUseCase
import trucker.common.place.presentation.RatingFormat
import trucker.common.poi.presentation.PoiBrandIconFormat
import trucker.common.poi.presentation.PoiCategoryIconFormat
import trucker.common.route.data.ManeuverConverter
import trucker.common.route.presentation.ManeuverDirectionFormat
import trucker.common.storage.data.SettingsStorage
import trucker.common.unit.presentation.DistanceFormat
import trucker.common.unit.presentation.EtaFormat
import trucker.common.unit.presentation.TtaFormat
import trucker.common.upcoming.poi.domain.UpcomingPoiStatusUseCase
import trucker.common.upcoming.poi.domain.UpcomingPoiUseCase
import trucker.common.waypoint.domain.InitialWaypointsUseCase
import trucker.common.waypoint.domain.RemainWaypointsUseCase
import trucker.common.waypoint.domain.WaypointUseCase
import trucker.feature.guidance.dashboard.domain.DashboardUseCase
import trucker.feature.guidance.data.DeviationRecalculationRepositoryImpl
import trucker.feature.guidance.data.GuidanceCenterCoordinateRepositoryImpl
import trucker.feature.guidance.data.GuidanceLeaveActionRepositoryImpl
import trucker.feature.guidance.data.ItineraryVisibilityRepositoryImpl
import trucker.feature.guidance.data.ManeuverDirectionHintRepositoryImpl
import trucker.feature.guidance.data.NaturalGuidanceRepositoryImpl
import trucker.feature.guidance.data.UpcomingManeuverRepositoryImpl
import trucker.feature.guidance.device.WeighStationChimeControllerImpl
import trucker.feature.guidance.domain.AlternativeRouteUseCase
import trucker.feature.guidance.domain.GuidanceActiveWarningUseCase
import trucker.feature.guidance.domain.GuidanceFeedbackUseCase
import trucker.feature.guidance.domain.GuidanceStopWarningUseCase
import trucker.feature.guidance.domain.GuidanceUseCase
import trucker.feature.guidance.domain.HudUseCase
import trucker.feature.guidance.domain.ItineraryVisibilityUseCase
import trucker.feature.guidance.domain.ManeuverDirectionHintRepository
import trucker.feature.guidance.domain.ManeuverDirectionHintUseCase
import trucker.feature.guidance.domain.UpcomingManeuverRepository
import trucker.feature.guidance.domain.UpcomingManeuverUseCase
import trucker.feature.guidance.here.RouteControllerImpl
import trucker.feature.guidance.presentation.AlternativeRouteViewModel
import trucker.feature.guidance.presentation.GeneralFeedbackViewModel
import trucker.feature.guidance.presentation.GuidanceActiveWarningViewModel
import trucker.feature.guidance.presentation.GuidanceFinishedViewModel
import trucker.feature.guidance.presentation.GuidanceStopWarningViewModel
import trucker.feature.guidance.presentation.HudViewModel
import trucker.feature.guidance.presentation.ManeuverDirectionHintViewModel
import trucker.feature.guidance.presentation.RouteFeedbackViewModel
import trucker.feature.guidance.presentation.UpcomingManeuverViewModel
import trucker.feature.guidance.resume.data.ResumeGuidanceRepositoryImpl
import trucker.feature.guidance.resume.domain.ResumeGuidanceNavigation
import trucker.feature.guidance.resume.domain.ResumeGuidanceRepository
import trucker.feature.guidance.resume.domain.ResumeGuidanceUseCase
import trucker.feature.job.intent.domain.JobIntentUseCase
import trucker.feature.job.intent.domain.JobScreenUseCase
import trucker.feature.route.calculation.domain.RouteCalculationUseCase
import trucker.feature.route.selection.presentation.RestrictionImageFormat
import trucker.library.contact.presentation.EmailFormat
import trucker.library.contact.presentation.PhoneFormat
import trucker.library.text.system.ResourceStringFormat
import trucker.common.hud.domain.HudUseCase as CommonHudUseCase

// classId selects which single definition of the guidance module this factory builds.
private class GuidanceModuleSingleOf(
    private val classId: Int,
) : Function2<Scope, ParametersHolder, Any> {
    /**
     * The when branch and all of its scope lookups run again on every invocation. Kotlin evaluates
     * the get calls left to right, so the first dependency that cannot be resolved throws before
     * the constructor is reached, and nothing is built. Because the return type is Any, the caller
     * must cast the result to the type it expects.
     */
    override fun invoke(scope: Scope, holder: ParametersHolder): Any = when (classId) {
        // Ids 0 and 8 to 13 call constructors with no arguments and make no scope lookups, so they
        // do not depend on what the scope holds.
        0 -> DeviationRecalculationRepositoryImpl()
        // The argument is looked up by the repository interface type rather than by an
        // implementation class, so whichever definition the scope binds to that interface is
        // injected.
        1 -> ManeuverDirectionHintUseCase.StoreEllipsized(
            scope.get(ManeuverDirectionHintRepository::class, null, null),
        )
        // Observe and Track (id 3) both request UpcomingManeuverRepository from the scope. If the
        // scope hands out one shared instance for that type, both use cases work against the same
        // repository state.
        2 -> UpcomingManeuverUseCase.Observe(
            scope.get(GuidanceRepository::class, null, null),
            scope.get(UpcomingManeuverRepository::class, null, null),
        )
        3 -> UpcomingManeuverUseCase.Track(
            scope.get(UpcomingManeuverRepository::class, null, null),
            scope.get(ItineraryCandidateUseCase.Store::class, null, null),
        )
        4 -> GuidanceUseCase.StartService(
            scope.get(GuidanceServiceRepository::class, null, null),
        )
        // SendNote depends on another use case, GuidanceUseCase.LoadRoute, so creating it can also
        // pull in that use case's own dependencies through the scope.
        5 -> GuidanceFeedbackUseCase.SendNote(
            scope.get(GuidanceUseCase.LoadRoute::class, null, null),
            scope.get(FeedbackUseCase.Send::class, null, null),
        )
        // apply runs on the new instance before it is returned, so value already holds
        // DEFAULT_ACTION when the first consumer receives the object, instead of whatever the
        // constructor initialised.
        6 -> GuidanceLeaveActionRepositoryImpl().apply {
            value = GuidanceLeaveActionRepositoryImpl.DEFAULT_ACTION
        }
        // Unlike the argument-free repositories around it, this one builds only if
        // RouteProgressRepository and ManeuverConverter are both resolvable.
        7 -> UpcomingManeuverRepositoryImpl(
            scope.get(RouteProgressRepository::class, null, null),
            scope.get(ManeuverConverter::class, null, null),
        )
        8 -> ItineraryVisibilityRepositoryImpl()
        9 -> ManeuverDirectionHintRepositoryImpl()
        10 -> NaturalGuidanceRepositoryImpl()
        11 -> GuidanceCenterCoordinateRepositoryImpl()
        12 -> RouteControllerImpl()
        13 -> WeighStationChimeControllerImpl()
        // The view models for ids 14 to 22 receive their dependencies by position, so the order of
        // these get calls must match the constructor's parameter order. Two parameters of the same
        // type could be swapped without a compile error.
        14 -> UpcomingManeuverViewModel(
            scope.get(ItineraryVisibilityUseCase.Toggle::class, null, null),
            scope.get(ManeuverDirectionHintUseCase.LoadEnabled::class, null, null),
            scope.get(ManeuverDirectionHintUseCase.Enable::class, null, null),
            scope.get(ManeuverDirectionHintUseCase.StoreEllipsized::class, null, null),
            scope.get(DistanceFormat::class, null, null),
            scope.get(ManeuverDirectionFormat::class, null, null),
            scope.get(ItineraryVisibilityUseCase.Hide::class, null, null),
            scope.get(UpcomingManeuverUseCase.Observe::class, null, null),
            scope.get(ItineraryPointUseCase.ObserveFinished::class, null, null),
            scope.get(ItineraryVisibilityUseCase.Observe::class, null, null),
            scope.get(PiPUseCase.ObservePiPMode::class, null, null),
        )
        15 -> GuidanceActiveWarningViewModel(
            scope.get(GuidanceUseCase.Stop::class, null, null),
            scope.get(GuidanceUseCase.Leave::class, null, null),
            scope.get(GuidanceActiveWarningUseCase.Close::class, null, null),
        )
        16 -> GuidanceStopWarningViewModel(
            scope.get(GuidanceStopWarningUseCase.Stop::class, null, null),
            scope.get(GuidanceStopWarningUseCase.Close::class, null, null),
        )
        // This view model needs eleven types from six use-case groups plus two formatters. If any
        // one of them is missing from the scope, construction fails.
        17 -> GuidanceFinishedViewModel(
            scope.get(GuidanceUseCase.Finish::class, null, null),
            scope.get(GuidanceUseCase.FinishSaveRoute::class, null, null),
            scope.get(GuidanceUseCase.ObserveSummary::class, null, null),
            scope.get(GuidanceUseCase.LoadRoute::class, null, null),
            scope.get(InitialWaypointsUseCase.Load::class, null, null),
            scope.get(DistanceFormat::class, null, null),
            scope.get(TtaFormat::class, null, null),
            scope.get(JobScreenUseCase.Store::class, null, null),
            scope.get(JobIntentExpiredUseCase.Expired::class, null, null),
            scope.get(JobIntentUseCase.Observe::class, null, null),
            scope.get(AnalyticUseCase.LogEvent::class, null, null),
        )
        // Of the eleven lookups, ten are use cases from FeedbackUseCase and
        // GuidanceFeedbackUseCase, and one is RatingFormat, which sits in the middle of the
        // argument list.
        18 -> RouteFeedbackViewModel(
            scope.get(FeedbackUseCase.OpenGeneral::class, null, null),
            scope.get(GuidanceFeedbackUseCase.SendRating::class, null, null),
            scope.get(FeedbackUseCase.CheckRouteFeedbackDoNotAsk::class, null, null),
            scope.get(FeedbackUseCase.StoreRouteFeedbackDoNotAsk::class, null, null),
            scope.get(GuidanceFeedbackUseCase.StoreRating::class, null, null),
            scope.get(FeedbackUseCase.LoadRouteRatings::class, null, null),
            scope.get(RatingFormat::class, null, null),
            scope.get(FeedbackUseCase.ShowRateApp::class, null, null),
            scope.get(FeedbackUseCase.CheckNotAskRateAppAccepted::class, null, null),
            scope.get(FeedbackUseCase.CheckUserRedirectedToPlayStore::class, null, null),
            scope.get(FeedbackUseCase.CheckRemindLaterMillis::class, null, null),
        )
        // The first argument has the same type that id 5 constructs, so resolving it can
        // indirectly require FeedbackUseCase.Send and GuidanceUseCase.LoadRoute as well.
        19 -> GeneralFeedbackViewModel(
            scope.get(GuidanceFeedbackUseCase.SendNote::class, null, null),
            scope.get(FeedbackUseCase.LoadEmail::class, null, null),
            scope.get(FeedbackUseCase.LoadPhone::class, null, null),
            scope.get(FeedbackUseCase.StoreEmail::class, null, null),
            scope.get(FeedbackUseCase.StorePhone::class, null, null),
            scope.get(FeedbackUseCase.ShowSuccess::class, null, null),
            scope.get(FeedbackUseCase.Close::class, null, null),
            scope.get(EmailFormat::class, null, null),
            scope.get(PhoneFormat::class, null, null),
        )
        // ResourceStringFormat, DistanceFormat and TtaFormat are resolved by type alone, the same
        // way ids 17 and 21 resolve them.
        20 -> AlternativeRouteViewModel(
            scope.get(AlternativeRouteUseCase.Observe::class, null, null),
            scope.get(DashboardUseCase.LoadDestination::class, null, null),
            scope.get(EtaFormat::class, null, null),
            scope.get(TtaFormat::class, null, null),
            scope.get(DistanceFormat::class, null, null),
            scope.get(ResourceStringFormat::class, null, null),
            scope.get(AlternativeRouteUseCase.Accept::class, null, null),
            scope.get(AlternativeRouteUseCase.Reject::class, null, null),
        )
        // CommonHudUseCase is the import alias for the common HUD use-case group. It keeps that
        // group apart from this feature's own HudUseCase used in the last two lookups, and
        // exchanging the two would resolve different types.
        21 -> HudViewModel(
            scope.get(DistanceFormat::class, null, null),
            scope.get(AnalyticUseCase.LogEvent::class, null, null),
            scope.get(PoiBrandIconFormat::class, null, null),
            scope.get(PoiCategoryIconFormat::class, null, null),
            scope.get(UpcomingPoiUseCase.PoiDetail::class, null, null),
            scope.get(RestrictionImageFormat::class, null, null),
            scope.get(PoiDetailUseCase.Store::class, null, null),
            scope.get(ResourceStringFormat::class, null, null),
            scope.get(CommonHudUseCase.ObserveSettings::class, null, null),
            scope.get(UpcomingPoiStatusUseCase.ObserveStatus::class, null, null),
            scope.get(HudUseCase.ObserveUpcomingDetails::class, null, null),
            scope.get(HudUseCase.ObserveUpcomingPois::class, null, null),
        )
        // Shares UpcomingManeuverUseCase.Observe, ManeuverDirectionFormat,
        // ManeuverDirectionHintUseCase.Enable and ItineraryPointUseCase.ObserveFinished with id
        // 14. Both view models therefore get whatever instances the scope returns for those types.
        22 -> ManeuverDirectionHintViewModel(
            scope.get(ManeuverDirectionHintUseCase.Disable::class, null, null),
            scope.get(UpcomingManeuverUseCase.Observe::class, null, null),
            scope.get(ManeuverDirectionFormat::class, null, null),
            scope.get(ManeuverDirectionHintUseCase.Enable::class, null, null),
            scope.get(ManeuverDirectionHintUseCase.ObserveEnabled::class, null, null),
            scope.get(ManeuverDirectionHintUseCase.ObserveEllipsized::class, null, null),
            scope.get(ItineraryPointUseCase.ObserveFinished::class, null, null),
        )
        // Ids 23 to 28 build the resume-guidance use cases. Of these, 23, 24, 25 and 28 read
        // ResumeGuidanceRepository, a type the fallback branch constructs from SettingsStorage.
        23 -> ResumeGuidanceUseCase.Store(
            scope.get(ResumeGuidanceRepository::class, null, null),
        )
        24 -> ResumeGuidanceUseCase.Load(
            scope.get(ResumeGuidanceRepository::class, null, null),
        )
        // CheckOnce needs both the stored resume repository and the loader for remaining
        // waypoints, so both must resolve.
        25 -> ResumeGuidanceUseCase.CheckOnce(
            scope.get(ResumeGuidanceRepository::class, null, null),
            scope.get(RemainWaypointsUseCase.Load::class, null, null),
        )
        26 -> ResumeGuidanceUseCase.Show(
            scope.get(ResumeGuidanceNavigation::class, null, null),
        )
        // Confirm makes five lookups: remaining waypoints, location updates, route calculation
        // start, navigation and waypoint storage. It is the only resume use case here that does
        // not take the resume repository.
        27 -> ResumeGuidanceUseCase.Confirm(
            scope.get(RemainWaypointsUseCase.Load::class, null, null),
            scope.get(LocationUpdateUseCase.Observe::class, null, null),
            scope.get(RouteCalculationUseCase.Start::class, null, null),
            scope.get(ResumeGuidanceNavigation::class, null, null),
            scope.get(WaypointUseCase.Store::class, null, null),
        )
        // Cancel needs both the repository and navigation. The else branch below catches every
        // classId not matched above, whether negative or greater than 28, and builds
        // ResumeGuidanceRepositoryImpl, so an unlisted id yields that repository rather than an
        // error.
        28 -> ResumeGuidanceUseCase.Cancel(
            scope.get(ResumeGuidanceRepository::class, null, null),
            scope.get(ResumeGuidanceNavigation::class, null, null),
        )
        else -> ResumeGuidanceRepositoryImpl(
            scope.get(SettingsStorage::class, null, null),
        )
    }
}
