/*
 * Runs the lifecycle of a turn-by-turn guidance session. Start waits for the first selected route
 * and hands it to the guidance repository and the navigator. It then turns on voice, screen lock,
 * notification and the background trackers inside the caller's coroutine scope. Stop reverses
 * this: it releases device features, logs the end with any known remaining distance, clears the
 * guided route and deviation state, and detaches navigator listeners once the map is initialized.
 * Finish and FinishSaveRoute store a leave lambda, stop guidance and then run Leave.
 * GuidanceRepositoryImpl.guidedRoute is the shared state read by Start, LoadRoute, ObserveRoute
 * and StartTrafficUpdates.
 */
package trucker.feature.guidance.domain

import com.here.sdk.mapview.MapContentSettings
import com.here.sdk.navigation.NaturalGuidanceType
import kotlin.time.Duration.Companion.minutes
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.take
import kotlinx.coroutines.flow.transformLatest
import trucker.common.analytic.domain.AnalyticUseCase
import trucker.common.android.domain.ScreenUseCase
import trucker.common.config.domain.ConfigUseCase
import trucker.common.guidance.data.GuidanceRepositoryImpl
import trucker.common.guidance.domain.GuidanceActiveUseCase
import trucker.common.guidance.domain.GuidanceRemainUpcomingPoiRepository
import trucker.common.guidance.domain.GuidanceRepository
import trucker.common.guidance.domain.GuidanceServiceRepository
import trucker.common.guidance.domain.RemainingDistanceRepository
import trucker.common.guidance.domain.TrafficOnRouteRepository
import trucker.common.guidance.here.RemainingDistanceRepositoryImpl
import trucker.common.guidance.here.RemainingRepositoryImpl
import trucker.common.itinerary.domain.ItineraryPointUseCase
import trucker.common.itinerary.domain.ItineraryRouteUseCase
import trucker.common.itinerary.data.ItineraryRouteRepositoryImpl
import trucker.common.maps.model.TrafficFlow
import trucker.common.maps.data.HereSDKManager
import trucker.common.place.detail.domain.PoiDetailUseCase
import trucker.common.route.logger.domain.RouteLoggerUseCase
import trucker.common.route.logger.domain.RouteStageUseCase
import trucker.common.route.model.Route
import trucker.common.room.domain.WaypointUseCase
import trucker.common.upcoming.poi.domain.UpcomingPoiUseCase
import trucker.common.upcoming.poi.model.UpcomingPoiProgress
import trucker.common.upcoming.poi.model.Upcoming
import trucker.common.waypoint.domain.InitialWaypointsUseCase
import trucker.common.waypoint.domain.RemainWaypointsUseCase
import trucker.common.waypoint.model.WaypointEntry
import trucker.common.waypoint.model.WaypointOrigin
import trucker.feature.guidance.alert.domain.RouteWarningRepository
import trucker.feature.guidance.model.GuidanceEndedEvent
import trucker.feature.guidance.model.GuidanceFinishedEvent
import trucker.feature.guidance.model.GuidanceSummary
import trucker.feature.guidance.data.GuidanceLeaveActionRepositoryImpl
import trucker.feature.guidance.resume.domain.ResumeGuidanceUseCase
import trucker.feature.guidance.search.domain.GuidanceSearchRouteUseCase
import trucker.feature.map.settings.domain.MapSettingsUseCase
import trucker.feature.route.selection.domain.SelectedRouteUseCase
import trucker.feature.route.settings.domain.RouteTypeUseCase
import trucker.feature.truckspec.domain.SelectedPresetUseCase
import trucker.feature.voice.domain.VoiceGuidanceUseCase
import trucker.feature.voice.domain.VoiceSpeakerUseCase
import trucker.feature.voice.domain.VolumeControlUseCase
import trucker.feature.weigh.stations.domain.WeighStationUseCase
import trucker.library.architecture.domain.UseCase
import trucker.library.coroutines.domain.CoroutineScopeUseCase
import trucker.library.logging.logE

/**
 * Only groups the guidance use cases as nested classes; the interface declares no members of its
 * own.
 */
interface GuidanceUseCase {

