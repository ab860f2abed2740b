/*
 * Builds guidance-feature objects for Koin. Each GuidanceFactory instance is fixed to one integer
 * id, and calling it with a Scope and a ParametersHolder constructs the matching use case. Every
 * branch first looks up that class's dependencies from the scope by their class, then passes them
 * positionally to a constructor, so each call creates a new object. Several branches resolve types
 * that other branches of this same when construct, such as RouteUseCase.SwitchTo,
 * AlternativeRouteUseCase.Reject and the two DeviationUseCase helpers, which links ids into
 * dependency chains. Ids 0 through 28 have their own branches, and every other value falls through
 * to the last one.
 */
package trucker.feature.guidance.di

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import trucker.common.analytic.domain.AnalyticUseCase
import trucker.common.connection.domain.ConnectionUseCase
import trucker.common.feedback.domain.FeedbackUseCase
import trucker.common.guidance.domain.GuidanceRemainUpcomingPoiRepository
import trucker.common.guidance.domain.GuidanceRepository
import trucker.common.guidance.domain.RemainingDistanceRepository
import trucker.common.hud.domain.HudUseCase as HudSettingsUseCase
import trucker.common.itinerary.domain.ItineraryCandidateUseCase
import trucker.common.itinerary.domain.ItineraryPointUseCase
import trucker.common.itinerary.domain.ItineraryUseCase
import trucker.common.location.domain.LocationUpdateUseCase
import trucker.common.location.domain.LocationUseCase
import trucker.common.offline.domain.RouteCacheModeUseCase
import trucker.common.route.definition.domain.RouteDefinitionUseCase
import trucker.common.route.domain.SelectedRouteTagUseCase
import trucker.common.route.reporting.domain.RouteReportUseCase
import trucker.common.upcoming.poi.domain.UpcomingPoiUseCase
import trucker.common.waypoint.domain.RemainWaypointsUseCase
import trucker.common.waypoint.domain.WaypointUseCase
import trucker.feature.guidance.dashboard.domain.DashboardUseCase
import trucker.feature.guidance.domain.AlternativeRouteUseCase
import trucker.feature.guidance.domain.DeviationRecalculationRepository
import trucker.feature.guidance.domain.DeviationUseCase
import trucker.feature.guidance.domain.GuidanceCenterCoordinateRepository
import trucker.feature.guidance.domain.GuidanceCenterCoordinateUseCase
import trucker.feature.guidance.domain.GuidanceFeatureNavigation
import trucker.feature.guidance.domain.GuidanceLeaveActionRepository
import trucker.feature.guidance.domain.GuidanceUseCase
import trucker.feature.guidance.domain.HudUseCase
import trucker.feature.guidance.domain.ItineraryVisibilityRepository
import trucker.feature.guidance.domain.ItineraryVisibilityUseCase
import trucker.feature.guidance.domain.ManeuverDirectionHintRepository
import trucker.feature.guidance.domain.ManeuverDirectionHintUseCase
import trucker.feature.guidance.domain.MapLockUseCase
import trucker.feature.guidance.domain.MapSettingsUseCase
import trucker.feature.guidance.domain.MenuUseCase
import trucker.feature.guidance.domain.RecalculateRouteUseCase
import trucker.feature.guidance.domain.RouteController
import trucker.feature.guidance.domain.RouteUseCase
import trucker.feature.guidance.domain.SendRouteReportUseCase
import trucker.feature.guidance.domain.SkipWaypointUseCase
import trucker.feature.guidance.domain.TrackRemainWaypointsUseCase
import trucker.feature.route.calculation.domain.RouteCalculationUseCase
import trucker.feature.voice.domain.VoiceAssistant
import trucker.library.text.system.ResourceStringFormat

