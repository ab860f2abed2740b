/*
 * Builds one guidance-feature object per call. A Koin definition lambda holds a fixed integer, and
 * each call resolves that object's constructor dependencies from the given scope and returns a new
 * instance typed as Any. Every lookup is by class alone, with no qualifier and no parameters, so
 * the holder argument is never read. Several branches depend on objects this factory also builds,
 * such as Stop, Leave, Pause, LoadRoute, ResetLeaveAction, the natural-guidance use cases and the
 * menu-action Store. Those must therefore be resolvable from the same scope when a dependent is
 * requested.
 */
package trucker.feature.guidance.di

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import trucker.common.analytic.domain.AnalyticUseCase
import trucker.common.android.domain.ScreenUseCase
import trucker.common.config.domain.ConfigUseCase
import trucker.common.datetime.domain.TimeZoneResolverRepository
import trucker.common.feedback.domain.FeedbackUseCase
import trucker.common.guidance.domain.GuidanceActiveUseCase
import trucker.common.guidance.domain.GuidanceRepository
import trucker.common.guidance.domain.RemainingDistanceRepository
import trucker.common.guidance.domain.TrafficOnRouteRepository
import trucker.common.guidance.domain.WeighStationChimeUseCase
import trucker.common.guidance.here.RouteProgressRepository
import trucker.common.itinerary.domain.ItineraryPointUseCase
import trucker.common.itinerary.domain.ItineraryRouteUseCase
import trucker.common.place.detail.domain.PoiDetailUseCase
import trucker.common.room.domain.WaypointUseCase as RoomWaypointUseCase
import trucker.common.route.logger.domain.RouteLoggerUseCase
import trucker.common.unit.presentation.DistanceFormat
import trucker.common.unit.presentation.EtaFormat
import trucker.common.unit.presentation.TtaFormat
import trucker.common.upcoming.poi.domain.UpcomingPoiUseCase
import trucker.common.waypoint.domain.InitialWaypointsUseCase
import trucker.common.waypoint.domain.RemainWaypointsUseCase
import trucker.common.waypoint.domain.WaypointUseCase
import trucker.feature.guidance.alert.domain.ApproachingWeighStationUseCase
import trucker.feature.guidance.dashboard.data.GuidanceMenuActionRepositoryImpl
import trucker.feature.guidance.dashboard.domain.DashboardUseCase
import trucker.feature.guidance.dashboard.domain.GuidanceMenuActionRepository
import trucker.feature.guidance.dashboard.domain.GuidanceMenuActionUseCase
import trucker.feature.guidance.dashboard.here.DashboardPanelRepositoryImpl
import trucker.feature.guidance.dashboard.presentation.DashboardViewModel
import trucker.feature.guidance.domain.GuidanceActiveWarningUseCase
import trucker.feature.guidance.domain.GuidanceFeatureNavigation
import trucker.feature.guidance.domain.GuidanceFeedbackUseCase
import trucker.feature.guidance.domain.GuidanceLeaveActionRepository
import trucker.feature.guidance.domain.GuidanceStopWarningUseCase
import trucker.feature.guidance.domain.GuidanceUseCase
import trucker.feature.guidance.domain.NaturalGuidanceRepository
import trucker.feature.guidance.domain.RouteUseCase
import trucker.feature.guidance.domain.SendRouteReportUseCase
import trucker.feature.guidance.domain.WeighStationChimeController
import trucker.feature.guidance.domain.WeighStationUseCase
import trucker.feature.guidance.resume.domain.ResumeGuidanceUseCase
import trucker.feature.guidance.search.domain.GuidanceSearchRouteUseCase
import trucker.feature.map.settings.domain.MapSettingsUseCase
import trucker.feature.voice.domain.VoiceGuidanceUseCase
import trucker.feature.voice.domain.VoiceSpeakerUseCase
import trucker.feature.voice.domain.VolumeControlUseCase
import trucker.feature.weigh.stations.domain.WeighStationUseCase as WeighStationsUseCase
import trucker.library.text.system.ResourceStringFormat