    /**
     * Starts a guidance session, taking most of its collaborators as single-purpose use cases
     * invoked in a fixed order inside invoke.
     */
    class Start(
        private val observeSelectedRoute: SelectedRouteUseCase.Observe,
        private val clearRoutes: UpcomingPoiUseCase.ClearRoutes,
        private val resetGuidanceLeaveAction: ResetLeaveAction,
        private val loadTruckSpec: SelectedPresetUseCase.LoadSelectedSpec,
        private val loadRouteType: RouteTypeUseCase.Load,
        private val switchToRoute: RouteUseCase.SwitchTo,
        private val guidanceRepository: GuidanceRepository,
        private val storeGuidanceActive: GuidanceActiveUseCase.Store,
        private val logAnalyticEvent: AnalyticUseCase.LogEvent,
        private val applyVoiceSettings: VoiceGuidanceUseCase.ApplySettings,
        private val applyVoiceSpeakerSettings: VoiceSpeakerUseCase.ApplySettings,
        private val enableVolumeControl: VolumeControlUseCase.Enable,
        private val enableNotification: VoiceGuidanceUseCase.EnableNotification,
        private val lockScreenOn: ScreenUseCase.LockScreenOn,
        private val trackUpcomingManeuver: UpcomingManeuverUseCase.Track,
        private val trackItineraryPoint: ItineraryPointUseCase.Track,
        private val trackRemainWaypoints: TrackRemainWaypointsUseCase,
        private val trackDeviation: DeviationUseCase.Track,
        private val enableRecalculateRoute: RecalculateRouteUseCase.Enable,
        private val storeResumeGuidance: ResumeGuidanceUseCase.Store,
        private val storeRouteForGuidance: UpcomingPoiUseCase.StoreRouteForGuidance,
        private val createReportId: AnalyticUseCase.CreateReportId,
        private val routeStageStarted: RouteStageUseCase.RouteStarted,
        private val logRoute: RouteLoggerUseCase.StartRoute,
        private val sendRouteLocation: SendRouteReportUseCase.Location,
        private val guidanceRemainUpcomingPoiRepository: GuidanceRemainUpcomingPoiRepository,
        private val updateNaturalGuidance: UpdateNaturalGuidance,
        private val routeWarningRepository: RouteWarningRepository,
        private val startTrafficUpdates: StartTrafficUpdates
    ) : CoroutineScopeUseCase<Unit> {

        override operator fun invoke(coroutineScope: CoroutineScope, input: Unit) {
            // take(1) starts guidance only for the first non-null selection, so later selection
            // changes do not restart it while this scope lives.
            observeSelectedRoute(Unit).filterNotNull().take(1).onEach { selected ->
                // A new guidance screen on the same selection (back from search, settings or a
                // report) goes on with the guided route, which a skip or an added stop changed.
                val repository = guidanceRepository as GuidanceRepositoryImpl
                // startedOn is compared by identity. With selection A and a guided route A' from a
                // skipped stop, reopening on A resumes A', while a new selection B starts fresh
                // with B.
                val route = repository.guidedRoute.value?.takeIf { repository.startedOn === selected } ?: selected
                // Recorded only after the comparison above; setting it first would make the
                // identity check always match.
                repository.startedOn = selected
                // Clears earlier upcoming-POI routes and restores the default pop leave action
                // before the new session begins.
                clearRoutes()
                resetGuidanceLeaveAction()

                // Marks guidance active before the route switch, so observers of that flag see it
                // set first.
                storeGuidanceActive(true)

                // The repository hands the route to the navigator and follows its deviations.
                switchToRoute(route)

                // The resume flag and the stored route let guidance be restored later for this
                // same route.
                storeResumeGuidance(true)
                storeRouteForGuidance(route)
                // A fresh report id is created for each start and tags the route stage.
                routeStageStarted(createReportId())
                logRoute()
                // Calls that take coroutineScope keep running until that scope is cancelled;
                // nothing in Stop cancels them directly.
                sendRouteLocation(coroutineScope, Unit)
                // Reads the config flag and sets natural-guidance cues on the navigator; it only
                // logs if the map or navigator is not ready yet.
                updateNaturalGuidance()
                applyVoiceSettings()
                applyVoiceSpeakerSettings()
                enableVolumeControl.invoke(Unit)
                enableNotification()
                lockScreenOn()
                // All trackers share the caller's scope, so cancelling that scope ends every one
                // of them together.
                trackUpcomingManeuver(coroutineScope, Unit)
                trackItineraryPoint.invoke(coroutineScope, Unit)
                trackRemainWaypoints(coroutineScope, Unit)
                trackDeviation(coroutineScope, Unit)
                enableRecalculateRoute.invoke(coroutineScope, Unit)
                startTrafficUpdates(coroutineScope, Unit)
            }.launchIn(coroutineScope)
        }
    }