// Koin factory definitions of the guidance module, selected by classId.
class GuidanceFactory(
    private val classId: Int
) : (Scope, ParametersHolder) -> Any {
    /**
     * Returns Any, so nothing ties an id to a result type at compile time. Whoever pairs an id
     * with a type must keep that mapping in step with these branches, because renumbering a branch
     * changes what an existing id produces. The lookups in each branch run top to bottom, and if
     * one of them throws, the later lookups and the constructor call are never reached.
     */
    override fun invoke(
        scope: Scope,
        parameters: ParametersHolder
    ): Any = when (classId) {
        // Id 0 builds the tracking use case from the guidance repository plus Escalate and
        // Announce. Those are the types produced by the fallback branch and by id 18, so building
        // it also pulls in those two objects' own dependencies.
        0 -> {
            val repository: GuidanceRepository = scope.resolve(
                GuidanceRepository::class,
                null,
                null
            )
            // Resolving Escalate and Announce here means tracking cannot be created unless both of
            // those can be created first.
            val escalate: DeviationUseCase.Escalate = scope.resolve(
                DeviationUseCase.Escalate::class,
                null,
                null
            )
            val announce: DeviationUseCase.Announce = scope.resolve(
                DeviationUseCase.Announce::class,
                null,
                null
            )
            DeviationUseCase.Track(
                repository,
                escalate,
                announce
            )
        }

        // Ids 1, 2 and 3 each take only the itinerary visibility repository and differ solely in
        // which nested class is constructed: Observe, Hide or Toggle. Whether the three share one
        // repository object depends on how that type is registered in the scope, not on this code.
        1 -> {
            val repository: ItineraryVisibilityRepository = scope.resolve(
                ItineraryVisibilityRepository::class,
                null,
                null
            )
            ItineraryVisibilityUseCase.Observe(repository)
        }

        2 -> {
            val repository: ItineraryVisibilityRepository = scope.resolve(
                ItineraryVisibilityRepository::class,
                null,
                null
            )
            ItineraryVisibilityUseCase.Hide(repository)
        }

        3 -> {
            val repository: ItineraryVisibilityRepository = scope.resolve(
                ItineraryVisibilityRepository::class,
                null,
                null
            )
            ItineraryVisibilityUseCase.Toggle(repository)
        }

        // Ids 4 and 5 pair an observer and an updater of the map lock over GuidanceRepository. The
        // updater at id 5 takes nothing else.
        4 -> {
            val repository: GuidanceRepository = scope.resolve(
                GuidanceRepository::class,
                null,
                null
            )
            MapLockUseCase.Observe(repository)
        }

        5 -> {
            val repository: GuidanceRepository = scope.resolve(
                GuidanceRepository::class,
                null,
                null
            )
            MapLockUseCase.Update(repository)
        }

        // Ids 6, 7 and 8 wrap the feature navigation only. Each builds a different entry point:
        // MapSettingsUseCase.Open, MenuUseCase.OpenSettings and MenuUseCase.OpenSearch.
        6 -> {
            val navigation: GuidanceFeatureNavigation = scope.resolve(
                GuidanceFeatureNavigation::class,
                null,
                null
            )
            MapSettingsUseCase.Open(navigation)
        }

        7 -> {
            val navigation: GuidanceFeatureNavigation = scope.resolve(
                GuidanceFeatureNavigation::class,
                null,
                null
            )
            MenuUseCase.OpenSettings(navigation)
        }

        8 -> {
            val navigation: GuidanceFeatureNavigation = scope.resolve(
                GuidanceFeatureNavigation::class,
                null,
                null
            )
            MenuUseCase.OpenSearch(navigation)
        }

        // Id 9 builds the Store use case on the center-coordinate repository, and it is the only
        // branch that resolves that repository.
        9 -> {
            val repository: GuidanceCenterCoordinateRepository = scope.resolve(
                GuidanceCenterCoordinateRepository::class,
                null,
                null
            )
            GuidanceCenterCoordinateUseCase.Store(repository)
        }

        // Ids 10 to 12 cover alternative routes. Observe (10) and Reject (12) need only
        // GuidanceRepository, while Accept (11) is assembled from other use cases instead of a
        // repository.
        10 -> {
            val repository: GuidanceRepository = scope.resolve(
                GuidanceRepository::class,
                null,
                null
            )
            AlternativeRouteUseCase.Observe(repository)
        }

        // The SwitchTo resolved here is the type that id 14 constructs. Accepting an alternative
        // therefore depends on everything listed under id 14, including the Reject that id 12
        // builds.
        11 -> {
            val switchTo: RouteUseCase.SwitchTo = scope.resolve(
                RouteUseCase.SwitchTo::class,
                null,
                null
            )
            val connection: ConnectionUseCase.Load = scope.resolve(
                ConnectionUseCase.Load::class,
                null,
                null
            )
            val logEvent: AnalyticUseCase.LogEvent = scope.resolve(
                AnalyticUseCase.LogEvent::class,
                null,
                null
            )
            val storeRouteForGuidance: UpcomingPoiUseCase.StoreRouteForGuidance = scope.resolve(
                UpcomingPoiUseCase.StoreRouteForGuidance::class,
                null,
                null
            )
            // The four arguments must stay in this order to match the Accept constructor's
            // parameter list. Each has a distinct type, so a reordering on either side shows up as
            // a compile error rather than a quiet swap.
            AlternativeRouteUseCase.Accept(
                switchTo,
                connection,
                logEvent,
                storeRouteForGuidance
            )
        }

        // Reject is also resolved by id 14, so changing what this branch needs changes what the
        // route switch needs as well.
        12 -> {
            val repository: GuidanceRepository = scope.resolve(
                GuidanceRepository::class,
                null,
                null
            )
            AlternativeRouteUseCase.Reject(repository)
        }

        // Id 13 has the longest list, eleven dependencies. They mix calculation observation, route
        // switching, analytics and navigation with both GuidanceUseCase.Stop and
        // GuidanceUseCase.Leave and with the leave-action and deviation-recalculation
        // repositories.
        13 -> {
            val observeCalculation: RouteCalculationUseCase.Observe = scope.resolve(
                RouteCalculationUseCase.Observe::class,
                null,
                null
            )
            val switchTo: RouteUseCase.SwitchTo = scope.resolve(
                RouteUseCase.SwitchTo::class,
                null,
                null
            )
            val selectedRouteTag: SelectedRouteTagUseCase.Load = scope.resolve(
                SelectedRouteTagUseCase.Load::class,
                null,
                null
            )
            val connection: ConnectionUseCase.Load = scope.resolve(
                ConnectionUseCase.Load::class,
                null,
                null
            )
            val logEvent: AnalyticUseCase.LogEvent = scope.resolve(
                AnalyticUseCase.LogEvent::class,
                null,
                null
            )
            val navigation: GuidanceFeatureNavigation = scope.resolve(
                GuidanceFeatureNavigation::class,
                null,
                null
            )
            val leaveActionRepository: GuidanceLeaveActionRepository = scope.resolve(
                GuidanceLeaveActionRepository::class,
                null,
                null
            )
            val stop: GuidanceUseCase.Stop = scope.resolve(
                GuidanceUseCase.Stop::class,
                null,
                null
            )
            val leave: GuidanceUseCase.Leave = scope.resolve(
                GuidanceUseCase.Leave::class,
                null,
                null
            )
            // DeviationRecalculationRepository is resolved here and again by the fallback branch
            // that builds Escalate, so both objects receive whatever the scope returns for that
            // type.
            val deviationRecalculationRepository: DeviationRecalculationRepository = scope.resolve(
                DeviationRecalculationRepository::class,
                null,
                null
            )
            val storeRouteForGuidance: UpcomingPoiUseCase.StoreRouteForGuidance = scope.resolve(
                UpcomingPoiUseCase.StoreRouteForGuidance::class,
                null,
                null
            )
            // Arguments follow the resolution order above one for one. Adding a dependency to
            // RecalculateRouteUseCase.Enable means resolving it in this branch and inserting it at
            // the matching position.
            RecalculateRouteUseCase.Enable(
                observeCalculation,
                switchTo,
                selectedRouteTag,
                connection,
                logEvent,
                navigation,
                leaveActionRepository,
                stop,
                leave,
                deviationRecalculationRepository,
                storeRouteForGuidance
            )
        }

        // Id 14 assembles the route switch from the FetchData built at id 15, the Reject built at
        // id 12 and several itinerary and waypoint stores. Ids 11 and 13 both resolve the SwitchTo
        // type built here, so whatever this branch requires becomes part of what they require.
        14 -> {
            val fetchData: RouteUseCase.FetchData = scope.resolve(
                RouteUseCase.FetchData::class,
                null,
                null
            )
            val clearCandidates: ItineraryCandidateUseCase.Clear = scope.resolve(
                ItineraryCandidateUseCase.Clear::class,
                null,
                null
            )
            val rejectAlternative: AlternativeRouteUseCase.Reject = scope.resolve(
                AlternativeRouteUseCase.Reject::class,
                null,
                null
            )
            val storeItinerary: ItineraryPointUseCase.StoreItinerary = scope.resolve(
                ItineraryPointUseCase.StoreItinerary::class,
                null,
                null
            )
            val repository: GuidanceRepository = scope.resolve(
                GuidanceRepository::class,
                null,
                null
            )
            // RemainWaypointsUseCase.Store is also a dependency of id 21, which tracks remaining
            // waypoints from the observed itinerary.
            val storeRemainWaypoints: RemainWaypointsUseCase.Store = scope.resolve(
                RemainWaypointsUseCase.Store::class,
                null,
                null
            )
            RouteUseCase.SwitchTo(
                fetchData,
                clearCandidates,
                rejectAlternative,
                storeItinerary,
                repository,
                storeRemainWaypoints
            )
        }

        // Ids 15 and 16 both wrap RouteController. FetchData also takes the route cache mode
        // loader, while CancelFetch needs the controller alone.
        15 -> {
            val controller: RouteController = scope.resolve(
                RouteController::class,
                null,
                null
            )
            val cacheMode: RouteCacheModeUseCase.Load = scope.resolve(
                RouteCacheModeUseCase.Load::class,
                null,
                null
            )
            RouteUseCase.FetchData(
                controller,
                cacheMode
            )
        }

        16 -> {
            val controller: RouteController = scope.resolve(
                RouteController::class,
                null,
                null
            )
            RouteUseCase.CancelFetch(controller)
        }

        // Id 17 builds the waypoint skip from six dependencies. They cover the remaining
        // itinerary, route calculation, removal of a route definition, location updates,
        // navigation and analytics logging.
        17 -> {
            val remainItinerary: ItineraryPointUseCase.RemainItinerary = scope.resolve(
                ItineraryPointUseCase.RemainItinerary::class,
                null,
                null
            )
            val calculate: RouteCalculationUseCase.Calculate = scope.resolve(
                RouteCalculationUseCase.Calculate::class,
                null,
                null
            )
            val removeDefinition: RouteDefinitionUseCase.Remove = scope.resolve(
                RouteDefinitionUseCase.Remove::class,
                null,
                null
            )
            val observeLocation: LocationUpdateUseCase.Observe = scope.resolve(
                LocationUpdateUseCase.Observe::class,
                null,
                null
            )
            val navigation: GuidanceFeatureNavigation = scope.resolve(
                GuidanceFeatureNavigation::class,
                null,
                null
            )
            val logEvent: AnalyticUseCase.LogEvent = scope.resolve(
                AnalyticUseCase.LogEvent::class,
                null,
                null
            )
            SkipWaypointUseCase.Skip(
                remainItinerary,
                calculate,
                removeDefinition,
                observeLocation,
                navigation,
                logEvent
            )
        }

        // Id 18 builds Announce from a string formatter and the voice assistant. It is the only
        // branch touching VoiceAssistant or ResourceStringFormat, and its product is the type id 0
        // resolves for its announce argument.
        18 -> {
            val format: ResourceStringFormat = scope.resolve(
                ResourceStringFormat::class,
                null,
                null
            )
            val assistant: VoiceAssistant = scope.resolve(
                VoiceAssistant::class,
                null,
                null
            )
            DeviationUseCase.Announce(
                format,
                assistant
            )
        }

        // Ids 19 and 20 build HUD observers. Both resolve the HUD settings observer, imported
        // under the alias HudSettingsUseCase to keep it apart from the guidance feature's own
        // HudUseCase, whose nested classes are the ones constructed.
        19 -> {
            val repository: GuidanceRemainUpcomingPoiRepository = scope.resolve(
                GuidanceRemainUpcomingPoiRepository::class,
                null,
                null
            )
            val settings: HudSettingsUseCase.ObserveSettings = scope.resolve(
                HudSettingsUseCase.ObserveSettings::class,
                null,
                null
            )
            HudUseCase.ObserveUpcomingPois(
                repository,
                settings
            )
        }

        // Id 20 needs three dependencies, passed in this order: the remaining-distance repository,
        // GuidanceRepository and the settings observer.
        20 -> {
            val remainingDistance: RemainingDistanceRepository = scope.resolve(
                RemainingDistanceRepository::class,
                null,
                null
            )
            val repository: GuidanceRepository = scope.resolve(
                GuidanceRepository::class,
                null,
                null
            )
            val settings: HudSettingsUseCase.ObserveSettings = scope.resolve(
                HudSettingsUseCase.ObserveSettings::class,
                null,
                null
            )
            HudUseCase.ObserveUpcomingDetails(
                remainingDistance,
                repository,
                settings
            )
        }

        // Id 21 constructs TrackRemainWaypointsUseCase directly rather than a nested class,
        // feeding it the itinerary observer and the remaining-waypoint store.
        21 -> {
            val observeItinerary: ItineraryUseCase.Observe = scope.resolve(
                ItineraryUseCase.Observe::class,
                null,
                null
            )
            val storeRemainWaypoints: RemainWaypointsUseCase.Store = scope.resolve(
                RemainWaypointsUseCase.Store::class,
                null,
                null
            )
            TrackRemainWaypointsUseCase(
                observeItinerary,
                storeRemainWaypoints
            )
        }

        // Ids 22 and 23 share the calculation loader, the selected route tag loader and the
        // location loader. Id 22 adds the dashboard destination and stores a location report,
        // while id 23 adds route ratings and stores a finished-road report.
        22 -> {
            val loadCalculation: RouteCalculationUseCase.Load = scope.resolve(
                RouteCalculationUseCase.Load::class,
                null,
                null
            )
            val selectedRouteTag: SelectedRouteTagUseCase.Load = scope.resolve(
                SelectedRouteTagUseCase.Load::class,
                null,
                null
            )
            val loadLocation: LocationUseCase.Load = scope.resolve(
                LocationUseCase.Load::class,
                null,
                null
            )
            val loadDestination: DashboardUseCase.LoadDestination = scope.resolve(
                DashboardUseCase.LoadDestination::class,
                null,
                null
            )
            val storeLocation: RouteReportUseCase.StoreLocation = scope.resolve(
                RouteReportUseCase.StoreLocation::class,
                null,
                null
            )
            SendRouteReportUseCase.Location(
                loadCalculation,
                selectedRouteTag,
                loadLocation,
                loadDestination,
                storeLocation
            )
        }

        23 -> {
            val loadCalculation: RouteCalculationUseCase.Load = scope.resolve(
                RouteCalculationUseCase.Load::class,
                null,
                null
            )
            val selectedRouteTag: SelectedRouteTagUseCase.Load = scope.resolve(
                SelectedRouteTagUseCase.Load::class,
                null,
                null
            )
            val loadRatings: FeedbackUseCase.LoadRouteRatings = scope.resolve(
                FeedbackUseCase.LoadRouteRatings::class,
                null,
                null
            )
            val loadLocation: LocationUseCase.Load = scope.resolve(
                LocationUseCase.Load::class,
                null,
                null
            )
            val storeFinishedRoad: RouteReportUseCase.StoreFinishedRoad = scope.resolve(
                RouteReportUseCase.StoreFinishedRoad::class,
                null,
                null
            )
            SendRouteReportUseCase.FinishRoute(
                loadCalculation,
                selectedRouteTag,
                loadRatings,
                loadLocation,
                storeFinishedRoad
            )
        }

        // Ids 24 through 28 each build one ManeuverDirectionHintUseCase class over the same
        // repository type. They produce, in order, ObserveEnabled, ObserveEllipsized, LoadEnabled,
        // Enable and Disable.
        24 -> {
            val repository: ManeuverDirectionHintRepository = scope.resolve(
                ManeuverDirectionHintRepository::class,
                null,
                null
            )
            ManeuverDirectionHintUseCase.ObserveEnabled(repository)
        }

        25 -> {
            val repository: ManeuverDirectionHintRepository = scope.resolve(
                ManeuverDirectionHintRepository::class,
                null,
                null
            )
            ManeuverDirectionHintUseCase.ObserveEllipsized(repository)
        }

        26 -> {
            val repository: ManeuverDirectionHintRepository = scope.resolve(
                ManeuverDirectionHintRepository::class,
                null,
                null
            )
            ManeuverDirectionHintUseCase.LoadEnabled(repository)
        }

        27 -> {
            val repository: ManeuverDirectionHintRepository = scope.resolve(
                ManeuverDirectionHintRepository::class,
                null,
                null
            )
            ManeuverDirectionHintUseCase.Enable(repository)
        }

        28 -> {
            val repository: ManeuverDirectionHintRepository = scope.resolve(
                ManeuverDirectionHintRepository::class,
                null,
                null
            )
            ManeuverDirectionHintUseCase.Disable(repository)
        }

        else -> {
            // Any id not matched above, such as 29 or -1, lands here and builds
            // DeviationUseCase.Escalate. An unmatched id therefore still returns an object, and it
            // is always an Escalate.
            val remainItinerary: ItineraryPointUseCase.RemainItinerary = scope.resolve(
                ItineraryPointUseCase.RemainItinerary::class,
                null,
                null
            )
            val storeWaypoint: WaypointUseCase.Store = scope.resolve(
                WaypointUseCase.Store::class,
                null,
                null
            )
            val deviationRecalculationRepository: DeviationRecalculationRepository = scope.resolve(
                DeviationRecalculationRepository::class,
                null,
                null
            )
            val recalculate: RouteDefinitionUseCase.RecalculateFromCurrentLocation = scope.resolve(
                RouteDefinitionUseCase.RecalculateFromCurrentLocation::class,
                null,
                null
            )
            // Escalate combines the remaining itinerary, a waypoint store, the
            // deviation-recalculation repository and recalculation from the current location. It
            // is the type id 0 resolves for its escalate argument.
            DeviationUseCase.Escalate(
                remainItinerary,
                storeWaypoint,
                deviationRecalculationRepository,
                recalculate
            )
        }
    }
}