/** Koin factory definitions of the guidance module; [classId] selects which instance is built. */
class GuidanceFactory(private val classId: Int) : (Scope, ParametersHolder) -> Any {
    /**
     * The result is returned as Any, so nothing here checks that the built object matches the type
     * the caller expects for this id. The caller must pair each id with the right type.
     * Dependencies are passed by position, so each resolve list must follow the order of its
     * constructor's parameters.
     */
    override operator fun invoke(scope: Scope, holder: ParametersHolder): Any {
        // Each branch returns directly, so the when only picks a constructor. Any id not listed
        // falls to the else branch and yields GuidanceStopWarningUseCase.Close, including negative
        // ids and ids above 28.
        when(classId) {
            // WeighStationUseCase here is the guidance-domain type, not the WeighStationsUseCase
            // alias used at id 13. The approaching-station observer and the chime observer are its
            // only two inputs.
            0 -> return WeighStationUseCase.ObserveApproaching(
                    scope.resolve(ApproachingWeighStationUseCase.Observe::class, null, null),
                    scope.resolve(WeighStationChimeUseCase.Observe::class, null, null)
            )
            // Observe and Store (id 2) each receive whatever the scope returns for
            // GuidanceMenuActionRepository. A menu action stored through one reaches the other
            // only when both lookups yield the same repository instance.
            1 -> return GuidanceMenuActionUseCase.Observe(
                    scope.resolve(GuidanceMenuActionRepository::class, null, null)
            )
            2 -> return GuidanceMenuActionUseCase.Store(
                    scope.resolve(GuidanceMenuActionRepository::class, null, null)
            )
            // The dashboard panel repository combines route progress, the guidance repository and
            // time-zone resolution. It is presumably what feeds DashboardUseCase.Observe, which
            // the view model at id 5 resolves.
            3 -> return DashboardPanelRepositoryImpl(
                    scope.resolve(RouteProgressRepository::class, null, null),
                    scope.resolve(GuidanceRepository::class, null, null),
                    scope.resolve(TimeZoneResolverRepository::class, null, null)
            )
            // Id 4 is the only branch that resolves nothing. The menu-action repository
            // implementation has a no-argument constructor.
            4 -> return GuidanceMenuActionRepositoryImpl()
            // The view model receives the Store built at id 2, plus distance, time-to-arrival,
            // arrival-time and resource-string formatters.
            5 -> return DashboardViewModel(
                    scope.resolve(DashboardUseCase.Observe::class, null, null),
                    scope.resolve(DistanceFormat::class, null, null),
                    scope.resolve(TtaFormat::class, null, null),
                    scope.resolve(EtaFormat::class, null, null),
                    scope.resolve(ResourceStringFormat::class, null, null),
                    scope.resolve(GuidanceMenuActionUseCase.Store::class, null, null)
            )
            // SendRating and StoreRating (id 7) both read the current route through the LoadRoute
            // built at id 16. StoreRating also needs the analytics user id.
            6 -> return GuidanceFeedbackUseCase.SendRating(
                    scope.resolve(GuidanceUseCase.LoadRoute::class, null, null),
                    scope.resolve(FeedbackUseCase.Send::class, null, null)
            )
            7 -> return GuidanceFeedbackUseCase.StoreRating(
                    scope.resolve(AnalyticUseCase.LoadUserId::class, null, null),
                    scope.resolve(GuidanceUseCase.LoadRoute::class, null, null),
                    scope.resolve(FeedbackUseCase.StoreRouteRating::class, null, null)
            )
            // Cancel needs only feature navigation.
            8 -> return GuidanceUseCase.Cancel(
                    scope.resolve(GuidanceFeatureNavigation::class, null, null)
            )
            // Update depends on the Pause built at id 10, along with waypoint storage and the
            // remaining itinerary.
            9 -> return GuidanceUseCase.Update(
                    scope.resolve(WaypointUseCase.Store::class, null, null),
                    scope.resolve(ItineraryPointUseCase.RemainItinerary::class, null, null),
                    scope.resolve(GuidanceFeatureNavigation::class, null, null),
                    scope.resolve(GuidanceUseCase.Pause::class, null, null)
            )
            // Pause resolves three of the same dependencies that Stop (id 11) also uses:
            // DisableNotification, PoiDetailUseCase.Clear and ResumeGuidanceUseCase.Store. The
            // rest of Stop's teardown is absent here.
            10 -> return GuidanceUseCase.Pause(
                    scope.resolve(VoiceGuidanceUseCase.DisableNotification::class, null, null),
                    scope.resolve(PoiDetailUseCase.Clear::class, null, null),
                    scope.resolve(ResumeGuidanceUseCase.Store::class, null, null)
            )
            // Stop takes the longest list in the file, fourteen dependencies in a fixed positional
            // order. They cover screen lock release, voice notification and speaker, remaining
            // distance, POI detail, analytics, the active flag, route logging, waypoints, the
            // route report, route fetching and volume control. Ids 13, 14 and 28 all reuse this
            // object.
            11 -> return GuidanceUseCase.Stop(
                    scope.resolve(ScreenUseCase.ReleaseLockScreenOn::class, null, null),
                    scope.resolve(VoiceGuidanceUseCase.DisableNotification::class, null, null),
                    scope.resolve(RemainingDistanceRepository::class, null, null),
                    scope.resolve(PoiDetailUseCase.Clear::class, null, null),
                    scope.resolve(AnalyticUseCase.LogEvent::class, null, null),
                    scope.resolve(GuidanceActiveUseCase.Store::class, null, null),
                    scope.resolve(GuidanceRepository::class, null, null),
                    scope.resolve(ResumeGuidanceUseCase.Store::class, null, null),
                    scope.resolve(RouteLoggerUseCase.EndRoute::class, null, null),
                    scope.resolve(InitialWaypointsUseCase.Clear::class, null, null),
                    scope.resolve(SendRouteReportUseCase.FinishRoute::class, null, null),
                    scope.resolve(RouteUseCase.CancelFetch::class, null, null),
                    scope.resolve(VolumeControlUseCase.Disable::class, null, null),
                    scope.resolve(VoiceSpeakerUseCase.Stop::class, null, null)
            )
            // Leave works only through GuidanceLeaveActionRepository, which ids 13, 14, 15 and 25
            // also resolve.
            12 -> return GuidanceUseCase.Leave(
                    scope.resolve(GuidanceLeaveActionRepository::class, null, null)
            )
            // Finish and FinishSaveRoute (id 14) share the same first six dependencies in the same
            // order, including Stop (id 11) and Leave (id 12). Only Finish adds
            // WeighStationsUseCase.Close, the alias for the weigh-stations feature's use case.
            13 -> return GuidanceUseCase.Finish(
                    scope.resolve(GuidanceFeatureNavigation::class, null, null),
                    scope.resolve(GuidanceLeaveActionRepository::class, null, null),
                    scope.resolve(RoomWaypointUseCase.Clear::class, null, null),
                    scope.resolve(RemainWaypointsUseCase.Clear::class, null, null),
                    scope.resolve(GuidanceUseCase.Stop::class, null, null),
                    scope.resolve(GuidanceUseCase.Leave::class, null, null),
                    scope.resolve(WeighStationsUseCase.Close::class, null, null)
            )
            // FinishSaveRoute omits the weigh-station close that Finish receives.
            14 -> return GuidanceUseCase.FinishSaveRoute(
                    scope.resolve(GuidanceFeatureNavigation::class, null, null),
                    scope.resolve(GuidanceLeaveActionRepository::class, null, null),
                    scope.resolve(RoomWaypointUseCase.Clear::class, null, null),
                    scope.resolve(RemainWaypointsUseCase.Clear::class, null, null),
                    scope.resolve(GuidanceUseCase.Stop::class, null, null),
                    scope.resolve(GuidanceUseCase.Leave::class, null, null)
            )
            // ResetLeaveAction is itself a dependency of the warning Close built at id 27.
            15 -> return GuidanceUseCase.ResetLeaveAction(
                    scope.resolve(GuidanceLeaveActionRepository::class, null, null),
                    scope.resolve(GuidanceFeatureNavigation::class, null, null)
            )
            // LoadRoute reads from GuidanceRepository and is shared by the rating use cases at ids
            // 6 and 7.
            16 -> return GuidanceUseCase.LoadRoute(
                    scope.resolve(GuidanceRepository::class, null, null)
            )
            // ObserveRoute pairs the guidance repository with the itinerary-route and search-route
            // stores.
            17 -> return GuidanceUseCase.ObserveRoute(
                    scope.resolve(GuidanceRepository::class, null, null),
                    scope.resolve(ItineraryRouteUseCase.Store::class, null, null),
                    scope.resolve(GuidanceSearchRouteUseCase.Store::class, null, null)
            )
            18 -> return GuidanceUseCase.RouteOverviewUpcoming(
                    scope.resolve(UpcomingPoiUseCase.ObserveGuidance::class, null, null)
            )
            // ObserveSummary draws on finished itinerary points, event logging and the route
            // logger's FinishRoute. FinishRoute is a different type from the EndRoute that Stop
            // uses.
            19 -> return GuidanceUseCase.ObserveSummary(
                    scope.resolve(ItineraryPointUseCase.ObserveFinished::class, null, null),
                    scope.resolve(AnalyticUseCase.LogEvent::class, null, null),
                    scope.resolve(RouteLoggerUseCase.FinishRoute::class, null, null)
            )
            // UpdateNaturalGuidance depends on the three objects built at ids 21, 22 and 23.
            20 -> return GuidanceUseCase.UpdateNaturalGuidance(
                    scope.resolve(GuidanceUseCase.NaturalGuidanceEnabled::class, null, null),
                    scope.resolve(GuidanceUseCase.EnableNaturalGuidance::class, null, null),
                    scope.resolve(GuidanceUseCase.DisableNaturalGuidance::class, null, null)
            )
            // NaturalGuidanceEnabled reads a boolean config parameter, while the enable and
            // disable use cases at ids 22 and 23 write through NaturalGuidanceRepository.
            21 -> return GuidanceUseCase.NaturalGuidanceEnabled(
                    scope.resolve(ConfigUseCase.BooleanParam::class, null, null)
            )
            22 -> return GuidanceUseCase.EnableNaturalGuidance(
                    scope.resolve(NaturalGuidanceRepository::class, null, null)
            )
            23 -> return GuidanceUseCase.DisableNaturalGuidance(
                    scope.resolve(NaturalGuidanceRepository::class, null, null)
            )
            // StartTrafficUpdates combines the map's traffic-flow setting with the guidance and
            // traffic-on-route repositories.
            24 -> return GuidanceUseCase.StartTrafficUpdates(
                    scope.resolve(MapSettingsUseCase.ObserveTrafficFlow::class, null, null),
                    scope.resolve(GuidanceRepository::class, null, null),
                    scope.resolve(TrafficOnRouteRepository::class, null, null)
            )
            // ContinueWithCheck uses the active-guidance check together with the leave-action
            // repository and navigation.
            25 -> return GuidanceActiveWarningUseCase.ContinueWithCheck(
                    scope.resolve(GuidanceActiveUseCase.Check::class, null, null),
                    scope.resolve(GuidanceLeaveActionRepository::class, null, null),
                    scope.resolve(GuidanceFeatureNavigation::class, null, null)
            )
            // PlayChime goes through WeighStationChimeController rather than the chime observer
            // used at id 0.
            26 -> return WeighStationUseCase.PlayChime(
                    scope.resolve(WeighStationChimeController::class, null, null)
            )
            // Close resolves the ResetLeaveAction built at id 15 in addition to navigation.
            27 -> return GuidanceActiveWarningUseCase.Close(
                    scope.resolve(GuidanceFeatureNavigation::class, null, null), 
                    scope.resolve(GuidanceUseCase.ResetLeaveAction::class, null, null)
            )
            // The stop-warning Stop reuses the same Stop and Leave objects built at ids 11 and 12.
            28 -> return GuidanceStopWarningUseCase.Stop(
                    scope.resolve(GuidanceUseCase.Stop::class, null, null),
                    scope.resolve(GuidanceUseCase.Leave::class, null, null)
            )
            else -> return GuidanceStopWarningUseCase.Close(
                    scope.resolve(GuidanceFeatureNavigation::class, null, null)
            )
        }
    }
}