    /**
     * Thin suspending wrapper that starts the guidance service through its repository.
     */
    class StartService(
        private val guidanceServiceRepository: GuidanceServiceRepository
    ) {
        suspend operator fun invoke() = guidanceServiceRepository.start()
    }

    /**
     * Holds three use cases without an invoke of its own; Update calls them one by one to pause
     * guidance before leaving for the itinerary.
     */
    class Pause(
        val disableNotification: VoiceGuidanceUseCase.DisableNotification,
        val clearPoiDetail: PoiDetailUseCase.Clear,
        val storeResumeGuidance: ResumeGuidanceUseCase.Store
    )

    /**
     * Ends a guidance session and clears the state that Start and the repository set up.
     */
    class Stop(
        private val releaseScreenLock: ScreenUseCase.ReleaseLockScreenOn,
        private val disableNotification: VoiceGuidanceUseCase.DisableNotification,
        private val remainingDistanceRepository: RemainingDistanceRepository,
        private val clearPoiDetail: PoiDetailUseCase.Clear,
        private val logAnalyticEvent: AnalyticUseCase.LogEvent,
        private val storeGuidanceActive: GuidanceActiveUseCase.Store,
        private val guidanceRepository: GuidanceRepository,
        private val storeResumeGuidance: ResumeGuidanceUseCase.Store,
        private val logEndRoute: RouteLoggerUseCase.EndRoute,
        private val clearInitialWaypoints: InitialWaypointsUseCase.Clear,
        private val sendFinishRoute: SendRouteReportUseCase.FinishRoute,
        private val cancelFetch: RouteUseCase.CancelFetch,
        private val disableVolumeControl: VolumeControlUseCase.Disable,
        private val stopVoiceSpeaker: VoiceSpeakerUseCase.Stop
    ) {
        /**
         * Device and audio features are released first, then the end is logged and reported, then
         * repository and navigator state is cleared.
         */
        suspend operator fun invoke() {
            releaseScreenLock()
            disableVolumeControl.invoke(Unit)
            disableNotification()
            stopVoiceSpeaker()
            clearPoiDetail()
            logEndRoute()
            sendFinishRoute()
            // Remaining distance is read from the latest route progress. It is null before any
            // progress has arrived, so the ended event then carries a null distance.
            val remaining = ((remainingDistanceRepository as RemainingDistanceRepositoryImpl)
                .remainingRepository as RemainingRepositoryImpl)
                .routeProgressRepository.values.value?.let { RemainingRepositoryImpl.toRemaining(it) }
            logAnalyticEvent(GuidanceEndedEvent(remaining?.distance))
            storeGuidanceActive(false)
            storeResumeGuidance(false)

            val repository = guidanceRepository as GuidanceRepositoryImpl
            // The ready flag is lowered before the guided route is cleared, so readers of
            // navigationReady stop treating the navigator as usable first.
            HereSDKManager.navigationReady.value = false
            repository.guidedRoute.value = null
            // Deviation tracking, any pending return-to-route request and the upcoming-POI job are
            // dropped, so nothing from this session carries into the next one.
            repository.deviationTracker.reset()
            repository.returnToRouteSession.request = null
            repository.upcomingPoisJob?.cancel()
            // The routing engine and navigator are touched only after map init; otherwise these
            // three steps are skipped entirely.
            if (HereSDKManager.isMapInitFinished) {
                HereSDKManager.dynamicRoutingEngine?.stop()
                HereSDKManager.navigator?.setRouteDeviationListener(null)
                GuidanceRepositoryImpl.setRoute(null)
            }

            // Initial waypoints are cleared and any in-flight route fetch is cancelled after
            // guidance state is gone.
            clearInitialWaypoints()
            cancelFetch()
            // Restores the default traffic refresh period in the map content settings.
            MapContentSettings.resetTrafficRefreshPeriod()
        }
    }

    /**
     * Only pops the guidance screen and does not stop guidance itself.
     */
    class Cancel(private val navigation: GuidanceFeatureNavigation) : UseCase<Unit, Unit> {
        override operator fun invoke(input: Unit) = navigation.pop()
    }

    /**
     * Leaves guidance to edit the itinerary, seeding the waypoint editor with what is still ahead.
     */
    class Update(
        private val storeWaypoints: trucker.common.waypoint.domain.WaypointUseCase.Store,
        private val remainItinerary: ItineraryPointUseCase.RemainItinerary,
        private val navigation: GuidanceFeatureNavigation,
        private val pauseGuidance: Pause
    ) {
        suspend operator fun invoke() {
            // The remaining itinerary may start with the current location as its first entry.
            val remain = remainItinerary.invoke(Unit)
            val current = remain.firstOrNull()
            // The current location is prepended below, so a leading one is dropped here
            val upcoming = remain.drop(if (current?.origin == WaypointOrigin.CURRENT_LOCATION) 1 else 0)
            // Example: remaining [current, A, B] gives stored [CurrentLocation, A, B], and
            // remaining [current] gives [CurrentLocation, Empty]. An empty list also yields
            // [CurrentLocation, Empty].
            val remainWaypoints = upcoming.map { WaypointEntry.Valid.Real(it) as WaypointEntry }
                .ifEmpty { listOf(WaypointEntry.Empty) }
                .toTypedArray()
            // The editor always receives the current location first, followed by at least one
            // entry.
            storeWaypoints(listOf(WaypointEntry.Valid.CurrentLocation, *remainWaypoints))
            // Pauses without stopping: the notification and POI detail are cleared, and resume is
            // turned off so guidance is not restored automatically.
            pauseGuidance.disableNotification()
            pauseGuidance.clearPoiDetail()
            pauseGuidance.storeResumeGuidance(false)
            // Navigation to the itinerary happens last, after the waypoints are stored.
            navigation.toItinerary()
        }
    }

    /**
     * Passes only finished upcoming-POI results, so the route overview never shows a partial list.
     */
    class RouteOverviewUpcoming(
        private val observeUpcomingPoiProgress: UpcomingPoiUseCase.ObserveGuidance
    ) : UseCase<Unit, Flow<List<Upcoming>>> {
        override operator fun invoke(input: Unit) = observeUpcomingPoiProgress()
            .filterIsInstance<UpcomingPoiProgress.Done>()
            .map { it.upcomingPois }
    }

    /**
     * Turns the finished flag into a summary state and logs the finish as a side effect when
     * collected.
     */
    class ObserveSummary(
        private val observeGuidanceFinished: ItineraryPointUseCase.ObserveFinished,
        private val logAnalyticEvent: AnalyticUseCase.LogEvent,
        private val logFinishRoute: RouteLoggerUseCase.FinishRoute
    ) : UseCase<Unit, Flow<*>> {
        /**
         * distinctUntilChanged means false, true, true emits Ready once, so the analytic event and
         * route log fire once per change to finished. A first value of true logs immediately.
         */
        override operator fun invoke(input: Unit) =
            observeGuidanceFinished.invoke(Unit).map { finished -> if (finished) GuidanceSummary.Ready.INSTANCE else GuidanceSummary.Empty.INSTANCE }
                .distinctUntilChanged().onEach { summary ->
                    if (summary is GuidanceSummary.Ready) {
                        logAnalyticEvent(GuidanceFinishedEvent.INSTANCE)
                        logFinishRoute()
                    }
                }
    }

    /**
     * Applies the configured natural-guidance setting to the navigator; it is called from Start.
     */
    class UpdateNaturalGuidance(
        private val enabled: NaturalGuidanceEnabled,
        private val enable: EnableNaturalGuidance,
        private val disable: DisableNaturalGuidance
    ) : UseCase<Unit, Unit> {
        override operator fun invoke(input: Unit) {
            // The config flag is read on each call, so calling again applies any changed value.
            if (enabled()) enable() else disable()
        }
    }

    class NaturalGuidanceEnabled(
        private val param: ConfigUseCase.BooleanParam
    ) : UseCase<Unit, Boolean> {
        /**
         * Reads the boolean config parameter named NATURAL_GUIDANCE_ENABLED.
         */
        override operator fun invoke(input: Unit) = param("NATURAL_GUIDANCE_ENABLED")
    }

    /**
     * Adds stop-sign and traffic-light cues to maneuver notifications, only when the map is
     * initialized and a navigator exists.
     */
    class EnableNaturalGuidance(private val repository: NaturalGuidanceRepository) : UseCase<Unit, Unit> {
        override operator fun invoke(input: Unit) {
            if (HereSDKManager.isMapInitFinished) {
                val navigator = HereSDKManager.navigator
                if (navigator == null) {
                    HereSDKManager.logE("Maneuver notification options update dropped: navigator is null")
                } else {
                    // Reads the current options, changes only the natural-guidance types and
                    // assigns the options back; the assignment is what applies the change.
                    val options = navigator.maneuverNotificationOptions
                    options.includedNaturalGuidanceTypes =
                        listOf(NaturalGuidanceType.STOP_SIGN, NaturalGuidanceType.TRAFFIC_LIGHT)
                    navigator.maneuverNotificationOptions = options
                }
            } else {
                HereSDKManager.logE("Maneuver notification options update dropped: map not initialized")
            }
        }
    }

    /**
     * Mirror of EnableNaturalGuidance: an empty type list removes the natural-guidance cues, with
     * the same map and navigator checks and the same logging.
     */
    class DisableNaturalGuidance(private val repository: NaturalGuidanceRepository) : UseCase<Unit, Unit> {
        override operator fun invoke(input: Unit) {
            if (HereSDKManager.isMapInitFinished) {
                val navigator = HereSDKManager.navigator
                if (navigator == null) {
                    HereSDKManager.logE("Maneuver notification options update dropped: navigator is null")
                } else {
                    val options = navigator.maneuverNotificationOptions
                    options.includedNaturalGuidanceTypes = emptyList()
                    navigator.maneuverNotificationOptions = options
                }
            } else {
                HereSDKManager.logE("Maneuver notification options update dropped: map not initialized")
            }
        }
    }

    /**
     * Snapshot of the guided route; it is null before a start and after Stop clears it.
     */
    class LoadRoute(private val repository: GuidanceRepository) : UseCase<Unit, Route?> {
        override operator fun invoke(input: Unit) = (repository as GuidanceRepositoryImpl).guidedRoute.value
    }

    /**
     * Mirrors the guided route into the itinerary route and guidance-search stores for as long as
     * it is collected.
     */
    class ObserveRoute(
        private val repository: GuidanceRepository,
        private val storeItineraryRoute: ItineraryRouteUseCase.Store,
        private val storeGuidanceSearchRoute: GuidanceSearchRouteUseCase.Store
    ) : UseCase<Unit, Flow<*>> {
        /**
         * The state flow emits its current value at once. A null route clears the itinerary route
         * value, while the search route keeps its last value.
         */
        override operator fun invoke(input: Unit) = (repository as GuidanceRepositoryImpl).guidedRoute.asStateFlow()
            .onEach { route ->
                if (route != null) storeItineraryRoute(route) else (storeItineraryRoute.repository as ItineraryRouteRepositoryImpl).values.value = null
                route?.let { storeGuidanceSearchRoute(it) }
            }
    }

    /**
     * Ends guidance and then opens POI detail, through the leave action set up first.
     */
    class Finish(
        private val navigation: GuidanceFeatureNavigation,
        private val guidanceLeaveActionRepository: GuidanceLeaveActionRepository,
        private val clearWaypoints: WaypointUseCase.Clear,
        private val clearRemainWaypoints: RemainWaypointsUseCase.Clear,
        private val stopGuidance: Stop,
        private val leaveGuidance: Leave,
        private val closeWeighStationDialog: WeighStationUseCase.Close
    ) {
        suspend operator fun invoke() {
            (guidanceLeaveActionRepository as GuidanceLeaveActionRepositoryImpl).value = {
                navigation.setBackNavigation(navigation.toPoiDetail())
            }
            // Stop must run before Leave, so the new screen opens only after guidance state is
            // cleared; the weigh station dialog is closed last.
            clearWaypoints(Unit)
            clearRemainWaypoints(Unit)
            stopGuidance()
            leaveGuidance()
            closeWeighStationDialog()
        }
    }

    /**
     * Same sequence as Finish, but the leave action opens the saved driving option screen and no
     * dialog is closed.
     */
    class FinishSaveRoute(
        private val navigation: GuidanceFeatureNavigation,
        private val guidanceLeaveActionRepository: GuidanceLeaveActionRepository,
        private val clearWaypoints: WaypointUseCase.Clear,
        private val clearRemainWaypoints: RemainWaypointsUseCase.Clear,
        private val stopGuidance: Stop,
        private val leaveGuidance: Leave
    ) {
        suspend operator fun invoke() {
            (guidanceLeaveActionRepository as GuidanceLeaveActionRepositoryImpl).value = {
                navigation.setBackNavigation(navigation.toDrivingOptionSave())
            }
            clearWaypoints(Unit)
            clearRemainWaypoints(Unit)
            stopGuidance()
            leaveGuidance()
        }
    }

    /**
     * Sets the default leave action to a plain pop; Start calls it so that a leftover Finish
     * action cannot run on the next exit.
     */
    class ResetLeaveAction(
        private val guidanceLeaveActionRepository: GuidanceLeaveActionRepository,
        private val guidanceNavigation: GuidanceFeatureNavigation
    ) : UseCase<Unit, Unit> {
        override operator fun invoke(input: Unit) {
            (guidanceLeaveActionRepository as GuidanceLeaveActionRepositoryImpl).value = {
                guidanceNavigation.pop()
            }
        }
    }

    /**
     * Runs whatever leave lambda is stored at that moment; if none is stored, nothing happens.
     */
    class Leave(
        private val guidanceLeaveActionRepository: GuidanceLeaveActionRepository
    ) : UseCase<Unit, Unit> {
        override operator fun invoke(input: Unit) {
            (guidanceLeaveActionRepository as GuidanceLeaveActionRepositoryImpl).value?.invoke()
        }
    }

    /**
     * While traffic is enabled, repeatedly hands the guided route to the traffic-on-route
     * repository for refreshing.
     */
    class StartTrafficUpdates(
        private val observeTrafficFlow: MapSettingsUseCase.ObserveTrafficFlow,
        private val guidanceRepository: GuidanceRepository,
        private val trafficOnRouteRepository: TrafficOnRouteRepository
    ) : CoroutineScopeUseCase<Unit> {

        /**
         * flatMapLatest cancels the inner loop whenever the traffic setting changes.
         * transformLatest restarts the loop for each new route, emitting it at once and then every
         * 10 minutes.
         */
        @OptIn(ExperimentalCoroutinesApi::class)
        override operator fun invoke(coroutineScope: CoroutineScope, input: Unit) {
            observeTrafficFlow()
                .flatMapLatest { trafficFlow ->
                    if (trafficFlow != TrafficFlow.OFF) {
                        (guidanceRepository as GuidanceRepositoryImpl).guidedRoute.filterNotNull()
                            .transformLatest { route -> while (true) { emit(route); delay(10.minutes) } }
                    } else {
                        // With traffic OFF no routes are emitted, so updates stop until the
                        // setting changes again.
                        emptyFlow()
                    }
                }
                .onStart {
                    // The reset runs once when collection begins, not on every later toggle to
                    // OFF.
                    trafficOnRouteRepository.reset()
                }
                .onEach { route ->
                    trafficOnRouteRepository.update(route)
                }
                .launchIn(coroutineScope)
        }
    }
}
